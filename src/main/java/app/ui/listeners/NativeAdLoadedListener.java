/*
 * Shows a native ad on another user's profile once it has loaded. It makes the card that holds the
 * ad template visible, applies a default template style and hands the ad to the template view.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.selratix.android.R;
import com.selratix.android.userinterface.activities.ProfileOtherUserActivity;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final ProfileOtherUserActivity activity;

    public NativeAdLoadedListener(ProfileOtherUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The card is revealed only here, so it keeps whatever state the layout gives it until an
        // ad arrives.
        activity.findViewById(R.id.card_admobnativetemplate).setVisibility(View.VISIBLE);
        NativeTemplateStyle nativeAdStyle = new NativeTemplateStyle();
        TemplateView admobnativetemplate = activity.findViewById(R.id.admobnativetemplate);
        admobnativetemplate.setStyles(nativeAdStyle);
        admobnativetemplate.setNativeAd(unifiedNativeAd);
    }
}
