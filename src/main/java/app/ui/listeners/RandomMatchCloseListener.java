/*
 * Close button handler for the random match screen that finishes the activity, returning to the
 * screen beneath it in the back stack.
 */
package app.ui.listeners;

import android.view.View;

import com.selratix.android.userinterface.activities.ActivityRendomMatch;

public final class RandomMatchCloseListener implements View.OnClickListener {
  public final ActivityRendomMatch activity;

  public RandomMatchCloseListener(ActivityRendomMatch activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
