// Stand-in for Google Mobile Ads' UnifiedNativeAd (com.google.android.gms.ads.formats), which is not
// served here. Only the listener type the app implements; no instance is ever made.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
