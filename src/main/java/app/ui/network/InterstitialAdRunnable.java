/*
 * Shows an interstitial ad, when preferences enable it, before the given dialog closes. If
 * isGiftDilogInter is false the dialog is dismissed at once. Otherwise it initializes Mobile Ads
 * and loads an interstitial with the ad unit id from preferences. It shows the ad once loaded and
 * dismisses the dialog when the ad fails to load or is closed.
 */
package app.ui.network;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.net.AppPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public final class InterstitialAdRunnable implements Runnable {

    public final Activity activity;
    public final AlertDialog dialog;

    public InterstitialAdRunnable(final Activity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Reads AppPreferences.preferences, which must already be set.
        if (AppPreferences.preferences.getBoolean("isGiftDilogInter", false)) {

            MobileAds.initialize(activity, AppPreferences.preferences.getString("addmob_app_id", ""));

            final InterstitialAd interstitialAd = new InterstitialAd(activity);

            interstitialAd.setAdUnitId(AppPreferences.preferences.getString("admob_inter", ""));

            final AdRequest interstitialAdRequest = new AdRequest.Builder().build();

            // Loading is asynchronous; the listener set below receives the outcome later.
            interstitialAd.loadAd(interstitialAdRequest);

            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // Without this the dialog would stay open whenever no ad can be loaded.
                    dialog.dismiss();
                }

                @Override
                public void onAdClosed() {
                    dialog.dismiss();
                }

                // Left empty: leaving the app, clicking and opening the ad need no action here.
                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdOpened() {
                }

            });

        } else {
            dialog.dismiss();
        }
    }
}
