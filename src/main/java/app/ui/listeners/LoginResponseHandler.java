/*
 * Handles the server's reply to the login request. It hides the progress bar and parses the reply
 * as JSON. When status is "true" in any case, it copies the user record under msg into the shared
 * preferences. It then routes either to the profile screen in new-profile mode or to the home
 * screen, clearing the task stack in both cases. Parse failures and request errors both hide the
 * progress bar and show one fixed alert.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.net.AppPreferences;
import app.net.ResponseCallback;

import common.calls.AppUtils;

import com.selratix.android.userinterface.activities.HomeActivity;
import com.selratix.android.userinterface.activities.LogIn;
import com.selratix.android.userinterface.activities.ProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseHandler implements ResponseCallback {
    public final LogIn activity;
    /**
     * The picture and name given by the caller are forwarded to the profile screen only when the
     * server returns an empty display name.
     */
    public final String profilePic;
    public final String displayName;

    public LoginResponseHandler(LogIn activity, String profilePic, String displayName) {
        this.activity = activity;
        this.profilePic = profilePic;
        this.displayName = displayName;
    }

    @Override
    public void onSuccess(Object response) {
        try {
            activity.progressBar.setVisibility(View.GONE);
            JSONObject job = new JSONObject(String.valueOf(response));
            // A status other than "true" does nothing beyond hiding the progress bar: no
            // preferences are written and no screen opens.
            if (job.getString("status").equalsIgnoreCase("true")) {
                JSONObject msg = job.getJSONObject("msg");

                // getString throws JSONException when any of these keys is missing, so a reply
                // lacking even one key stores nothing and ends in onError.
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
                String is_notify = msg.getString("is_notify");
                String gender = msg.getString("gender");
                String dob = msg.getString("dob");

                SharedPreferences.Editor editProfile = AppPreferences.preferences.edit();
                editProfile.putString("firebase_id", firebase_id);
                editProfile.putString("user_id", user_id);
                editProfile.putString("login_with", loginWith);
                editProfile.putString("email", email);
                editProfile.putString("created_at", created_at);
                editProfile.putString("updated_at", updated_at);
                editProfile.putString("profile_pic", profile_pic);
                editProfile.putString("display_name", display_name);
                // coins must parse as an int, for example "150" is stored as 150. A non-integer
                // value throws NumberFormatException, which is not a JSONException.
                editProfile.putInt("coins", Integer.parseInt(coins));
                // Subscription fields are stored under the keys isSuscribe and SuscribeID, not
                // under the reply's key names, so readers must use these keys.
                editProfile.putString("isSuscribe", is_subscription);
                editProfile.putString("SuscribeID", subscription_id);
                editProfile.putString("bio", bio);
                // referby is reset to empty on every successful login.
                editProfile.putString("referby", "");
                editProfile.putString("gender", gender);
                editProfile.putString("birthdate", dob);
                // Any is_notify value containing "true", matched case-sensitively, turns
                // notifications on. Everything else, such as "True" or "1", turns them off.
                if (is_notify.contains("true")) {
                    editProfile.putBoolean("notification_setting", true);
                } else {
                    editProfile.putBoolean("notification_setting", false);
                }
                // apply writes to disk asynchronously, but the in-memory preferences already hold
                // the new values when the next screen starts.
                editProfile.apply();

                // Only an exactly empty display name sends the user to ProfileActivity with MODE
                // "N". finishAffinity then removes the login screen and those below it in the
                // task.
                if (display_name.equalsIgnoreCase("")) {
                    Intent in = new Intent(activity, ProfileActivity.class);
                    in.putExtra("MODE", "N");
                    in.putExtra("profile_pic", profilePic);
                    in.putExtra("display_name", displayName);
                    activity.startActivity(in);
                    activity.finishAffinity();
                } else {
                    Intent in = new Intent(activity, HomeActivity.class);
                    activity.startActivity(in);
                    activity.finishAffinity();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(e.getMessage());
        }
    }

    @Override
    public void onError(String error_message) {
        activity.progressBar.setVisibility(View.GONE);
        // The passed message is not displayed; every failure shows the same alert, with true as
        // the last argument.
        AppUtils.showAlert(activity, "Error From server Side. Please Try After Some Time!", true);
    }
}
