/*
 * Requests page 1 of "hot" users for the stored user id and hands the reply to HotUsersCallback
 * for the same fragment.
 */
package app.home;

import app.net.ApiClient;
import app.net.AppPreferences;

import java.util.HashMap;

public final class HotUsersLoader implements Runnable {

    public final HotUserListFragment fragment;

    public HotUsersLoader(HotUserListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void run() {
        // requestParams is a shared static map, so a fresh map keeps earlier requests' keys out of
        // this one.
        ApiClient.requestParams = new HashMap<>();
        String userId = AppPreferences.preferences.getString("user_id", "");
        ApiClient.requestParams.put("user_id", userId);
        ApiClient.requestParams.put("page", "" + 1);
        ApiClient.sendRequest(fragment.getActivity(), "hot", new HotUsersCallback(fragment));

    }
}
