/*
 * Turns the near_by reply into the fragment's user list. When status is "true", Gson parses the
 * "msg" array into UserProfile objects. The adapter is then refreshed.
 */
package app.home;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.UserProfile;
import app.net.ResponseCallback;
import com.google.gson.reflect.TypeToken;

public class UsersResponseCallback implements ResponseCallback {
  public final RecommendFragment owner;

  public UsersResponseCallback(RecommendFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(Object object) {
    try {
      String result = String.valueOf(object);
      JSONObject jsonObject = new JSONObject(result);

      if (jsonObject.getString("status").equalsIgnoreCase("true")) {

        JSONArray jsonArray = jsonObject.getJSONArray("msg");
        Gson gson = new Gson();

        // The TypeToken keeps the element type that erasure drops from a plain ArrayList class, so
        // Gson builds UserProfile objects rather than maps.
        Type listType = new TypeToken<ArrayList<UserProfile>>() {
        }.getType();
        // The whole list reference is replaced; the adapter reads owner.users at each bind, so it
        // sees the new list.
        owner.users = gson.fromJson(String.valueOf(jsonArray), listType);
      }
      // The adapter is notified even when status is not "true", and in that case the old list is
      // redrawn.
      owner.adapter.notifyDataSetChanged();

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Errors leave the current list and grid unchanged.
   */
  @Override
  public void onError(String error) {

  }
}
