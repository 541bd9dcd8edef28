/*
 * onCreate inflates the layout and ties the bottom navigation to a three-page ViewPager in both
 * directions, then sets up the top buttons. It goes on to check location, report a first download
 * and possibly show the rating prompt. onResume stores the last known location and opens the gift
 * dialog when AppPreferences.giftDialogShown is set, and onRequestPermissionsResult stores the
 * location again once the permission answer arrives.
 */
package com.selratix.android.userinterface.activities;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.home.HomeFragment;
import app.home.ProfileFragment;
import app.net.ApiClient;
import app.net.AppPreferences;
import app.ui.listeners.AdInitListener;
import app.ui.listeners.DialogCancelListener;
import app.ui.listeners.DownloadCountCallback;
import app.ui.listeners.GiftDialogClickListener;
import app.ui.listeners.HomeDoNothingClickListener;
import app.ui.listeners.HomeNoopClickListener;
import app.ui.listeners.HomeRandomMatchClickListener;
import app.ui.listeners.HomeStartRandomMatchListener;
import app.ui.listeners.HomeTabIconListener;
import app.ui.listeners.LocationSettingsListener;
import app.ui.rating.RatingConfig;
import app.ui.rating.RatingDialog;
import app.ui.rating.RatingListener;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selratix.android.R;
import com.selratix.android.userinterface.fragments.FragmentHistory;

import java.util.HashMap;

/**
 * The home screen: a pager over search (HomeFragment), history (FragmentHistory) and settings
 * (ProfileFragment), switched by the three bottom navigation items, with the gift and random
 * match buttons on top.
 */
public class HomeActivity extends BaseActivity {
    /**
     * The request code that checkLocation sends and that onRequestPermissionsResult matches before
     * it stores the location.
     */
    public static final int LOCATION_PERMISSION_REQUEST = 1001;

    public BottomNavigationView bottomNavigation;
    public ViewPager viewPager;
    public InterstitialAd interstitialAd;
    public ImageButton giftButton, randomMatchButton;
    public FloatingActionButton startMatchButton;
    public RatingDialog ratingDialog;

    /**
     * The rating dialog's listener. RatingSubmitListener opens the store from activity.
     */
    public static class RateDialogListener implements RatingListener {
        public final HomeActivity activity;

        public RateDialogListener(HomeActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * The three pages, in the order of the bottom navigation items.
     */
    public static class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for that position
            // yet, so a new fragment is made only the first time a position is needed.
            if (position == 0) {
                return new HomeFragment();
            } else if (position == 1) {
                return new FragmentHistory();
            }
            // Every position other than 0 and 1 gives the settings page, and getCount keeps
            // positions to 0 through 2.
            return new ProfileFragment();
        }

