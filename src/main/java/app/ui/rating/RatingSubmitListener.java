/*
 * Acts on the rating dialog's submit button, but does nothing unless the config has a listener.
 * Ratings at or above config.threshold send the user to the app's store page and set
 * do-not-show-again. A rating of zero only shows a toast and saves nothing. Any other low rating
 * shows a progress dialog for 1500 ms and then sets do-not-show-again.
 */
package app.ui.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;
import android.widget.Toast;

import com.selratix.android.R;
import com.selratix.android.userinterface.activities.HomeActivity;


public class RatingSubmitListener implements DialogInterface.OnClickListener {
    public final RatingDialog ratingDialog;
    public final Context context;


    public RatingSubmitListener(RatingDialog ratingDialog, Context context) {
        this.ratingDialog = ratingDialog;
        this.context = context;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int which) {


        if (ratingDialog.config.listener != null) {
            // The rating is a float compared with the integer threshold: with threshold 4, ratings
            // of 4.0 or 4.5 open the store and 3.5 takes the low path; with threshold 0, even zero
            // stars opens the store.
            RatingBar starsView = ratingDialog.dialogView.findViewById(R.id.ratingBar);
            // check if user has given as many stars as the threshold, or more
            if (starsView.getRating() >= ratingDialog.config.threshold) {

                //--- Give rating in playstore---------
                HomeActivity.RateDialogListener homeListener = (HomeActivity.RateDialogListener) ratingDialog.config.listener;
                // config.listener must be a HomeActivity.RateDialogListener; its activity, not the
                // dialog's context, starts the store intent.
                Context activityContext = homeListener.activity;

                Uri my_app_otherapps_uri = Uri.parse(new StringBuilder("market://details?id=").append(activityContext.getPackageName()).toString());

                Intent rate_via_otherapps_intent = new Intent(Intent.ACTION_VIEW, my_app_otherapps_uri);

                // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task.
                rate_via_otherapps_intent
                        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                try {
                    // Throws ActivityNotFoundException when nothing handles market links, which
                    // sends the user to the web store page instead.
                    activityContext.startActivity(rate_via_otherapps_intent);
                } catch (ActivityNotFoundException e) {
                    // No market app available. open in browser....

                    activityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder("http://play.google.com/store/apps/details?id=").append(activityContext.getPackageName()).toString())));
                }

                ratingDialog.setDoNotShowAgain(context, true);
            } else {

                //------------- below the threshold ----------

                if (starsView.getRating() == 0) {
                    // Zero stars saves no do-not-show choice; the user is only asked to pick a
                    // rating.
                    Toast.makeText(context, R.string.nc_utils_rate_dialog_please_select_a_rating, Toast.LENGTH_SHORT).show();
                } else {


                    final android.app.ProgressDialog progressDialog = new android.app.ProgressDialog(context);
                    progressDialog.setTitle(R.string.nc_utils_feedback_loading);
                    progressDialog.setMessage(context.getString(R.string.nc_utils_feedback_please_wait));
                    progressDialog.show();

                    //---- set 1500 milisecond to cancel progresebar --------
                    android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // Runs after the delay whether or not the progress dialog was still
                            // showing.
                            ratingDialog.setDoNotShowAgain(context, true);


                        }
                    }, 1500);
                }

            }
        }
    }
}
