package app.home;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.selratix.android.userinterface.activities.ProfileOtherUserActivity;

/**
 * Interstitial ad loaded on profile click user event
 */

public class InterstitialAdListener extends AdListener {
    public final HotUserListFragment fragment;
    public final String userJson;

    /**
     * userJson is the serialized user, passed on as the "USER" extra.
     */
    public InterstitialAdListener(HotUserListFragment fragment, String userJson) {
        this.fragment = fragment;
        this.userJson = userJson;
    }

    /**
     * The ad is shown as soon as it loads. The profile opens from onAdClosed or onAdFailedToLoad,
     * so either outcome still reaches it.
     */
    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        fragment.interstitialAd.show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        Intent intent = new Intent(fragment.getActivity(), ProfileOtherUserActivity.class);
        intent.putExtra("USER", userJson);
        fragment.startActivity(intent);
    }

    @Override
    public void onAdOpened() {
        // Code to be executed when the ad is displayed.
    }

    @Override
    public void onAdClicked() {
        // Code to be executed when the user clicks on an ad.
    }

    @Override
    public void onAdLeftApplication() {
        // Code to be executed when the user has left the app.
    }

    /**
     * Closing the ad is the path that opens the profile once an ad has been shown.
     */
    @Override
    public void onAdClosed() {
        // Code to be executed when when the interstitial ad is closed.
        Intent intent = new Intent(fragment.getActivity(), ProfileOtherUserActivity.class);
        intent.putExtra("USER", userJson);
        fragment.startActivity(intent);
    }
}
