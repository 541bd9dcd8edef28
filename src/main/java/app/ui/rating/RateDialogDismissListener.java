/*
 * On any dismissal of the rating dialog, whether by button, by cancel or from code, it empties the
 * dialog's items list.
 */
package app.ui.rating;

import android.content.DialogInterface;

public class RateDialogDismissListener implements DialogInterface.OnDismissListener {

    public final RatingDialog ratingDialog;

    public RateDialogDismissListener(RatingDialog ratingDialog) {
        this.ratingDialog = ratingDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ratingDialog.items.clear();
    }
}
