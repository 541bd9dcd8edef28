/*
 * Starts Google sign-in. Both login buttons are disabled so no second login starts meanwhile, and
 * the sign-in intent launches with request code 9001 for the activity's result handling.
 */
package app.ui.listeners;

import android.view.View;

import com.selratix.android.userinterface.activities.LogIn;

public final class GoogleSignInClickListener implements View.OnClickListener {
  public final LogIn activity;

  public GoogleSignInClickListener(LogIn activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.googleButton.setEnabled(false);
    activity.phoneButton.setEnabled(false);
    activity.startActivityForResult(activity.googleSignInClient.getSignInIntent(), 9001);
  }
}
