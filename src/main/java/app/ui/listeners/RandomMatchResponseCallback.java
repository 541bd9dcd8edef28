/*
 * Handles the randomcall response. It parses the msg array into UserProfile objects on the
 * activity, advances matchIndex, which also chooses the user_type sent by the next search, and
 * then opens the first match.
 */
package app.ui.listeners;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selratix.android.userinterface.activities.ActivityRendomMatch;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.model.UserProfile;
import app.net.ResponseCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RandomMatchResponseCallback implements ResponseCallback {
    public final ActivityRendomMatch activity;

    public RandomMatchResponseCallback(ActivityRendomMatch activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // Cleared before parsing, so a failed parse or a non-true status leaves an empty list.
        activity.matchedUsers.clear();

        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(data));
            String success = jsonObject.getString("status");

            if (success.equalsIgnoreCase("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("msg");

                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<UserProfile>>() {
                }.getType();

                activity.matchedUsers = gson.fromJson(String.valueOf(jsonArray), listType);

                int matchIndex = activity.matchIndex;

                // Trace from 0: the first response sets userType to empty and leaves the index at
                // 1. Later ones go 1 to 2 up to 4 to 5, and at 5 userType becomes bot and the
                // index ends at 1.
                if (matchIndex == 0) {
                    activity.userType = "";
                } else if (matchIndex == 5) {
                    activity.matchIndex = 0;
                    activity.userType = "bot";
                }

                activity.matchIndex = activity.matchIndex + 1;

                ActivityRendomMatch.openFirstMatch(activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {

    }
}
