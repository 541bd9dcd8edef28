/*
 * Opens a user's profile from the recommended list and sends the user as Gson JSON in the "USER"
 * extra. If the isProfileClickInter preference is on, it initializes the ads SDK, stores a new
 * interstitial on the fragment, loads it and attaches ProfileAdListener with the same JSON, which
 * leaves navigation to that listener. Otherwise it starts ProfileOtherUserActivity at once.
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


public final class RecentProfileClickListener implements View.OnClickListener {

    public final RecommendFragment.RecommendAdapter holder;
    public final int position;

    public RecentProfileClickListener(RecommendFragment.RecommendAdapter hotUserAdapter, int position) {
        this.holder = hotUserAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // position is fixed when the listener is built, so it must still index fragment.users at
        // click time, or get throws.
        UserProfile user = holder.fragment.users.get(position);
        final String USER = new Gson().toJson(user);

        if (AppPreferences.preferences.getBoolean("isProfileClickInter", false)) {
            // load inter ad first
            MobileAds.initialize(holder.fragment.getContext(),
                    AppPreferences.preferences.getString("addmob_app_id", ""));
            // Each click replaces any earlier interstitial stored on the fragment.
            holder.fragment.interstitialAd = new InterstitialAd(holder.fragment.getContext());
            holder.fragment.interstitialAd.setAdUnitId(AppPreferences.preferences.getString("admob_inter",
                    ""));

            holder.fragment.interstitialAd.loadAd(new AdRequest.Builder().build());

            holder.fragment.interstitialAd.setAdListener(new ProfileAdListener(holder.fragment, USER));
        } else {
            Intent intent = new Intent(holder.fragment.getActivity(), ProfileOtherUserActivity.class);
            intent.putExtra("USER", USER);
            holder.fragment.startActivity(intent);
        }
    }
}
