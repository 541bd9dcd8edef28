/*
 * Shows the searching animation and texts, then posts a RandomMatchSearchTask to run 2000 ms later
 * on the click thread's looper; each click posts its own search.
 */
package app.ui.listeners;

import android.os.Handler;
import android.view.View;

import com.selratix.android.userinterface.activities.ActivityRendomMatch;

public final class RandomMatchStartListener implements View.OnClickListener {
  public final ActivityRendomMatch activity;

  public RandomMatchStartListener(ActivityRendomMatch activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.animationView.setVisibility(View.VISIBLE);
    activity.matchText.setVisibility(View.VISIBLE);
    activity.desireText.setVisibility(View.VISIBLE);
    new Handler().postDelayed(new RandomMatchSearchTask(activity), 2000);
  }
}
