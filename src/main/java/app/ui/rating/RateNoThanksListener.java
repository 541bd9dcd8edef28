/*
 * Handles the no-thanks button by setting the dialog's do-not-show-again choice to true through
 * setDoNotShowAgain with the stored context; this click does nothing else.
 */
package app.ui.rating;

import android.content.Context;
import android.content.DialogInterface;

public class RateNoThanksListener implements DialogInterface.OnClickListener {

    public final RatingDialog ratingDialog;
    public final Context context;

    public RateNoThanksListener(RatingDialog ratingDialog, Context context) {
        this.ratingDialog = ratingDialog;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ratingDialog.setDoNotShowAgain(context, true);
    }
}
