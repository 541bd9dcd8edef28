/*
 * Handles the later button by calling RatingDialog.onLaterChosen and then saveLaterChoice for the
 * stored dialog and context, the same pair RateDialogCancelListener runs on cancel.
 */
package app.ui.rating;

import android.content.Context;
import android.content.DialogInterface;

public class RateLaterListener implements DialogInterface.OnClickListener {

    public final RatingDialog ratingDialog;
    public final Context context;

    public RateLaterListener(RatingDialog ratingDialog, Context context) {
        this.ratingDialog = ratingDialog;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        RatingDialog.onLaterChosen(ratingDialog, context);
        RatingDialog.saveLaterChoice(ratingDialog, context);
    }
}
