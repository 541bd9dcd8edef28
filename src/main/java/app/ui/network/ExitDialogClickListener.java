/*
 * Dialog button handler: with finishApp true it closes the activity and every activity below it in
 * its task with the same affinity; otherwise it only dismisses the dialog.
 */
package app.ui.network;

import android.app.Activity;
import android.content.DialogInterface;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final boolean finishApp;
    public final Activity activity;

    public ExitDialogClickListener(boolean finishApp, Activity activity) {
        this.finishApp = finishApp;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (finishApp)
            activity.finishAffinity();
        else {
            dialog.dismiss();

        }
    }
}
