/*
 * When the rating dialog is cancelled, for example with the back button, it takes the same steps
 * as the later button: onLaterChosen, then saveLaterChoice, in that order.
 */
package app.ui.rating;

import android.content.Context;
import android.content.DialogInterface;

public class RateDialogCancelListener implements DialogInterface.OnCancelListener {
    public final RatingDialog ratingDialog;
    public final Context context;

    public RateDialogCancelListener(RatingDialog ratingDialog, Context context) {
        this.ratingDialog = ratingDialog;
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        RatingDialog.onLaterChosen(ratingDialog, context);
        RatingDialog.saveLaterChoice(ratingDialog, context);
    }
}
