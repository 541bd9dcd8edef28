/*
 * Close button handler that finishes the web video chat activity, removing that call screen from
 * the back stack.
 */
package app.ui.listeners;

import android.view.View;

import com.selratix.android.userinterface.activities.ActivityWebviewVideoChat;

public final class VideoChatCloseListener implements View.OnClickListener {
  public final ActivityWebviewVideoChat activity;

  public VideoChatCloseListener(ActivityWebviewVideoChat activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
