/*
 * Drives the settings tab of the home screen under Robolectric, with AppTestCase's stub backend
 * answering the notification request. The first test stores the page addresses that the web rows
 * read from preferences. It then turns the notification switch off and checks the request, the
 * stored preference and the toast. After that it clicks each row and reads the intent it starts
 * through assertOpens. The second test starts from a stored off setting for a user the backend
 * refuses, and checks that the refused change leaves the stored value alone.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.selratix.android.AppTestCase;
import com.selratix.android.R;
import com.selratix.android.userinterface.activities.ActivityWebview;
import com.selratix.android.userinterface.activities.HomeActivity;
import com.selratix.android.userinterface.activities.ProfileActivity;
import com.selratix.android.userinterface.activities.StepperWizardLight;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import common.calls.AppUtils;

/** The settings tab of home. */
public class ProfileFragmentTest extends AppTestCase {

    @Test
    public void switchReachesTheBackendAndRowsOpenTheirScreens() throws Exception {
        // Where the splash keeps the remote config's page addresses.
        prefs().edit().putString("terms_condition", "https://pages.test/terms")
                .putString("privacy_policy", "https://pages.test/privacy")
                .putString("about_us", "https://pages.test/about").apply();
        // User 4 is a seed user the backend accepts, so the change below is saved. With no stored
        // setting, the switch starts checked.
        HomeActivity home = home("4");
        home.findViewById(R.id.navigation_setting).performClick();
        ProfileFragment settings = fragment(home, ProfileFragment.class);
        assertTrue(settings.notificationSwitch.isChecked());

        settings.notificationLayout.performClick();
        assertFalse(settings.notificationSwitch.isChecked());
        // The preference changes only after the request has been answered, so it is polled with
        // await rather than checked at once.
        await(() -> !prefs().getBoolean("notification_setting", true));
        assertEquals("false", backend.lastParams("set_notification_indicate").get("is_notification"));
        assertEquals("4", backend.lastParams("set_notification_indicate").get("user_id"));
        assertEquals("Notification Setting Saved", ShadowToast.getTextOfLatestToast());

        // The permission request is first in the started-intent queue. Taking it here lets each
        // assertOpens read the intent of its own click.
        nextIntent(); // home asks for the location permission
        assertOpens(settings.termsLayout, ActivityWebview.class, "url", "https://pages.test/terms");
        assertOpens(settings.privacyLayout, ActivityWebview.class, "url", "https://pages.test/privacy");
        assertOpens(settings.aboutLayout, ActivityWebview.class, "url", "https://pages.test/about");
        // Help opens the wizard with no "url" extra, so the expected value is null.
        assertOpens(settings.helpLayout, StepperWizardLight.class, "url", null);
        assertOpens(settings.editButton, ProfileActivity.class, "MODE", "E");
        assertOpens(settings.profileImageLayout, ProfileActivity.class, "MODE", "E");
    }

    /** A setting the backend refuses (unknown user) is not kept; the switch starts from the kept one. */
    @Test
    public void refusedSettingIsNotKept() throws Exception {
        prefs().edit().putBoolean("notification_setting", false).apply();
        // User 99 is not in the seed data, so the backend refuses the change. The switch shows the
        // stored false.
        ProfileFragment settings = fragment(home("99"), ProfileFragment.class);
        assertFalse(settings.notificationSwitch.isChecked());
        // Opening the tab sends nothing; only a click reaches the backend.
        assertNull(backend.lastParams("set_notification_indicate"));

        settings.notificationSwitch.performClick();
        assertTrue(AppUtils.progressDialog.isShowing());
        // Once the progress dialog closes, the refused answer has been handled, so the preference
        // checked below is final.
        await(() -> !AppUtils.progressDialog.isShowing());
        assertEquals("true", backend.lastParams("set_notification_indicate").get("is_notification"));
        // The request asked for true, but the stored value stays false.
        assertFalse(prefs().getBoolean("notification_setting", true));
    }

    /**
     * Takes the next started intent, so any intent queued before the click must already have been
     * drained. It compares the component's class name and one string extra; an absent extra
     * matches a null value.
     */
    void assertOpens(View row, Class<?> screen, String extra, String value) {
        row.performClick();
        Intent intent = nextIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }
}
