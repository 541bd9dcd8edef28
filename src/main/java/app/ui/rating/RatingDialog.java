/*
 * Counts launches in the rating_dialog preferences and opens a star-rating AlertDialog once enough
 * have passed. showIfNeeded is the entry point and show builds the dialog. The button, cancel and
 * dismiss listeners receive this instance, and the static helpers and setDoNotShowAgain let them
 * change the launch count and the flag.
 */
package app.ui.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.selratix.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rate-this-app dialog. It shows from the LAUNCHES_UNTIL_PROMPT-th call of showIfNeeded on,
 * until do-not-show-again is set (by a submitted rating or No thanks). Later and cancelling start
 * the count again from zero.
 */
public class RatingDialog {
    /**
     * Example: with counts stored as 0 and then 1, the first two calls show nothing; the third
     * call stores 3 and shows the dialog.
     */
    public static final int LAUNCHES_UNTIL_PROMPT = 3;

    /**
     * A private preferences file that keeps the two keys below across launches.
     */
    public static final String PREFS_NAME = "rating_dialog";
    public static final String KEY_DO_NOT_SHOW_AGAIN = "do_not_show_again";
    public static final String KEY_LAUNCH_COUNT = "launch_count";

    public final Context context;
    public final RatingConfig config;

    // the inflated dialog_rating layout; it holds R.id.ratingBar
    public View dialogView;

    // the dialogs this instance has open; empty when none is showing
    public final List<AlertDialog> items = new ArrayList<>();

    // launches counted since the last prompt, as kept in the preferences
    public int launchCount;

    public RatingDialog(Context context, RatingConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Counts one launch and shows the dialog once the count reaches LAUNCHES_UNTIL_PROMPT. Does
     * nothing once do-not-show-again is set, or while this instance's dialog is open.
     */
    public void showIfNeeded() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DO_NOT_SHOW_AGAIN, false)) {
            return;
        }
        // The count keeps rising past LAUNCHES_UNTIL_PROMPT while no choice is saved, so every
        // later call still shows the dialog.
        launchCount = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1;
        // apply writes in the background, but the new value can be read from prefs at once.
        prefs.edit().putInt(KEY_LAUNCH_COUNT, launchCount).apply();
        // While items holds a dialog, no second one is stacked, though the launch is still
        // counted.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT && items.isEmpty()) {
            show();
        }
    }

    /**
     * Builds and shows the dialog: stars from config, Submit, Later and No thanks.
     */
    public void show() {
        // Inflated without a parent, because AlertDialog's setView gives it its container.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_rating, null);
        RatingBar ratingBar = dialogView.findViewById(R.id.ratingBar);
        ratingBar.setNumStars(config.maxStars);
        ratingBar.setRating(config.minStars);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.rating_dialog_title)
                .setMessage(R.string.rating_dialog_message)
                .setView(dialogView)
                .setPositiveButton(R.string.rating_dialog_submit, new RatingSubmitListener(this, context))
                .setNeutralButton(R.string.rating_dialog_later, new RateLaterListener(this, context))
                .setNegativeButton(R.string.rating_dialog_no_thanks, new RateNoThanksListener(this, context))
                .setOnCancelListener(new RateDialogCancelListener(this, context))
                .setOnDismissListener(new RateDialogDismissListener(this))
                .create();
        // Added before show, so items already holds the dialog when its listeners run.
        items.add(dialog);
        dialog.show();
    }

    /**
     * Later: the launch count starts again from zero.
     */
    public static void onLaterChosen(RatingDialog ratingDialog, Context context) {
        // Only the field changes here, so saveLaterChoice must follow for the reset to last.
        ratingDialog.launchCount = 0;
    }

    /**
     * Keeps the launch count that onLaterChosen set, so the dialog returns after
     * LAUNCHES_UNTIL_PROMPT more launches.
     */
    public static void saveLaterChoice(RatingDialog ratingDialog, Context context) {
        // Example: after Later it writes 0, so showIfNeeded stores 1, 2 and then 3, showing the
        // dialog again on the third call.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_LAUNCH_COUNT, ratingDialog.launchCount).apply();
    }

    public void setDoNotShowAgain(Context context, boolean doNotShowAgain) {
        // Writing false brings the prompt back under the launch count rule.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_DO_NOT_SHOW_AGAIN, doNotShowAgain).apply();
    }
}
