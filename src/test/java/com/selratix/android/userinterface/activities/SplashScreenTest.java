/*
 * Checks where the splash screen routes and what it stores, driven by prefs and by remote config
 * read from system properties named remote.config. plus the key. routed starts the splash and
 * returns the first intent it starts. returningUser wipes prefs, marks the first run as done and
 * can sign a user in. resetConfig clears every such property after each test, because system
 * properties outlive a test and would otherwise change the next one.
 */
package com.selratix.android.userinterface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selratix.android.AppTestCase;
import com.selratix.android.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SplashScreenTest extends AppTestCase {
    /**
     * Ad switches: each is read from its remote.config property and stored as a boolean pref under
     * the same name.
     */
    private static final String[] AD_FLAGS = {"isSplashInter", "isRandomCallInter", "isGiftDilogInter",
            "isProfileClickInter", "isHomePageBanner", "isSettingNative", "isHistoryPageNative",
            "isRandomMatchPageNative", "isOtherUserProfilePageNative", "isRecivedCallNative"};

    @After
    public void resetConfig() {
        System.clearProperty("remote.config.is_Maintenance");
        for (String flag : AD_FLAGS) {
            System.clearProperty("remote.config." + flag);
        }
    }

    /** Starts the splash and waits for the screen it routes to. */
    private Intent routed() throws InterruptedException {
        start(SplashScreen.class);
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextIntent()) != null);
        return next[0];
    }

    private void returningUser(String userId, String name) {
        // clear() removes every pref, is_firstTime included, so it is set back to false to skip
        // the wizard.
        prefs().edit().clear().putBoolean("is_firstTime", false).apply();
        if (userId != null) {
            signedInAs(userId, name);
        }
    }

    @Test
    public void signedInUserGetsConfigAndCoinsAndGoesHome() throws Exception {
        returningUser("4", "Rahul");
        assertEquals(HomeActivity.class.getName(), routed().getComponent().getClassName());
        // Coins come from get_coin after routing, so the test waits for them before checking the
        // stored config.
        await(() -> prefs().contains("coins"));
        assertEquals(backend.baseUrl(), prefs().getString("base_url", ""));
        assertEquals(backend.baseUrl() + "meeting/", prefs().getString("base_meeting_url", ""));
        assertEquals(10, prefs().getInt("perCallCoins", 0));
        // The privacy link is compared as a fixed string, not built from the backend URL.
        assertEquals("http://127.0.0.1:8080/pages/privacy", prefs().getString("privacy_policy", ""));
        assertEquals(250, prefs().getInt("coins", 0));
        assertEquals("4", backend.lastParams("get_coin").get("user_id"));
    }

    @Test
    public void routesFirstRunThenLoginThenProfile() throws Exception {
        // is_firstTime is not set to false here, so the wizard comes first even for a signed-in
        // user.
        signedInAs("5", "Priya");
        assertEquals(StepperWizardLight.class.getName(), routed().getComponent().getClassName());

        returningUser(null, null);
        assertEquals(LogIn.class.getName(), routed().getComponent().getClassName());

        // A user id with an empty name routes to the profile form in N mode.
        returningUser("5", "");
        Intent profile = routed();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("N", profile.getStringExtra("MODE"));
    }

    @Test
    public void offlineShowsErrorAndCloseEndsSplash() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the splash show the offline dialog. No config is fetched, so
        // privacy_policy stays empty.
        shadowOf(network).setActiveNetworkInfo(null);
        SplashScreen splash = start(SplashScreen.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have no internet Connection!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Three seconds of scheduled time pass after Close, and no route follows.
        pass(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(nextIntent());
        assertEquals("", prefs().getString("privacy_policy", ""));
    }

    @Test
    public void maintenanceShowsMessageAndDoesNotRoute() throws Exception {
        // The upper-case TRUE still switches maintenance on.
        System.setProperty("remote.config.is_Maintenance", "TRUE");
        returningUser(null, null);
        SplashScreen splash = start(SplashScreen.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The app is under maintenance. Please try again later.",
                ((TextView) dialog.findViewById(R.id.txt_massage)).getText().toString());
        // Both real time and scheduled time pass, so a delayed route in either clock would have
        // shown up.
        Thread.sleep(2500);
        pass(Duration.ofSeconds(3));
        assertNull(nextIntent());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        pass(Duration.ZERO);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adFlagsAreParsedAndSplashAdNoFillStillRoutes() throws Exception {
        for (String flag : AD_FLAGS) {
            // With every flag on, including isSplashInter, the splash still routes to LogIn and
            // stores each flag.
            System.setProperty("remote.config." + flag, "true");
        }
        returningUser(null, null);
        assertEquals(LogIn.class.getName(), routed().getComponent().getClassName());
        for (String flag : AD_FLAGS) {
            assertTrue(flag, prefs().getBoolean(flag, false));
        }
    }
}
