// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads), which is not served here.
// Only the members the app calls. No ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    /** Initialization with an app id; nothing to report back. */
    public static void initialize(Context context, String applicationCode) {
    }

    /** The listener hears, on the main looper, that initialization is complete. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
