/*
 * Drives the splash interstitial. It shows the ad as soon as it loads and routes the user onward
 * when the ad closes or fails to load; other ad events do nothing.
 */
package app.ui.listeners;

import com.google.android.gms.ads.AdListener;
import com.selratix.android.userinterface.activities.SplashScreen;

public class SplashAdListener extends AdListener {
    public final SplashScreen screen;

    public SplashAdListener(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
        SplashScreen.routeUser(this.screen);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        SplashScreen.routeUser(this.screen);
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {
        // This relies on SplashScreen.interstitialAd being set before the load starts.
        this.screen.interstitialAd.show();
    }

    @Override
    public void onAdOpened() {
    }
}