        @Override
        public int getCount() {
            // Must match the three navigation items and the three cases in setTabIcons.
            return 3;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Starts the Mobile Ads SDK before any ad is requested; AdInitListener gets the completion
        // callback.
        MobileAds.initialize(this, new AdInitListener(this));

        bottomNavigation = findViewById(R.id.bottom_navigation);
        viewPager = findViewById(R.id.view_pager);
        giftButton = findViewById(R.id.btn_gift);
        randomMatchButton = findViewById(R.id.btn_random_match);
        startMatchButton = findViewById(R.id.fab_random_match);
        TextView titleText = findViewById(R.id.txt_home_title);

        // All three pages stay alive, so switching tabs does not reload them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        // Keeps the icons in step when the user swipes between pages instead of tapping an item.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabIcons(position);
            }
        });

        // The icons carry their own colours (_fill for the current tab, _unfill for the others).
        bottomNavigation.setItemIconTintList(null);
        // The pager opens on page 0, so the search icon starts filled.
        setTabIcons(0);
        // Each item view gets its own click listener, which replaces the view's default selection
        // handling: the listeners switch the page and the icons themselves.
        bottomNavigation.findViewById(R.id.navigation_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabIcons(0);
                // The pager's onPageSelected then sets the same icons again, which changes
                // nothing.
                viewPager.setCurrentItem(0, true);
            }
        });
        bottomNavigation.findViewById(R.id.navigation_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabIcons(1);
                viewPager.setCurrentItem(1, true);
            }
        });
        bottomNavigation.findViewById(R.id.navigation_setting).setOnClickListener(new HomeTabIconListener(this));

        // The top bar and its title take clicks so that they do not reach the page below.
        findViewById(R.id.home_top_bar).setOnClickListener(HomeNoopClickListener.instance);
        titleText.setOnClickListener(HomeDoNothingClickListener.instance);
        giftButton.setOnClickListener(new GiftDialogClickListener(this));
        randomMatchButton.setOnClickListener(new HomeRandomMatchClickListener(this));
        startMatchButton.setOnClickListener(new HomeStartRandomMatchListener(this));

        // Runs once per creation; the location itself is stored later by onResume and by the
        // permission callback.
        checkLocation();

        // Counted once per install: DownloadCountCallback clears the flag when the backend
        // answers with success.
        if (AppPreferences.preferences.getBoolean("isDownloadCount", true)) {
            // ApiClient.requestParams is a static map shared by every request, so it is replaced
            // and filled right before sendRequest, and a later request replaces it again.
            ApiClient.requestParams = new HashMap<>();
            ApiClient.requestParams.put("user_id", AppPreferences.preferences.getString("user_id", ""));
            // ANDROID_ID can be null, and null is sent as an empty string.
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            ApiClient.requestParams.put("device_id", deviceId == null ? "" : deviceId);
            ApiClient.sendRequest(this, "download_count", new DownloadCountCallback(this));
        }

        // Ratings of 4 stars and above go to the store.
        ratingDialog = new RatingDialog(this, new RatingConfig(0, 5, 4, new RateDialogListener(this)));
        ratingDialog.showIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the stored location follows the device while the
        // app is in use.
        saveLastLocation();
        // Set when a call ends: the gift dialog shows once on the way back home.
        if (AppPreferences.giftDialogShown) {
            // Cleared before the dialog opens, so a later onResume does not show it twice.
            AppPreferences.giftDialogShown = false;
            // Calls the listener directly with giftButton as the view, as if the button had been
            // tapped.
            new GiftDialogClickListener(this).onClick(giftButton);
        }
    }

    /**
     * Fills the icon of the given tab and empties the other two.
     */
    public void setTabIcons(int position) {
        // Menu item indexes 0 to 2 follow the pager positions of HomePagerAdapter.
        bottomNavigation.getMenu().getItem(0).setIcon(position == 0 ? R.drawable.ic_search_fill : R.drawable.ic_search_unfill);
        bottomNavigation.getMenu().getItem(1).setIcon(position == 1 ? R.drawable.ic_history_fill : R.drawable.ic_history_unfill);
        bottomNavigation.getMenu().getItem(2).setIcon(position == 2 ? R.drawable.ic_setting_fill : R.drawable.ic_setting_unfill);
    }

    /**
     * With location off, asks to open the location settings; without the permission, asks for
     * it. The location itself is written by saveLastLocation.
     */
    public void checkLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Location counts as off only when both providers are off; either one being on passes.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Not cancelable, so the user must choose settings or cancel.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.home_location_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.home_location_settings, new LocationSettingsListener(this))
                    .setNegativeButton(R.string.home_location_cancel, new DialogCancelListener(this))
                    .create()
                    .show();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The permission is asked for only when a provider is on, and either of the two
            // permissions being granted is enough to skip the request.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        }
    }

    /**
     * Writes the last known location to the "latitude" and "longitute" preferences that the
     * distance code reads. Without the permission or a known location nothing is written.
     */
    public void saveLastLocation() {
        // The same either-permission test as checkLocation; without a permission,
        // getLastKnownLocation would throw SecurityException.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // GPS is tried first, and the network provider is asked only when GPS has no stored
            // location.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // A provider that does not exist throws IllegalArgumentException, and a permission
            // withdrawn in between throws SecurityException. Either one leaves location null, so
            // nothing is written.
            e.printStackTrace();
        }
        if (location != null) {
            SharedPreferences.Editor editor = AppPreferences.preferences.edit();
            // Both values are stored as text; for example, 12.9716 becomes "12.9716".
            editor.putString("latitude", String.valueOf(location.getLatitude()));
            editor.putString("longitute", String.valueOf(location.getLongitude()));
            // apply writes in the background, but readers of AppPreferences.preferences see the
            // values at once.
            editor.apply();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the base class. saveLastLocation checks the permission
        // again, so a denial writes nothing.
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            saveLastLocation();
        }
    }
}
