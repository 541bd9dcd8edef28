/*
 * Finishes the splash screen's startup once a Firebase Remote Config fetch completes. On success
 * it activates the config and copies URLs, ad unit ids, the per-call coin cost and ten boolean ad
 * switches into AppPreferences.preferences. It then either shows a blocking maintenance dialog or,
 * after a two-second timer, routes the user, showing a splash interstitial first when that switch
 * is on. On failure the activity is finished. SplashAdListener continues the routing once the ad
 * closes or fails.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.net.AppPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selratix.android.R;
import com.selratix.android.userinterface.activities.SplashScreen;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class RemoteConfigCompleteListener implements OnCompleteListener<Void> {
    /**
     * The fetch task that owns this listener; its activity field is the SplashScreen that the UI
     * steps below use.
     */
    public final SplashScreen.ConfigFetchTask parent;
    public final FirebaseRemoteConfig remoteConfig;

    /**
     * Both references are kept for the single completion callback, and the listener holds no other
     * state.
     */
    public RemoteConfigCompleteListener(SplashScreen.ConfigFetchTask configFetchTask, FirebaseRemoteConfig firebaseRemoteConfig) {
        this.parent = configFetchTask;
        this.remoteConfig = firebaseRemoteConfig;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // Only a successful fetch continues startup; any failure skips straight to finishing the
        // activity at the end.
        if (task.isSuccessful()) {
            FirebaseRemoteConfig firebaseRemoteConfig = this.remoteConfig;
            // Activate the fetched config unless it matches the one already active
            firebaseRemoteConfig.activate();
            // These reads run right after activate. A key missing from the config gives
            // getString's default value instead of an error.
            String baseUrl = this.remoteConfig.getString("BASE_URL");
            String baseMeetingUrl = this.remoteConfig.getString("BASE_MEETING_URL");
            String perCallCoins = this.remoteConfig.getString("per_call_coin");
            String termCondition = this.remoteConfig.getString("terms_condition_url");
            String privacyPolicy = this.remoteConfig.getString("privacy_policy_url");
            String aboutUS = this.remoteConfig.getString("about_us_url");
            String addmobAppId = this.remoteConfig.getString("addmob_app_id");
            String bannerAdUnit = this.remoteConfig.getString("admob_banner");
            String nativeAdUnit = this.remoteConfig.getString("admob_native");
            String interAdunit = this.remoteConfig.getString("admob_inter");
            String isSplashInter = this.remoteConfig.getString("isSplashInter");
            String isRandomCallInter = this.remoteConfig.getString("isRandomCallInter");
            String isGiftDilogInter = this.remoteConfig.getString("isGiftDilogInter");
            String isProfileClickInter = this.remoteConfig.getString("isProfileClickInter");
            String isHomePageBannaer = this.remoteConfig.getString("isHomePageBanner");
            String isSettingNative = this.remoteConfig.getString("isSettingNative");
            String isHistoryPageNative = this.remoteConfig.getString("isHistoryPageNative");
            String isRandomMatchPageNative = this.remoteConfig.getString("isRandomMatchPageNative");
            String isOtherUserProfilePageNative = this.remoteConfig.getString("isOtherUserProfilePageNative");
            String isRecivedCallNative = this.remoteConfig.getString("isRecivedCallNative");
            // AppPreferences.preferences must be initialized before this callback runs, or this
            // line throws.
            SharedPreferences.Editor preferenceEditor = AppPreferences.preferences.edit();
            preferenceEditor.putString("base_url", baseUrl);
            preferenceEditor.putString("base_meeting_url", baseMeetingUrl);
            // Integer.parseInt throws NumberFormatException for a non-numeric value such as "5
            // coins". The exception escapes onComplete before apply, so none of these edits are
            // saved.
            preferenceEditor.putInt("perCallCoins", Integer.parseInt(perCallCoins));
            preferenceEditor.putString("privacy_policy", privacyPolicy);
            preferenceEditor.putString("about_us", aboutUS);
            preferenceEditor.putString("terms_condition", termCondition);
            preferenceEditor.putString("addmob_app_id", addmobAppId);
            preferenceEditor.putString("admob_banner", bannerAdUnit);
            preferenceEditor.putString("admob_native", nativeAdUnit);
            preferenceEditor.putString("admob_inter", interAdunit);
            // contains is case-sensitive and matches anywhere in the string, so "true" and
            // "nottrue" both set true, while "TRUE" and "yes" set false. Each of the ten switches
            // follows this rule.
            if (isSplashInter.contains("true")) {
                preferenceEditor.putBoolean("isSplashInter", true);
            } else {
                preferenceEditor.putBoolean("isSplashInter", false);
            }
            if (isRandomCallInter.contains("true")) {
                preferenceEditor.putBoolean("isRandomCallInter", true);
            } else {
                preferenceEditor.putBoolean("isRandomCallInter", false);
            }
            if (isProfileClickInter.contains("true")) {
                preferenceEditor.putBoolean("isProfileClickInter", true);
            } else {
                preferenceEditor.putBoolean("isProfileClickInter", false);
            }
            if (isGiftDilogInter.contains("true")) {
                preferenceEditor.putBoolean("isGiftDilogInter", true);
            } else {
                preferenceEditor.putBoolean("isGiftDilogInter", false);
            }
            if (isHomePageBannaer.contains("true")) {
                preferenceEditor.putBoolean("isHomePageBanner", true);
            } else {
                preferenceEditor.putBoolean("isHomePageBanner", false);
            }
            if (isSettingNative.contains("true")) {
                preferenceEditor.putBoolean("isSettingNative", true);
            } else {
                preferenceEditor.putBoolean("isSettingNative", false);
            }
            if (isHistoryPageNative.contains("true")) {
                preferenceEditor.putBoolean("isHistoryPageNative", true);
            } else {
                preferenceEditor.putBoolean("isHistoryPageNative", false);
            }
            if (isRandomMatchPageNative.contains("true")) {
                preferenceEditor.putBoolean("isRandomMatchPageNative", true);
            } else {
                preferenceEditor.putBoolean("isRandomMatchPageNative", false);
            }
            if (isOtherUserProfilePageNative.contains("true")) {
                preferenceEditor.putBoolean("isOtherUserProfilePageNative", true);
            } else {
                preferenceEditor.putBoolean("isOtherUserProfilePageNative", false);
            }
            if (isRecivedCallNative.contains("true")) {
                preferenceEditor.putBoolean("isRecivedCallNative", true);
            } else {
                preferenceEditor.putBoolean("isRecivedCallNative", false);
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background. The getBoolean read in the timer task therefore already sees these
            // values.
            preferenceEditor.apply();
            String maintananceMsg = this.remoteConfig.getString("MSG_MAINTENANCE");
            String isMaintanance = this.remoteConfig.getString("is_Maintenance");
            // Unlike the switches, maintenance needs an exact case-insensitive match, so "True"
            // triggers it but "true " does not. The preferences above are saved in either case.
            if (isMaintanance.equalsIgnoreCase("true")) {
                SplashScreen splashScreen = this.parent.activity;
                // requireNonNull fails fast with a NullPointerException if the fetch task has no
                // activity.
                Objects.requireNonNull(splashScreen);
                AlertDialog.Builder builder = new AlertDialog.Builder(splashScreen);
                builder.setTitle("Under Maintenance");
                // The dialog cannot be cancelled, so the Close button handled by
                // SplashDialogClickListener is the only way out. The return below keeps routing
                // from starting.
                builder.setCancelable(false);
                View v = splashScreen.getLayoutInflater().inflate(R.layout.dialog_maintanance, null);
                TextView txtMassage = v.findViewById(R.id.txt_massage);
                builder.setView(v);
                txtMassage.setText(maintananceMsg);
                builder.setPositiveButton("Close", new SplashDialogClickListener(splashScreen));
                builder.create().show();
                return;
            }
            // The two-second delay runs on a Timer background thread, so the view and ad work is
            // posted back to the UI thread through runOnUiThread.
            new Timer().schedule(new TimerTask() {
                public void run() {
                    RemoteConfigCompleteListener.this.parent.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The switch is read back from preferences, so it reflects the value
                            // just applied above.
                            if (AppPreferences.preferences.getBoolean("isSplashInter", false)) {
                                SplashScreen screen = RemoteConfigCompleteListener.this.parent.activity;
                                Objects.requireNonNull(screen);
                                // Ad setup uses the app id and interstitial unit saved above, not
                                // the raw config strings.
                                MobileAds.initialize(screen, AppPreferences.preferences.getString("addmob_app_id", ""));
                                screen.interstitialAd = new InterstitialAd(screen);
                                screen.interstitialAd.setAdUnitId(AppPreferences.preferences.getString("admob_inter", ""));
                                screen.interstitialAd.loadAd(new AdRequest.Builder().build());
                                // The listener is attached after loadAd. SplashAdListener shows
                                // the ad once it loads and routes the user when it closes or fails
                                // to load.
                                screen.interstitialAd.setAdListener(new SplashAdListener(screen));
                                return;
                            }
                            // With the splash interstitial off, routing happens right after the
                            // two-second delay.
                            SplashScreen.routeUser(RemoteConfigCompleteListener.this.parent.activity);
                        }
                    });
                }
            }, 2000);
            return;
        }
        // A failed fetch closes the splash activity without routing.
        this.parent.activity.finish();
    }
}
