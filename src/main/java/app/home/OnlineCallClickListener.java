/*
 * Starts an outgoing video call to the user at a list position, but only if that user's status
 * reads as online. One calling URL is sent to the callee through AppUtils.sendCallRequest and also
 * passed to the web video chat screen, together with the caller and receiver ids. Any other status
 * only shows a toast.
 */
package app.home;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.model.UserProfile;
import app.net.AppPreferences;

import com.selratix.android.userinterface.activities.ActivityWebviewVideoChat;

public final class OnlineCallClickListener implements View.OnClickListener {

    public final HotUserListFragment.UserAdapter holder;
    public final int position;

    public OnlineCallClickListener(HotUserListFragment.UserAdapter fragment, int position) {
        this.holder = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        final UserProfile user = holder.fragment.users.get(position);
        String status = user.getStatus();
        // The checks are substring tests on the lowercased status, made in order. "online" matches
        // "on". "offline" has no "on" and matches "off". Anything else, such as "busy", is
        // reported as engaged.
        if (status.toLowerCase().contains("on")) {
            // The same callingURL goes both to AppUtils.sendCallRequest and to the video chat screen.
            String callingURL = common.calls.AppUtils.createCallingUrl();
            common.calls.AppUtils.sendCallRequest(holder.fragment.getContext(), user, callingURL);
            // start the webpage video chat
            Intent intent = new Intent(holder.fragment.getActivity(), ActivityWebviewVideoChat.class);
            intent.putExtra("callType", "outgoing");
            intent.putExtra("callingURL", callingURL);
            intent.putExtra(AppPreferences.receiverUrl, user.getProfilePic());
            intent.putExtra("caller_id", AppPreferences.preferences.getString("user_id", ""));
            // The extra key is spelled reciver_id, so the receiving screen must read that exact
            // key.
            intent.putExtra("reciver_id", user.getUserId());
            holder.fragment.startActivity(intent);

        } else if (status.toLowerCase().contains("off")) {
            Toast.makeText(holder.fragment.getContext(), "User is offline!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(holder.fragment.getContext(), "User is engage!", Toast.LENGTH_LONG).show();
        }
    }
}
