/*
 * Handles the server reply to saving the notification setting. The progress dialog is dismissed on
 * both success and error. Only a reply whose status is "true" shows a toast and stores the chosen
 * value as the notification_setting preference.
 */
package app.home;

import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.AppPreferences;
import app.net.ResponseCallback;
import common.calls.AppUtils;

public class NotificationSettingCallback implements ResponseCallback {
    public final ProfileFragment owner;
    public final String settingValue;

    public NotificationSettingCallback(
            ProfileFragment owner,
            String settingValue) {
        this.owner = owner;
        this.settingValue = settingValue;
    }

    @Override
    public void onSuccess(Object object) {
        try {
            // Dismissed before parsing, so the dialog closes even when the reply is not valid
            // JSON.
            AppUtils.progressDialog.dismiss();

            String result = String.valueOf(object);
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getString("status").equalsIgnoreCase("true")) {

                Toast.makeText(owner.getContext(), "Notification Setting Saved", Toast.LENGTH_LONG).show();

                SharedPreferences.Editor editor = AppPreferences.preferences.edit();

                // settingValue is matched by substring: "true" stores true, while "false" or any
                // value without "true" stores false.
                if (settingValue.contains("true")) {

                    editor.putBoolean("notification_setting", true);

                } else {

                    editor.putBoolean("notification_setting", false);

                }
                // apply writes the preference in the background without blocking this callback.
                editor.apply();
            }

        } catch (JSONException e) {
            // A malformed reply or a missing status key ends up here, and then nothing is saved
            // and no toast shows.
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String error) {
        AppUtils.progressDialog.dismiss();
    }
}
