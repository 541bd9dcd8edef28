/*
 * Handles a tap on a recommended user's request button. It records the tapped position as the
 * adapter's selection and looks the user up in the fragment's list. Depending on that user's
 * status, it either starts an outgoing video call or shows a toast.
 */
package app.home;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selratix.android.userinterface.activities.ActivityWebviewVideoChat;

import app.model.UserProfile;
import app.net.AppPreferences;
import common.calls.AppUtils;

public class ItemClickListener implements View.OnClickListener {
    public final RecommendFragment.RecommendAdapter adapter;
    public final int position;

    public ItemClickListener(RecommendFragment.RecommendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // selectedPosition is set before the lookup, so the adapter's selection matches the user
        // acted on.
        adapter.selectedPosition = position;
        // The user is read at click time, so the list and status are as they are now, not as they
        // were at bind.
        UserProfile user = adapter.owner.users.get(adapter.selectedPosition);
        // For example, "Online" lowercases to "online", contains "on" and starts a call. "Offline"
        // has no "on" but matches "off". Any other status, such as "busy", gets the engaged toast.
        if (user.getStatus().toLowerCase().contains("on")) {

            // The same uuid is handed to AppUtils.sendCallRequest and sent as the callingURL extra.
            String uuid = AppUtils.createCallingUrl();
            AppUtils.sendCallRequest(adapter.owner.getContext(), user, uuid);
            Intent intent = new Intent(adapter.owner.getActivity(), ActivityWebviewVideoChat.class);
            intent.putExtra("callType", "outgoing");
            intent.putExtra("callingURL", uuid);
            intent.putExtra(AppPreferences.receiverUrl, user.getProfilePic());
            // The caller id comes from the stored user_id preference and is empty when none is
            // saved.
            intent.putExtra("caller_id", AppPreferences.preferences.getString("user_id", ""));
            intent.putExtra("reciver_id", user.getUserId());
            adapter.owner.startActivity(intent);

        } else if (user.getStatus().toLowerCase().contains("off")) {

            Toast.makeText(adapter.owner.getContext(), "User is offline!", Toast.LENGTH_LONG).show();

        } else {

            Toast.makeText(adapter.owner.getContext(), "User is engage!", Toast.LENGTH_LONG).show();

        }
    }
}
