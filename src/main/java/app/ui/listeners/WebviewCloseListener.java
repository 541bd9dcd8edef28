/*
 * Close button handler that finishes the web view activity and returns to the screen below it.
 */
package app.ui.listeners;

import android.view.View;

import com.selratix.android.userinterface.activities.ActivityWebview;

public final class WebviewCloseListener implements View.OnClickListener {
  public final ActivityWebview activity;

  public WebviewCloseListener(ActivityWebview activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
