/*
 * Opens the random match screen from home. When the isRandomCallInter preference is true, an
 * interstitial ad comes first, and HomeInterstitialAdListener starts the match screen after that
 * ad closes or fails to load.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.selratix.android.userinterface.activities.ActivityRendomMatch;
import com.selratix.android.userinterface.activities.HomeActivity;

import java.util.Objects;

import app.net.AppPreferences;

public final class HomeRandomMatchClickListener implements View.OnClickListener {
  public final HomeActivity activity;

  public HomeRandomMatchClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Objects.requireNonNull(activity);

    if (AppPreferences.preferences.getBoolean("isRandomCallInter", false)) {
      MobileAds.initialize(activity,
          AppPreferences.preferences.getString("addmob_app_id", ""));
      // Each click replaces activity.interstitialAd with a new instance, the same field
      // HomeInterstitialAdListener shows from.
      activity.interstitialAd = new InterstitialAd(activity);
      activity.interstitialAd.setAdUnitId(AppPreferences.preferences.getString(
          "admob_inter", ""));

      activity.interstitialAd.loadAd(new AdRequest.Builder().build());

      activity.interstitialAd.setAdListener(new HomeInterstitialAdListener(activity));
    } else {
      // The preference defaults to false, so a missing setting skips the ad.
      Intent intent = new Intent(activity, ActivityRendomMatch.class);
      activity.startActivity(intent);
    }
  }
}
