/*
 * Opens another user's profile from the hot user list and passes the user as Gson JSON in the
 * "USER" extra. When the isProfileClickInter preference is set, it first initializes the ads SDK,
 * builds a new interstitial on the fragment and loads it. InterstitialAdListener then shows the ad
 * and opens the profile once the ad closes or fails to load.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import app.model.UserProfile;
import app.net.AppPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.selratix.android.userinterface.activities.ProfileOtherUserActivity;


public final class ProfileClickListener implements View.OnClickListener {

    public final HotUserListFragment.UserAdapter holder;
    public final int position;

    public ProfileClickListener(HotUserListFragment.UserAdapter hotUserAdapter, int position) {
        this.holder = hotUserAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        UserProfile user = holder.fragment.users.get(position);
        // The user is serialized once, so both branches send the same JSON text.
        final String USER = new Gson().toJson(user);

        if (AppPreferences.preferences.getBoolean("isProfileClickInter", false)) {

            MobileAds.initialize(holder.fragment.getContext(),
                    AppPreferences.preferences.getString("addmob_app_id", ""));
            holder.fragment.interstitialAd = new InterstitialAd(holder.fragment.getContext());
            holder.fragment.interstitialAd.setAdUnitId(AppPreferences.preferences.getString("admob_inter",
                    ""));

            holder.fragment.interstitialAd.loadAd(new AdRequest.Builder().build());

            // In this branch the profile opens only through the listener's callbacks, so nothing
            // navigates until the ad fails to load or is closed.
            holder.fragment.interstitialAd.setAdListener(new InterstitialAdListener(holder.fragment, USER));

        } else {
            Intent intent = new Intent(holder.fragment.getActivity(), ProfileOtherUserActivity.class);
            intent.putExtra("USER", USER);
            holder.fragment.startActivity(intent);
        }
    }
}
