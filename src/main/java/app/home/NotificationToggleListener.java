/*
 * Sends the notification switch's new state to the server. Each toggle shows a progress dialog,
 * builds fresh request params with the stored user id and the flag, and calls
 * "set_notification_indicate". The reply goes to NotificationSettingCallback together with the
 * value that was sent.
 */
package app.home;

import android.widget.CompoundButton;

import app.net.ApiClient;
import app.net.AppPreferences;

import java.util.HashMap;

public final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final ProfileFragment fragment;

    public NotificationToggleListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is sent as the text "true" or "false", not as a boolean.
        String is_notification = isChecked ? "true" : "false";
        common.calls.AppUtils.showProgressDialog(fragment.getActivity());
        ApiClient.requestParams = new HashMap<>();
        ApiClient.requestParams.put("user_id", AppPreferences.preferences.getString("user_id", ""));
        ApiClient.requestParams.put("is_notification", is_notification);
        ApiClient.sendRequest(fragment.getContext(), "set_notification_indicate",
                new NotificationSettingCallback(fragment, is_notification));
    }
}
