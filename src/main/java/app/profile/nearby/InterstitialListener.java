/*
 * Reacts to the interstitial shown before another user's profile. The ad is shown as soon as it
 * loads. The profile page then opens with the user's JSON, either when the ad is closed or when it
 * fails to load, so the page opens in both cases.
 */
package app.profile.nearby;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.selratix.android.userinterface.activities.ProfileOtherUserActivity;

public class InterstitialListener extends AdListener {

    public final NearbyFragment fragment;
    public final String userJson;

    public InterstitialListener(NearbyFragment fragment, String data) {
        this.fragment = fragment;
        this.userJson = data;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(fragment.getActivity(), ProfileOtherUserActivity.class);
        intent.putExtra("USER", userJson);
        fragment.startActivity(intent);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Intent intent = new Intent(fragment.getActivity(), ProfileOtherUserActivity.class);
        intent.putExtra("USER", userJson);
        fragment.startActivity(intent);
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        // Shows the ad stored on the fragment by ProfileClickListener.
        fragment.interstitialAd.show();
    }

    @Override
    public void onAdClicked() {
    }
}
