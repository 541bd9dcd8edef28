// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), which is not served
// here. Only the members the app calls. Every load answers no fill: onAdFailedToLoad(3) is posted on
// the main looper to the listener set by then, so each screen goes on as it does without an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here, so loadAd never fails for a missing unit id as the real class does.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** No ad is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
