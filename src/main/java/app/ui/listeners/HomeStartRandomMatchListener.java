/*
 * Opens the random match screen straight away with no ad step, unlike
 * HomeRandomMatchClickListener.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selratix.android.userinterface.activities.ActivityRendomMatch;
import com.selratix.android.userinterface.activities.HomeActivity;

import java.util.Objects;

public final class HomeStartRandomMatchListener implements View.OnClickListener {
  public final HomeActivity activity;

  public HomeStartRandomMatchListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // The local Activity variable shadows the field; requireNonNull throws at once if it is null.
    Activity activity = this.activity;
    Objects.requireNonNull(activity);
    Intent intent = new Intent(activity, ActivityRendomMatch.class);
    activity.startActivity(intent);
  }
}
