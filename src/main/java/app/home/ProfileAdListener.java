/*
 * Puts an interstitial ad in front of opening another user's profile. The ad is shown once it has
 * loaded. The profile activity is started either when the ad closes or when it fails to load, and
 * the user is passed as a JSON string.
 */
package app.home;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.selratix.android.userinterface.activities.ProfileOtherUserActivity;

public class ProfileAdListener extends AdListener {
    public final RecommendFragment owner;
    public final String userJson;

    public ProfileAdListener(RecommendFragment owner, String userJson) {
        this.owner = owner;
        this.userJson = userJson;
    }

    @Override
    public void onAdLoaded() {
        // Shows the ad held in the fragment's interstitialAd field.
        owner.interstitialAd.show();
    }

    /**
     * The error code is not used; a failure goes straight to the profile.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        Intent i = new Intent(owner.getActivity(), ProfileOtherUserActivity.class);
        // The profile activity reads the user from the "USER" extra.
        i.putExtra("USER", userJson);
        owner.startActivity(i);
    }

    /**
     * Opening, leaving the app and clicks need no action.
     */
    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
        Intent i = new Intent(owner.getActivity(), ProfileOtherUserActivity.class);
        i.putExtra("USER", userJson);
        owner.startActivity(i);
    }

    @Override
    public void onAdClicked() {
    }
}
