/*
 * Drives the home screen's interstitial ad. The ad is shown as soon as it loads, and the random
 * match screen opens after the ad is closed or when loading fails.
 */
package app.ui.listeners;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.selratix.android.userinterface.activities.ActivityRendomMatch;
import com.selratix.android.userinterface.activities.HomeActivity;

public class HomeInterstitialAdListener extends AdListener {
  public final HomeActivity activity;

  public HomeInterstitialAdListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdLoaded() {
    // Code to be executed when an ad finishes loading.
    activity.interstitialAd.show();

  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    // Code to be executed when an ad request fails.
    Intent intent = new Intent(activity, ActivityRendomMatch.class);
    activity.startActivity(intent);
  }

  /**
   * Opening, clicking and leaving the app do not navigate; only a close or a load failure does.
   */
  @Override
  public void onAdOpened() {
  }

  @Override
  public void onAdClicked() {
  }

  @Override
  public void onAdLeftApplication() {
  }

  @Override
  public void onAdClosed() {
    Intent intent = new Intent(activity, ActivityRendomMatch.class);
    activity.startActivity(intent);
  }
}
