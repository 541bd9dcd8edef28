/*
 * Handles a network response by converting the result to text, parsing it as a JSON object and
 * comparing its "status" value case-insensitively with "true".
 */
package app.network.callback;

import app.net.ResponseCallback;

import com.selratix.android.FirebaseSupport.MyFirebaseMessagingService;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseCallback implements ResponseCallback {
    public JsonResponseCallback(MyFirebaseMessagingService myFirebaseMessagingService) {
    }

    @Override
    public void onSuccess(Object result) {
        String respon = String.valueOf(result);
        try {
            JSONObject reportObjectResponse = new JSONObject(respon);
            if (reportObjectResponse.getString("status").equalsIgnoreCase("true")) {
            }
        } catch (JSONException e) {
            // A malformed body or a missing "status" key throws JSONException, and only its stack
            // trace is printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
    }
}
