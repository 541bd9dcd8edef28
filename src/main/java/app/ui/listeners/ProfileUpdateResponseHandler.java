/*
 * Handles the reply to an updateprofile request and first dismisses the shared progress dialog.
 * When status is "true" in any case, it copies the returned profile fields under msg into the
 * preferences. For a new profile (mode "N") it then starts the home screen and clears the task;
 * when editing, it just finishes the profile screen. Any other status, or a parse error, goes to
 * onError.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.SharedPreferences;

import app.net.AppPreferences;
import app.net.ResponseCallback;

import common.calls.AppUtils;

import com.selratix.android.userinterface.activities.HomeActivity;
import com.selratix.android.userinterface.activities.ProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUpdateResponseHandler implements ResponseCallback {
    public final ProfileActivity activity;

    public ProfileUpdateResponseHandler(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        try {
            AppUtils.progressDialog.dismiss();
            JSONObject job = new JSONObject(String.valueOf(response));
            // For any other status, the msg text, or "" when msg is absent, is passed to onError,
            // which does not display it.
            if (job.getString("status").equalsIgnoreCase("true")) {

                // Every listed key must be present; one missing key throws JSONException and
                // nothing is stored.
                JSONObject msg = job.getJSONObject("msg");
                String profile_pic = msg.getString("profile_pic");
                String display_name = msg.getString("display_name");
                String gender = msg.getString("gender");
                String city = msg.getString("city");
                String country = msg.getString("country");
                String country_code = msg.getString("country_code");
                String dob = msg.getString("dob");
                String bio = msg.getString("bio");

                SharedPreferences.Editor editProfile = AppPreferences.preferences.edit();
                editProfile.putString("profile_pic", profile_pic);
                editProfile.putString("display_name", display_name);
                editProfile.putString("gender", gender);
                editProfile.putString("city", city);
                editProfile.putString("country", country);
                editProfile.putString("country_code", country_code);
                // dob is stored under birthdate, the same key LoginResponseHandler writes.
                editProfile.putString("birthdate", dob);
                editProfile.putString("bio", bio);
                editProfile.apply();

                if (activity.mode.equals("N")) {
                    activity.startActivity(new Intent(activity, HomeActivity.class));
                    activity.finishAffinity();
                } else {
                    activity.finish();
                }
            } else {
                onError(job.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(e.getMessage());
        }
    }

    @Override
    public void onError(String error_message) {
        AppUtils.progressDialog.dismiss();
        // Unlike the login handler's alert, this one passes false as the last argument.
        AppUtils.showAlert(activity, "Error From server Side. Please Try After Some Time!", false);
    }
}
