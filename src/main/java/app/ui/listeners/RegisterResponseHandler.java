/*
 * Handles the server's reply to the registration request. When status is "true" in any case, it
 * copies the user record under msg into the preferences, using the same keys the login handler
 * uses. It then hands the returned display name to the activity's openNextScreen. A parse failure
 * goes to onError, which shows a fixed alert.
 */
package app.ui.listeners;

import android.content.SharedPreferences;

import app.net.AppPreferences;
import app.net.ResponseCallback;

import common.calls.AppUtils;

import com.selratix.android.userinterface.activities.RegisterWithPhone;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResponseHandler implements ResponseCallback {
    public final RegisterWithPhone registerActivity;

    public RegisterResponseHandler(RegisterWithPhone registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onSuccess(Object response) {
        try {
            JSONObject job = new JSONObject(String.valueOf(response));
            // Any other status does nothing: no alert, no stored data, no navigation.
            if (job.getString("status").equalsIgnoreCase("true")) {
                JSONObject msg = job.getJSONObject("msg");

                String firebase_id = msg.getString("firebase_id");
                String user_id = msg.getString("user_id");
                String loginWith = msg.getString("login_with");
                String email = msg.getString("email");
                String created_at = msg.getString("created_at");
                String updated_at = msg.getString("updated_at");
                String display_name = msg.getString("display_name");
                String profile_pic = msg.getString("profile_pic");
                String coins = msg.getString("coins");
                String is_subscription = msg.getString("is_subscription");
                String subscription_id = msg.getString("subscription_id");
                String bio = msg.getString("bio");

                // Unlike the login handler, this one writes no gender, birth date or notification
                // setting, so values stored earlier stay as they are.
                SharedPreferences.Editor editProfile = AppPreferences.preferences.edit();
                editProfile.putString("firebase_id", firebase_id);
                editProfile.putString("user_id", user_id);
                editProfile.putString("login_with", loginWith);
                editProfile.putString("email", email);
                editProfile.putString("created_at", created_at);
                editProfile.putString("updated_at", updated_at);
                editProfile.putString("profile_pic", profile_pic);
                editProfile.putString("display_name", display_name);
                // coins must parse as an int, for example "0" is stored as 0.
                editProfile.putInt("coins", Integer.parseInt(coins));
                editProfile.putString("isSuscribe", is_subscription);
                editProfile.putString("SuscribeID", subscription_id);
                editProfile.putString("bio", bio);
                editProfile.putString("referby", "");
                editProfile.apply();

                registerActivity.openNextScreen(display_name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(e.getMessage());
        }
    }

    @Override
    public void onError(String error_message) {
        // The passed message is not displayed; every failure shows the same alert.
        AppUtils.showAlert(registerActivity, "Error From server Side. Please Try After Some Time!", true);
    }
}
