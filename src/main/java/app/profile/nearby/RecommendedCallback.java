/*
 * Handles the reply to the recommended users request. When the JSON status is "true", the msg
 * array is parsed with Gson into UserProfile objects, which replace the fragment's users, and the
 * adapter redraws.
 */
package app.profile.nearby;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.UserProfile;
import app.net.ResponseCallback;

public class RecommendedCallback implements ResponseCallback {
    public final NearbyFragment fragment;

    public RecommendedCallback(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            String result = String.valueOf(obj);
            JSONObject jSONObject = new JSONObject(result);
            // Any status other than "true" leaves the old list in place. A missing status or msg
            // key throws JSONException, which is printed, and the list is left unchanged.
            if (jSONObject.getString("status").equalsIgnoreCase("true")) {
                JSONArray jsonArray = jSONObject.getJSONArray("msg");
                Gson gson = new Gson();
                String jsonarray = String.valueOf(jsonArray);
                // TypeToken keeps the generic element type, so Gson builds UserProfile objects
                // instead of maps.
                Type listType = new TypeToken<ArrayList<UserProfile>>() {}.getType();
                this.fragment.users = gson.fromJson(jsonarray, listType);
                fragment.adapter.notifyDataSetChanged();

            }
            // The list stays hidden until at least one user is present, so an empty first result
            // leaves it GONE.
            if (fragment.users.size() > 0) {
                fragment.recyclerView.setVisibility(View.VISIBLE);

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Request errors are ignored, so the list stays hidden if it was never shown.
     */
    @Override
    public void onError(String str) {
    }
}
