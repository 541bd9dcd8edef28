/*
 * Callback for a loaded native ad on the profile screen. It reveals the ad card and hands the ad
 * to the template view. Both views are looked up in owner.rootView at that moment, so
 * owner.rootView must already be inflated and hold both ids when the ad arrives.
 */
package app.home;

import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.selratix.android.R;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;

/**
 * Shows the native ad card only once an ad has loaded, using the profile's root view.
 */
public class ProfileNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    /**
     * Only its rootView is read, once for each loaded ad.
     */
    public final ProfileFragment owner;

    public ProfileNativeAdLoadedListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

        // The card is made visible here, so it stays in its layout state if no ad ever loads.
        owner.rootView.findViewById(R.id.card_admobnativetemplate).setVisibility(View.VISIBLE);

        // Styles are left at their defaults before being applied to the template.
        NativeTemplateStyle styles = new NativeTemplateStyle();

        TemplateView template = owner.rootView.findViewById(R.id.admobnativetemplate);

        template.setStyles(styles);
        template.setNativeAd(unifiedNativeAd);
    }
}
