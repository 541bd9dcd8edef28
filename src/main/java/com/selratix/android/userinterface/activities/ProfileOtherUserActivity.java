/*
 * Shows another user's profile, passed as JSON in the USER extra: country, birth date, bio, name,
 * picture and distance from this device's stored location. An optional native ad loads when the
 * isOtherUserProfilePageNative preference is true. Back and call actions go to listeners given
 * this activity, and onStart places the details panel so it starts near the middle of the screen.
 */
package com.selratix.android.userinterface.activities;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import app.model.UserProfile;
import app.net.AppPreferences;
import app.ui.listeners.CallButtonClickListener;
import app.ui.listeners.NativeAdLoadedListener;
import app.ui.listeners.OtherProfileCloseClickListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.selratix.android.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ProfileOtherUserActivity extends AppCompatActivity {
    public ImageView profileImageView;
    public NestedScrollView detailsScrollView;
    public TextView countryTextView;
    public TextView locationTextView;
    public TextView birthdateTextView;
    public TextView biographyTextView;
    public TextView displayNameTextView;
    public ImageButton backButton;
    public LinearLayout callLayout;
    public UserProfile user = null;
    /**
     * Keeps at most two decimals and drops trailing zeros; its rounding is set to UP before use.
     */
    public DecimalFormat distanceFormat = new DecimalFormat("#.##");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_other);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        // Ad loading sits in a try, so a failure only prints a stack trace; the app id and ad unit
        // come from preferences.
        if (AppPreferences.preferences.getBoolean("isOtherUserProfilePageNative", false)) {
            try {
                MobileAds.initialize(this, AppPreferences.preferences.getString("addmob_app_id", ""));
                new AdLoader.Builder(this, AppPreferences.preferences.getString("admob_native", "")).forUnifiedNativeAd(new NativeAdLoadedListener(this)).build().loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Gson maps the USER JSON to UserProfile; a parse failure is swallowed and user stays
            // null.
            this.user = new Gson().fromJson(getIntent().getStringExtra("USER"), UserProfile.class);
        } catch (Exception e) {
        }
        this.backButton = findViewById(R.id.btn_back);
        this.profileImageView = findViewById(R.id.img_profile_user);
        this.detailsScrollView = findViewById(R.id.scroll_details);
        this.callLayout = findViewById(R.id.layout_call);
        this.countryTextView = findViewById(R.id.txt_Country);
        this.locationTextView = findViewById(R.id.txt_location);
        this.birthdateTextView = findViewById(R.id.txt_birthdate);
        this.biographyTextView = findViewById(R.id.txt_biography);
        this.displayNameTextView = findViewById(R.id.txt_displayname);

        this.countryTextView.setText(this.user.getCountry());
        this.birthdateTextView.setText(this.user.getDob());
        this.biographyTextView.setText(this.user.getBio());
        this.displayNameTextView.setText(this.user.getDisplayName());
        try {
            Location currentLoc = new Location("");
            // Any missing or unparsable coordinate throws and the catch shows Not Available; an
            // empty stored latitude, for example, fails in parseDouble. The preference keys are
            // used as spelled.
            currentLoc.setLatitude(Double.parseDouble(AppPreferences.preferences.getString("latitude", "")));
            currentLoc.setLongitude(Double.parseDouble(AppPreferences.preferences.getString("longitute", "")));
            Location userLoc = new Location("");
            userLoc.setLatitude(Double.parseDouble(this.user.getCurrLatitude()));
            userLoc.setLongitude(Double.parseDouble(this.user.getCurrLongitude()));
            // distanceTo gives metres and dividing by 1000 gives kilometres; with UP rounding,
            // 1234.5 m becomes 1.2345 km and is shown as 1.24.
            double distance = (currentLoc.distanceTo(userLoc)) / 1000.0f;
            this.distanceFormat.setRoundingMode(RoundingMode.UP);
            locationTextView.setText(distanceFormat.format(distance) + " Kilometer Far from you.");
        } catch (Exception e2) {
            locationTextView.setText("Not Available");
        }

        // Unlike the profile editor, this picture uses Glide's full disk and memory caching.
        Glide.with(this).load(this.user.getProfilePic()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_user_defualt).skipMemoryCache(false).into(this.profileImageView);
        this.backButton.setOnClickListener(new OtherProfileCloseClickListener(this));
        this.callLayout.setOnClickListener(new CallButtonClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Runs on every start: 30 px side margins and a top margin of half the screen height minus
        // 150 px, so a 1920 px tall display gives 810 px.
        params.setMargins(30, (displayMetrics.heightPixels / 2) - 150, 30, 0);
        detailsScrollView.setLayoutParams(params);
    }
}
