/*
 * Parses the reply to the "hot" users request into the fragment's user list and refreshes its
 * adapter. On a "true" status, the "msg" array becomes UserProfile objects through Gson and
 * replaces fragment.users. onError does nothing.
 */
package app.home;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.model.UserProfile;
import app.net.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotUsersCallback implements ResponseCallback {

    public final HotUserListFragment fragment;


    public HotUsersCallback(HotUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        try {
            JSONObject response = new JSONObject(String.valueOf(object));
            String status = response.getString("status");
            if (status.equalsIgnoreCase("true")) {
                JSONArray msg = response.getJSONArray("msg");

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type ArrayList<UserProfile>,
                // so Gson builds typed list elements.
                Type listType = new TypeToken<ArrayList<UserProfile>>() {
                }.getType();

                fragment.users = gson.fromJson(String.valueOf(msg), listType);

            }
            // This runs for any status, so a non-true reply redraws the list unchanged. A
            // JSONException skips it.
            fragment.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String error) {

    }
}
