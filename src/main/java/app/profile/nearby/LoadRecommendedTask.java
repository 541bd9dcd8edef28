/*
 * Runs from the fragment's handler and asks the server for the first page of recommended users.
 * The reply goes to RecommendedCallback.
 */
package app.profile.nearby;

import java.util.HashMap;

import app.net.ApiClient;
import app.net.AppPreferences;

public final class LoadRecommendedTask implements Runnable {
    public final NearbyFragment fragment;

    @Override
    public final void run() {
        HashMap<String, String> requestParamsHere = new HashMap<>();
        // The static ApiClient.requestParams is replaced with a fresh map before filling, so keys
        // left over from an earlier request are not sent. The later puts go through the static
        // field to this same map.
        ApiClient.requestParams = requestParamsHere;
        requestParamsHere.put("longitude", "0");
        ApiClient.requestParams.put("latitude", "0");
        ApiClient.requestParams.put("user_id", AppPreferences.preferences.getString("user_id", ""));
        ApiClient.requestParams.put("page", "1");
        ApiClient.sendRequest(fragment.getActivity(), "recommended", new RecommendedCallback(fragment));
    }

    public LoadRecommendedTask(NearbyFragment fragment) {
        this.fragment = fragment;
    }
}
