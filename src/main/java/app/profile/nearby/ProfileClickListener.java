/*
 * Handles a tap on a card. The user at the bound position is turned into JSON with Gson and passed
 * to the other user's profile page. The page opens directly, or after an interstitial ad when the
 * isProfileClickInter flag is true.
 */
package app.profile.nearby;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.selratix.android.userinterface.activities.ProfileOtherUserActivity;

import app.model.UserProfile;
import app.net.AppPreferences;

public final class ProfileClickListener implements View.OnClickListener {
    public final NearbyFragment.NearbyAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        UserProfile user = adapter.fragment.users.get(position);
        String data = new Gson().toJson(user);
        // A missing flag counts as false, so by default the profile opens with no ad.
        if(AppPreferences.preferences.getBoolean("isProfileClickInter", false)) {
            NearbyFragment nearbyFragment = adapter.fragment;
            MobileAds.initialize(nearbyFragment.getContext(), AppPreferences.preferences.getString("addmob_app_id", ""));
            // A new interstitial is made for each tap and stored on the fragment, where
            // InterstitialListener shows it once it loads.
            nearbyFragment.interstitialAd = new InterstitialAd(nearbyFragment.getContext());
            nearbyFragment.interstitialAd.setAdUnitId(AppPreferences.preferences.getString("admob_inter", ""));
            nearbyFragment.interstitialAd.loadAd(new AdRequest.Builder().build());
            // The listener opens the profile page after the ad closes or fails to load, so the tap
            // leads there either way.
            nearbyFragment.interstitialAd.setAdListener(new InterstitialListener(nearbyFragment, data));
        } else {
            Intent intent = new Intent(adapter.fragment.getActivity(), ProfileOtherUserActivity.class);
            intent.putExtra("USER", data);
            adapter.fragment.startActivity(intent);
        }
    }

    public ProfileClickListener(NearbyFragment.NearbyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
