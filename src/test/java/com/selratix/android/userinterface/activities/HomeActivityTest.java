/*
 * Tests the home screen: its bottom tabs and pager, the buttons that open random match and the
 * gift dialog, and the list pages coming back after their view or the whole activity is made
 * again. It also covers the interstitial before random match, the gift shown after a call, the
 * download count sent once per install, and location handling. Home starts the location permission
 * request when it opens, so tests that read started intents take that one off first.
 */
package com.selratix.android.userinterface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.selratix.android.AppTestCase;
import com.selratix.android.R;
import com.selratix.android.userinterface.fragments.FragmentHistory;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.home.HomeFragment;
import app.home.HotUserListFragment;
import app.net.AppPreferences;

public class HomeActivityTest extends AppTestCase {

    @Test
    public void tabsSwitchPagesAndButtonsOpenMatchAndGift() throws Exception {
        HomeActivity home = home("4");
        // Takes off the location permission request, so the next nextIntent returns the match
        // screen.
        nextIntent(); // home asks for the location permission
        // Each row holds the tab's view id, the pager page it must select, and the filled icon its
        // menu item must show. Search comes last, so the loop ends back on page 0.
        int[][] tabs = {{R.id.navigation_history, 1, R.drawable.ic_history_fill},
                {R.id.navigation_setting, 2, R.drawable.ic_setting_fill},
                {R.id.navigation_search, 0, R.drawable.ic_search_fill}};
        for (int[] tab : tabs) {
            home.findViewById(tab[0]).performClick();
            assertEquals(tab[1], home.viewPager.getCurrentItem());
            assertEquals(tab[2], shadowOf(home.bottomNavigation.getMenu().getItem(tab[1]).getIcon()).getCreatedFromResId());
        }
        // The tab strip is the first child of the tab_home layout, and its children are the tab
        // views in order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tab_home)).getChildAt(0);
        String[] titles = {"Recommend", "Hot", "NearBy"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
        }

        home.randomMatchButton.performClick();
        assertEquals(ActivityRendomMatch.class.getName(), nextIntent().getComponent().getClassName());
        home.startMatchButton.performClick();
        assertEquals(ActivityRendomMatch.class.getName(), nextIntent().getComponent().getClassName());

        home.giftButton.performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        assertNotNull(gift.findViewById(R.id.gif));
        // After seven seconds of clock the gift dialog has dismissed itself.
        pass(Duration.ofSeconds(7));
        assertFalse(gift.isShowing());
    }

    /**
     * The lists' page shows its three lists again when the home pager makes its view anew, and
     * home made again (turned, say) before the lists' delayed loads ran takes them up afresh.
     */
    @Test
    public void listsComeBackWhenTheirPageOrHomeIsMadeAgain() throws Exception {
        signedInAs("4", "User 4");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeFragment lists = fragment(controller.get(), HomeFragment.class);
        // What the home pager does with a page it leaves and comes back to.
        controller.get().getSupportFragmentManager().beginTransaction().detach(lists).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().attach(lists).commitNow();
        ViewPager pager = lists.getView().findViewById(R.id.viewpager);
        assertEquals(3, pager.getChildCount());
        // The history page's first request answers before home is made again, with the clock held.
        FragmentHistory history = fragment(controller.get(), FragmentHistory.class);
        // Polls up to 400 times at 25 ms, about 10 s of real time, for the history list's first
        // load. After each sleep it runs queued work without moving the clock, so delayed loads
        // are still pending at recreate.
        for (int i = 0; i < 400 && history.adapter.getItemCount() == 0; i++) {
            Thread.sleep(25);
            pass(Duration.ZERO);
        }

        // The new home instance's hot list must load its five users by itself.
        controller.recreate();
        HotUserListFragment hot = fragment(controller.get(), HotUserListFragment.class);
        await(() -> hot.users.size() == 5);
    }

    /** With the random-call interstitial on, the match screen opens once the ad fails to load. */
    @Test
    public void randomMatchAfterTheAd() throws Exception {
        // With this flag on, an interstitial comes before the match. In the test it cannot load,
        // so the match opens only after the load fails.
        prefs().edit().putBoolean("isRandomCallInter", true).apply();
        HomeActivity home = home("4");
        nextIntent(); // home asks for the location permission
        home.randomMatchButton.performClick();
        // Nothing has started right after the tap; the match screen comes only once the ad has
        // failed.
        assertEquals(null, nextIntent());
        Intent[] match = new Intent[1];
        await(() -> (match[0] = nextIntent()) != null);
        assertEquals(ActivityRendomMatch.class.getName(), match[0].getComponent().getClassName());
    }

    /** Back from a call the gift dialog shows once; the download is counted once per install. */
    @Test
    public void giftAfterACallAndDownloadCountedOnce() throws Exception {
        // A known ANDROID_ID lets the test match the device_id sent with download_count.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // With this flag set on entry, home shows the gift dialog and then clears the flag.
        AppPreferences.giftDialogShown = true;
        home("4");
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.gif));
        assertFalse(AppPreferences.giftDialogShown);
        // isDownloadCount is read with a default of true, so it turning false means the count went
        // out.
        await(() -> !prefs().getBoolean("isDownloadCount", true));
        assertEquals("device-1", backend.lastParams("download_count").get("device_id"));

        ShadowDialog.reset();
        // A second home finds the flag cleared and the count already done: it shows no dialog and
        // sends no second download_count.
        start(HomeActivity.class);
        pass(Duration.ofSeconds(1));
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(1, Collections.frequency(backend.requests(), "download_count"));
    }

    /** Home keeps the last known location for the distance code; with location off it offers the settings. */
    @Test
    public void locationKeptOrAskedFor() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.5);
        here.setLongitude(77.25);
        // A fine location fix is granted and simulated. Home stores it as strings under latitude
        // and longitute.
        shadowOf(locations).simulateLocation(here);
        home("4");
        assertEquals("28.5", prefs().getString("latitude", ""));
        assertEquals("77.25", prefs().getString("longitute", ""));

        // With both providers off, home shows an alert whose positive button opens the location
        // settings.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        home("4");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(Duration.ofMillis(10));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextIntent().getAction());
    }
}
