/*
 * Sends the randomcall request with the stored user id and the activity's userType as read when
 * the task runs, not when it was scheduled, and routes the reply to RandomMatchResponseCallback.
 */
package app.ui.listeners;

import app.net.ApiClient;
import app.net.AppPreferences;
import com.selratix.android.userinterface.activities.ActivityRendomMatch;

import java.util.HashMap;
import java.util.Objects;

public final class RandomMatchSearchTask implements Runnable {
  public final ActivityRendomMatch activity;

  public RandomMatchSearchTask(ActivityRendomMatch activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    Objects.requireNonNull(activity);
    ApiClient.requestParams = new HashMap<>();
    ApiClient.requestParams.put("user_id", AppPreferences.preferences.getString("user_id", ""));
    ApiClient.requestParams.put("user_type", activity.userType);
    ApiClient.sendRequest(activity, "randomcall", new RandomMatchResponseCallback(activity));
  }
}
