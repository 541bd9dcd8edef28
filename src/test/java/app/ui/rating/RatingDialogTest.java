/*
 * Exercises the rating dialog that home shows. Its launch count and do-not-show flag live in their
 * own preferences file, read through ratingPrefs. Tests preset the launch count and open home.
 * They answer the dialog through rate, which sets the stars and presses a button. Then they check
 * the started intents, the stored values and whether the dialog comes back.
 */
package app.ui.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.selratix.android.AppTestCase;
import com.selratix.android.R;
import com.selratix.android.userinterface.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rating dialog that home shows from the third launch on. */
public class RatingDialogTest extends AppTestCase {

    @Test
    public void thirdLaunchAsksAndFourStarsOpenTheStore() throws Exception {
        // A stored count of 2 makes this opening of home the third launch, which shows the dialog.
        ratingPrefs().edit().putInt(RatingDialog.KEY_LAUNCH_COUNT, 2).apply();
        home("4");
        nextIntent(); // home asks for the location permission
        // Four stars with the positive button leads to the store listing and sets the flag, so the
        // dialog never shows again.
        AlertDialog dialog = rate(4, DialogInterface.BUTTON_POSITIVE);
        Intent store = nextIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.selratix.android", store.getDataString());
        assertTrue(ratingPrefs().getBoolean(RatingDialog.KEY_DO_NOT_SHOW_AGAIN, false));
        assertFalse(dialog.isShowing());
    }

    /** Below the threshold of 4: three stars wait and stop asking; none asks for a rating. */
    @Test
    public void belowTheThreshold() throws Exception {
        HomeActivity home = home("4");
        nextIntent(); // home asks for the location permission
        // On a first launch home shows no dialog, so the test shows it directly.
        assertNull(ShadowDialog.getLatestDialog());
        home.ratingDialog.show();
        rate(3, DialogInterface.BUTTON_POSITIVE);
        // Three stars shows a progress dialog instead of the store. The flag is set only when that
        // dialog closes, within 1.5 seconds of looper time.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertFalse(ratingPrefs().getBoolean(RatingDialog.KEY_DO_NOT_SHOW_AGAIN, false));
        pass(Duration.ofMillis(1500));
        assertFalse(wait.isShowing());
        assertTrue(ratingPrefs().getBoolean(RatingDialog.KEY_DO_NOT_SHOW_AGAIN, false));
        // No store intent follows a rating below four.
        assertNull(nextIntent());

        // Clearing the preferences lifts the flag so the dialog can be answered again.
        ratingPrefs().edit().clear().apply();
        home.ratingDialog.show();
        // Zero stars only shows a toast asking for a rating and stores nothing.
        rate(0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.nc_utils_rate_dialog_please_select_a_rating), ShadowToast.getTextOfLatestToast());
        assertFalse(ratingPrefs().getBoolean(RatingDialog.KEY_DO_NOT_SHOW_AGAIN, false));
    }

    /** Later and cancel start the count of launches again; no thanks stops the dialog for good. */
    @Test
    public void laterCancelAndNoThanks() throws Exception {
        ratingPrefs().edit().putInt(RatingDialog.KEY_LAUNCH_COUNT, 2).apply();
        HomeActivity home = home("4");
        // The neutral button resets the launch count to 0.
        rate(5, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, ratingPrefs().getInt(RatingDialog.KEY_LAUNCH_COUNT, -1));
        ShadowDialog.reset();
        // From a count of 0, the first two calls to showIfNeeded show nothing and the third shows
        // the dialog.
        home.ratingDialog.showIfNeeded();
        home.ratingDialog.showIfNeeded();
        assertNull(ShadowDialog.getLatestDialog());
        home.ratingDialog.showIfNeeded();
        // Cancelling also resets the count. pass(Duration.ZERO) runs the cancel handling posted to
        // the looper before the count is read.
        ShadowDialog.getLatestDialog().cancel();
        pass(Duration.ZERO);
        assertEquals(0, ratingPrefs().getInt(RatingDialog.KEY_LAUNCH_COUNT, -1));

        home.ratingDialog.show();
        // The negative button sets the flag, after which showIfNeeded shows nothing however often
        // it is called.
        rate(5, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ratingPrefs().getBoolean(RatingDialog.KEY_DO_NOT_SHOW_AGAIN, false));
        ShadowDialog.reset();
        for (int i = 0; i < 3; i++) {
            home.ratingDialog.showIfNeeded();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Gives the stars in the rating dialog on screen and presses the button. */
    AlertDialog rate(int stars, int button) {
        // Works on the latest dialog Robolectric recorded, which must be showing.
        // pass(Duration.ZERO) runs whatever the click posted to the main looper before the caller
        // checks the outcome.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.getButton(button).performClick();
        pass(Duration.ZERO);
        return dialog;
    }

    SharedPreferences ratingPrefs() {
        // Mode 0 is MODE_PRIVATE. The name comes from RatingDialog, so the test reads the file the
        // dialog writes.
        return app.getSharedPreferences(RatingDialog.PREFS_NAME, 0);
    }
}
