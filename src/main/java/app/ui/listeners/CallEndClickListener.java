/*
 * Ends a video call from a button. It leaves the call screen and shows a toast. If the call had a
 * start time, it records the call's length through saveCallHistory and clears the shared call
 * state in AppPreferences.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import app.net.AppPreferences;

import com.selratix.android.userinterface.activities.ActivityBootChat;

import java.util.Date;

public final class CallEndClickListener implements View.OnClickListener {
    public final ActivityBootChat activity;

    @Override
    public final void onClick(View view) {
        ActivityBootChat videoCall = this.activity;
        videoCall.onBackPressed();
        Toast.makeText(videoCall, "Call ended!", Toast.LENGTH_LONG).show();
        videoCall.callDate = new Date();
        if (videoCall.callStartTime != null) {
            videoCall.callDate = new Date();
            // Start minus end is negative for a finished call, so the abs below gives the elapsed
            // seconds. For example, a 90-second call gives -90000 ms, then -90, then 90.
            int diffInSec = (int) (videoCall.callStartTime.getTime() - videoCall.callDate.getTime()) / 1000;
            if (diffInSec < 0) {
                diffInSec = Math.abs(diffInSec);
            }
            videoCall.saveCallHistory(diffInSec + "");
            // These fields are cleared only when a start time existed; otherwise they keep their
            // values.
            AppPreferences.callRoomUrl = "";
            AppPreferences.callerId = "";
            AppPreferences.receiverId = "";
            AppPreferences.callStartTime = null;
            AppPreferences.callType = "";
        }
    }

    public CallEndClickListener(ActivityBootChat videoCall) {
        this.activity = videoCall;
    }
}
