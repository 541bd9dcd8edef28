/*
 * Handles a tap on a card's call button. Depending on the user's status, it either starts an
 * outgoing video call or shows a toast saying the user cannot be called. The adapter, position and
 * user are captured when the card is bound.
 */
package app.profile.nearby;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selratix.android.userinterface.activities.ActivityWebviewVideoChat;

import app.model.UserProfile;
import app.net.AppPreferences;
import common.calls.AppUtils;

public final class CallClickListener implements View.OnClickListener {
    public final NearbyFragment.NearbyAdapter adapter;
    public final int position;
    public final UserProfile user;

    @Override
    public final void onClick(View view) {
        // The picture and receiver id for the call come from the fragment's current list by
        // position. The status test below uses the user captured at bind time.
        UserProfile callingProfile = adapter.fragment.users.get(position);
        // Status is matched by substring after lower-casing. "online" contains "on", while
        // "offline" does not and falls to the next test. Anything else, such as "busy", gets the
        // engaged toast.
        if (user.getStatus().toLowerCase().contains("on")) {
            String callingURL = AppUtils.createCallingUrl();
            // The call request is sent with the new URL before the call screen opens on that same
            // URL.
            AppUtils.sendCallRequest(adapter.fragment.getContext(), user, callingURL);
            Intent intent = new Intent(adapter.fragment.getActivity(), ActivityWebviewVideoChat.class);
            intent.putExtra("callType", "outgoing");
            intent.putExtra("callingURL", callingURL);
            intent.putExtra(AppPreferences.receiverUrl, callingProfile.getProfilePic());
            intent.putExtra("caller_id", AppPreferences.preferences.getString("user_id", ""));
            intent.putExtra("reciver_id", callingProfile.getUserId());
            adapter.fragment.startActivity(intent);
        } else if (user.getStatus().toLowerCase().contains("off")) {
            Toast.makeText(adapter.fragment.getContext(), "User is offline!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(adapter.fragment.getContext(), "User is engage!", Toast.LENGTH_LONG).show();
        }
    }

    public CallClickListener(NearbyFragment.NearbyAdapter adapter, int position, UserProfile user) {
        this.adapter = adapter;
        this.position = position;
        this.user = user;
    }
}
