/*
 * Dialog button handler that cancels its own dialog; the HomeActivity given to the constructor is
 * not kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.selratix.android.userinterface.activities.HomeActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {
  public DialogCancelListener(HomeActivity activity) {

  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
  }
}
