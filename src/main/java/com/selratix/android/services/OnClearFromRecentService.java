/*
 * Started from App.onCreate so that onTaskRemoved fires when the user removes the app from
 * recents. It then ends any call in progress, choosing by the class name of
 * App.instance.currentActivity and using the call state in AppPreferences' static fields.
 * Afterwards it marks the stored user Offline in the Realtime Database and stops itself.
 */
package com.selratix.android.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import common.calls.AppUtils;
import app.net.AppPreferences;

import com.google.firebase.database.FirebaseDatabase;
import com.selratix.android.App;

import java.util.Date;

public class OnClearFromRecentService extends Service {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service it is not recreated until started again, which
        // App.onCreate does on each process start.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // getLocalClassName is relative to the package, e.g.
        // userinterface.activities.ActivityBootChat, which the lowercase contains checks below
        // match.
        String currentClassName = App.instance.currentActivity.getLocalClassName();
        if (currentClassName.toLowerCase().contains("activitywebviewvideochat")) {
            if (AppPreferences.callStartTime != null) {
                Date currDate = new Date();
                // Start minus now, made positive: for example, a start 90 500 ms ago gives -90,
                // then 90.
                int elapsedSeconds = (int) (AppPreferences.callStartTime.getTime() - currDate.getTime()) / 1000;
                if (elapsedSeconds < 0) {
                    elapsedSeconds = Math.abs(elapsedSeconds);
                }
                // Only an outgoing call is billed locally: with coins 50 and perCallCoins 10 the
                // stored coins become 40, and absent keys count as 0. Any other callType,
                // including an empty one, ends an incoming call.
                if (AppPreferences.callType.equalsIgnoreCase("outgoing")){
                    AppUtils.endOutgoingCall(this, AppPreferences.callerId, AppPreferences.receiverId, AppPreferences.callRoomUrl, String.valueOf(elapsedSeconds),"true");
                    int coins = AppPreferences.preferences.getInt("coins", 0) - AppPreferences.preferences.getInt("perCallCoins", 0);
                    SharedPreferences.Editor editor = AppPreferences.preferences.edit();
                    editor.putInt("coins", coins);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.apply();
                }else{
                    AppUtils.endIncomingCall(this, AppPreferences.callerId, AppPreferences.receiverId, AppPreferences.callRoomUrl, String.valueOf(elapsedSeconds),"true");
                }

                // Clearing these, and callStartTime above all, means a later task removal without a
                // new call skips this block.
                AppPreferences.callRoomUrl = "";
                AppPreferences.callerId = "";
                AppPreferences.receiverId = "";
                AppPreferences.callStartTime = null;
                AppPreferences.callType = "";
            }
        } else if (currentClassName.toLowerCase().contains("activitybootchat")) {
            // For the boot chat only the shared call fields are reset; no call is ended on the
            // server and no coins change.
            if (AppPreferences.callStartTime != null) {
                Date currDate = new Date();
                int elapsedSeconds = (int) (AppPreferences.callStartTime.getTime() - currDate.getTime()) / 1000;
                if (elapsedSeconds < 0) {
                    elapsedSeconds = Math.abs(elapsedSeconds);
                }
                AppPreferences.callRoomUrl = "";
                AppPreferences.callerId = "";
                AppPreferences.receiverId = "";
                AppPreferences.callStartTime = null;
                AppPreferences.callType = "";
            }
        }
        // Runs whatever the screen, writing to the same status path as
        // MyFirebaseMessagingService.sendUserStatus.
        String userId = AppPreferences.preferences.getString("user_id", "");
        if (!userId.equals("")) {
            FirebaseDatabase.getInstance().getReference("user_status").child(AppPreferences.preferences.getString("user_id", "")).child("current_status").setValue("Offline");
        }
        stopSelf();
    }
}
