/*
 * Handles the call button on another user's profile, where the viewed user's status string decides
 * between placing a call and showing a toast. To place a call it creates a calling value with
 * AppUtils and sends a call request to the viewed user. It then opens the video chat screen as an
 * outgoing call, passing the receiver's picture and both user ids.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.net.AppPreferences;

import common.calls.AppUtils;

import com.selratix.android.userinterface.activities.ActivityWebviewVideoChat;
import com.selratix.android.userinterface.activities.ProfileOtherUserActivity;

public final class CallButtonClickListener implements View.OnClickListener {
    public final ProfileOtherUserActivity otherProfileActivity;

    public CallButtonClickListener(ProfileOtherUserActivity otherProfileActivity) {
        this.otherProfileActivity = otherProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        // The status is lower-cased and tested for "on" first, so any status containing "on"
        // places a call. A status with neither "on" nor "off", such as "busy", falls to the last
        // toast.
        if (otherProfileActivity.user.getStatus().toLowerCase().contains("on")) {
            // The same channel value goes to AppUtils.sendCallRequest and to the call screen as callingURL.
            String channelID = AppUtils.createCallingUrl();

            AppUtils.sendCallRequest(otherProfileActivity, otherProfileActivity.user, channelID);

            Intent in = new Intent(otherProfileActivity, ActivityWebviewVideoChat.class);
            in.putExtra("callType", "outgoing");
            in.putExtra("callingURL", channelID);
            in.putExtra(AppPreferences.receiverUrl, otherProfileActivity.user.getProfilePic());
            // The caller id falls back to an empty string when no user_id is stored.
            in.putExtra("caller_id", AppPreferences.preferences.getString("user_id", ""));
            in.putExtra("reciver_id", otherProfileActivity.user.getUserId());
            otherProfileActivity.startActivity(in);
        } else if (otherProfileActivity.user.getStatus().toLowerCase().contains("off")) {
            Toast.makeText(otherProfileActivity, "User is offline!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(otherProfileActivity, "User is engage!", Toast.LENGTH_LONG).show();
        }
    }
}
