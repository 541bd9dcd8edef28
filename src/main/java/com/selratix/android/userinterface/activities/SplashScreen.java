/*
 * Shows the launch screen. onCreate binds the shared AppPreferences store and, on a first run,
 * reads a Firebase dynamic link to save the referrer. Each onStart zooms the logo;
 * LogoAnimationListener then waits 500 ms and slides in the main content. onStart also checks
 * connectivity: with no network a dialog closes the screen, and otherwise ConfigFetchTask starts a
 * Remote Config fetch whose result goes to RemoteConfigCompleteListener. routeUser picks the next
 * screen from the stored first-run flag, user id and display name.
 */
package com.selratix.android.userinterface.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import app.net.ApiClient;
import app.net.AppPreferences;
import app.ui.listeners.RemoteConfigCompleteListener;
import app.ui.listeners.SplashCoinsCallback;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.selratix.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Ths is AppCompatActivity use for taking the splash Screen.
 */
public class SplashScreen extends AppCompatActivity {
    public AppCompatImageView logoImage;
    public View fullscreenContent;
    public InterstitialAd interstitialAd;



    /**
     * Sends a get_coin request for the stored user_id, with its reply handled by
     * SplashCoinsCallback, before choosing a screen. The checks run in this order: a first run
     * (the default is true) opens StepperWizardLight; otherwise an empty user_id opens LogIn;
     * otherwise an empty display_name opens ProfileActivity in mode N; otherwise HomeActivity
     * opens. The splash screen is not finished here.
     */
    public static void routeUser(final SplashScreen splashScreen) {
        {
            if (!AppPreferences.preferences.getString("user_id", "")
                    .equals("")) {
                // Replaces the shared static request map, so keys from an earlier request are
                // dropped.
                ApiClient.requestParams = new HashMap<>();
                ApiClient.requestParams.put("user_id",
                        AppPreferences.preferences.getString("user_id", ""));
                ApiClient.sendRequest(splashScreen, "get_coin",
                        new SplashCoinsCallback(splashScreen));

            }
            if (AppPreferences.preferences.getBoolean("is_firstTime", true)) {
                splashScreen.startActivity(new Intent(splashScreen,
                        StepperWizardLight.class));

            } else if (AppPreferences.preferences.getString("user_id", "").equals("")) {
                splashScreen.startActivity(new Intent(splashScreen, LogIn.class));

            } else if (AppPreferences.preferences.getString("display_name", "").equals("")) {
                Intent intent = new Intent(splashScreen, ProfileActivity.class);
                intent.putExtra("MODE", "N");
                splashScreen.startActivity(intent);

            } else
                splashScreen.startActivity(new Intent(splashScreen, HomeActivity.class));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);
        FirebaseAnalytics.getInstance(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        fullscreenContent = findViewById(R.id.fullscreen_content);

        logoImage = findViewById(R.id.img_logo);
        // routeUser and RegisterWithPhone.registerUser read this shared static store; it is bound
        // here to the private preferences before the first-run check below reads it.
        AppPreferences.preferences = getSharedPreferences("text_tile_market", Context.MODE_PRIVATE);
        // The dynamic link is only read while is_firstTime is unset or true.
        if (AppPreferences.preferences.getBoolean("is_firstTime", true)) {
            // Dynamic links component of the default Firebase app
            FirebaseDynamicLinks dynamicLinks = FirebaseDynamicLinks.getInstance();
            dynamicLinks
                    .getDynamicLink(getIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            Uri deepLink;
                            // On a normal launch there is no pending link, so deepLink is null and
                            // nothing is saved.
                            if (pendingDynamicLinkData != null) {
                                deepLink = pendingDynamicLinkData.getLink();

                            } else
                                deepLink = null;
                            // When a user is signed in, the referral is ignored.
                            if (FirebaseAuth.getInstance().getCurrentUser() != null) {

                            } else if (deepLink != null && deepLink.getBooleanQueryParameter("invitedby", false)) {

                                // getBooleanQueryParameter is true only when invitedby is present
                                // and its value is not false or 0, so a link ending in
                                // ?invitedby=abc saves abc under referby. Setting is_firstTime to
                                // false here also makes routeUser skip StepperWizardLight.
                                String referrerUid = deepLink.getQueryParameter("invitedby");
                                SharedPreferences.Editor editor = AppPreferences.preferences.edit();
                                editor.putString("referby", referrerUid);
                                editor.putBoolean("is_firstTime", false);
                                editor.apply();

                            }
                        }
                    });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the logo animation and the connectivity check repeat
        // whenever the user comes back to this screen.
        Animation zoomAnimationIn = AnimationUtils
                .loadAnimation(getApplicationContext(), R.anim.zoomin_logo);
        final Animation slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);
        logoImage.setAnimation(zoomAnimationIn);
        zoomAnimationIn.setAnimationListener(new LogoAnimationListener(this, slideDownAnimation));
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network counts as offline.
        boolean isConnected = cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnected();
        if (!isConnected)
            new AlertDialog.Builder(this, R.style.InvitationDialog)
                    .setTitle("Error!")
                    .setMessage("You have no internet Connection!")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Close finishes the splash screen, so no config is fetched and no
                            // routing happens.
                            finish();
                        }
                    })
                    .show();
        else
            new ConfigFetchTask(SplashScreen.this).execute();


    }

    /**
     * Starts the Remote Config fetch off the main thread. The fetch is itself asynchronous, so
     * doInBackground returns at once and onPostExecute only receives an empty string.
     */
    public class ConfigFetchTask extends AsyncTask<String, Void, String> {

        public final WeakReference<Activity> activityRef;
        public final SplashScreen activity;

        /**
         * The argument is cast to SplashScreen, so passing any other Activity throws
         * ClassCastException.
         */
        public ConfigFetchTask(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = (SplashScreen) activityRef.get();

        }

        @Override
        public String doInBackground(String... strings) {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // The 3600-second minimum fetch interval is applied asynchronously, while fetch(0)
            // asks for values with a zero cache expiry. The completion goes to
            // RemoteConfigCompleteListener with this task and the config, and because the listener
            // is bound to the activity it is removed when the activity stops.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600).build();
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            boolean devMode = firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled();
            long cacheExpiration = 0L;
            firebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(activity, new RemoteConfigCompleteListener(this, firebaseRemoteConfig));
            return "";
        }



        @Override
        public void onPostExecute(String value) {
            super.onPostExecute(value);
        }
    }

    /**
     * Chains the two animations: when the logo zoom ends it schedules RevealRunnable, which shows
     * the content with the slide-down animation.
     */
    public class LogoAnimationListener implements Animation.AnimationListener {
        public final Animation slideDownAnimation;
        public final SplashScreen activity;

        public LogoAnimationListener(SplashScreen splashScreen, Animation slideDownAnimation) {
            activity = splashScreen;
            this.slideDownAnimation = slideDownAnimation;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A Handler built without a looper binds to the current thread, which is the UI thread
            // for animation callbacks, so the reveal runs there 500 ms later.
            new Handler().postDelayed(new RevealRunnable(this), 500);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        public class RevealRunnable implements Runnable {
            public final LogoAnimationListener listener;

            public RevealRunnable(LogoAnimationListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.activity.fullscreenContent.setVisibility(View.VISIBLE);
                // slideDownAnimation is the enclosing listener's field, and the content becomes
                // visible in the same step that attaches it.
                listener.activity.fullscreenContent.setAnimation(slideDownAnimation);
            }
        }
    }

}
