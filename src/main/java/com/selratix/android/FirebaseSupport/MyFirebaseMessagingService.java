/*
 * Handles Firebase Cloud Messaging for the app, routing data pushes by their title. A
 * Video_calling_Activity title opens VideoCallRecievedActivity and marks both users Busy. A reject
 * title marks them Online and broadcasts Reject_call_Activity, and an accept title broadcasts
 * Accept_call_Activity. Statuses go to the Realtime Database at user_status/<user
 * id>/current_status through sendUserStatus. A refreshed token is sent to the server through
 * ApiClient's shared static request map, but only when a user id is stored.
 */
package com.selratix.android.FirebaseSupport;

import android.content.Intent;

import app.net.AppPreferences;
import app.net.ApiClient;
import app.network.callback.JsonResponseCallback;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selratix.android.App;
import com.selratix.android.userinterface.activities.VideoCallRecievedActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Handles an incoming push message with a data payload.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Messages without a data payload, such as notification-only ones, are ignored.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            String title = data.get("title");
            String body = data.get("body");
            String extra_text = data.get("extra_text");
            String icon = data.get("icon");
            // Exact match ignoring case, unlike the contains tests of the branches below.
            if (title.equalsIgnoreCase("Video_calling_Activity")) {

                JSONObject obj = null;
                String dataUserId = "";
                String callder_user_id = "";
                String room_url = "";
                // All three keys are read before any status is written, so a missing key, say
                // reciver_user_id, throws first and leaves both users' statuses unchanged.
                try {
                    obj = new JSONObject(extra_text);
                    room_url = obj.getString("roomurl");
                    callder_user_id = obj.getString("caller_user_id");

                    dataUserId = obj.getString("reciver_user_id");
                    sendUserStatus(dataUserId,"Busy");
                    sendUserStatus(callder_user_id,"Busy");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The call screen opens even if parsing failed, getting the raw extra_text to read
                // itself; NEW_TASK is needed to start an activity from a service context.
                Intent i = new Intent(MyFirebaseMessagingService.this, VideoCallRecievedActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("notification_extra_data", extra_text);

                startActivity(i);
            } else if(title.contains(("Reject_call_Activity")) || (title.equalsIgnoreCase("Reject_call_Activity"))) {
                JSONObject obj = null;
                String dataUserId = "";
                String callder_user_id = "";
                String room_url = "";
                try {
                    obj = new JSONObject(extra_text);
                    room_url = obj.getString("roomurl");
                    callder_user_id = obj.getString("caller_user_id");

                    dataUserId = obj.getString("reciver_user_id");
                    sendUserStatus(dataUserId,"Online");
                    sendUserStatus(callder_user_id,"Online");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An implicit broadcast carrying only the action; receivers registered for that
                // action get it.
                Intent intent = new Intent();
                intent.setAction("Reject_call_Activity");
                sendBroadcast(intent);

            } else if(title.contains(("Accept_call_Activity"))) {

                Intent intent = new Intent();
                intent.setAction("Accept_call_Activity");
                sendBroadcast(intent);

            }

            if (App.instance.initialized == true) {

            }
        }
    }

    /**
     * Sends the given notification token to the server for the signed-in user.
     */
    @Override
    public void onNewToken(String token) {
        String userId = AppPreferences.preferences.getString("user_id", "");
        if (!userId.equals("")) {
            // requestParams is one static map shared by every request, so a fresh one is assigned
            // before it is filled.
            ApiClient.requestParams = new HashMap<>();
            ApiClient.requestParams.put("user_id", AppPreferences.preferences.getString("user_id", ""));
            ApiClient.requestParams.put("notification_token", token);
            ApiClient.sendRequest(this, "fcmtoken_update", new JsonResponseCallback(this));
        }
    }

    public void sendUserStatus(String user_id, String status) {
        // An empty id writes nothing.
        if (!user_id.equals("")) {
            FirebaseDatabase.getInstance().getReference("user_status").child(user_id).child("current_status").setValue(status);
        }
    }

}
