/*
 * Handles the accept button on an incoming video call. It silences the ringtone and vibration and
 * reports the acceptance to the server through ApiClient with the call's ids and room. When
 * notificationData is not empty, it also switches to the web video chat screen and closes itself.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.net.ApiClient;
import app.net.AppPreferences;
import app.ui.network.CallAcceptResponseParser;
import com.selratix.android.userinterface.activities.ActivityWebviewVideoChat;
import com.selratix.android.userinterface.activities.VideoCallRecievedActivity;

import java.util.HashMap;

public final class CallAcceptListener implements View.OnClickListener {
  public final VideoCallRecievedActivity activity;

  public CallAcceptListener(VideoCallRecievedActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (activity.ringtonePlayer != null) {
      activity.ringtonePlayer.stop();
    }

    // vibrator is used without a null check, unlike ringtonePlayer, so the activity must set it
    // before any click.
    activity.vibrator.cancel();

    final String callerUserId = activity.callerUserId;
    final String receiverUserId = activity.receiverUserId;
    final String url = activity.roomUrl;

    // Parameters travel through the static ApiClient.requestParams map, which is replaced with a
    // fresh map here and filled before sendRequest, so no keys from an earlier request remain.
    ApiClient.requestParams = new HashMap<>();
    ApiClient.requestParams.put("caller_user_id", callerUserId);
    ApiClient.requestParams.put("reciver_user_id", receiverUserId);
    ApiClient.requestParams.put("roomurl", url);
    // Picture and name come from this device's stored preferences and fall back to empty strings
    // when absent.
    ApiClient.requestParams.put("caller_profile_url", AppPreferences.preferences.getString("profile_pic", ""));
    ApiClient.requestParams.put("caller_name", AppPreferences.preferences.getString("display_name", ""));
    ApiClient.requestParams.put("duration", "0");
    ApiClient.requestParams.put("isNotify", "true");

    ApiClient.sendRequest(activity, "callaccept", new CallAcceptResponseParser());

    // Navigation does not wait for the callaccept response. With an empty notificationData the
    // click only stops the alerts and sends the request, and this screen stays open.
    if (!activity.notificationData.equalsIgnoreCase("")) {
      Intent intent = new Intent(activity, ActivityWebviewVideoChat.class);
      intent.putExtra("callType", "incomming");
      intent.putExtra("callingURL", activity.roomUrl);
      intent.putExtra("caller_id", activity.callerUserId);
      intent.putExtra("reciver_id", activity.receiverUserId);
      activity.startActivity(intent);
      activity.finish();
    }
  }
}
