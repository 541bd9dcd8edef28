/*
 * Handles the reply to the splash screen's coin request. On a "true" status it stores msg.coin as
 * the int preference "coins". It finishes the splash activity after either status, after a JSON
 * error and after a network error.
 */
package app.ui.listeners;

import android.content.SharedPreferences;

import app.net.AppPreferences;
import app.net.ResponseCallback;

import com.selratix.android.userinterface.activities.SplashScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashCoinsCallback implements ResponseCallback {

    public final SplashScreen activity;

    public SplashCoinsCallback(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        try {
            JSONObject response = new JSONObject(String.valueOf(object));

            String status = response.getString("status");
            if (status.equalsIgnoreCase("true")) {

                JSONObject msg = response.getJSONObject("msg");
                String coins = msg.getString("coin");

                SharedPreferences.Editor editor = AppPreferences.preferences.edit();
                // coin arrives as text and must be a whole number, so "150" stores 150. parseInt
                // throws NumberFormatException, which the JSONException handler does not catch.
                editor.putInt("coins", Integer.parseInt(coins));
                // apply writes the value asynchronously, so finishing right after does not wait
                // for the disk.
                editor.apply();
            }
            // Reached for both status outcomes.
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public void onError(String error) {
        // The error text is ignored, and the splash screen closes without storing coins.
        activity.finish();
    }
}
