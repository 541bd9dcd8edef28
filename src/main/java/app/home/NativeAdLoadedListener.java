/*
 * Shows a loaded native ad in the history fragment. It makes the ad card visible, then gives the
 * template view a default style followed by the ad. Both views are looked up in fragment.rootView,
 * so that view must already be inflated when the ad arrives.
 */
package app.home;

import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.selratix.android.R;
import com.selratix.android.userinterface.fragments.FragmentHistory;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final FragmentHistory fragment;

    public NativeAdLoadedListener(FragmentHistory fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        fragment.rootView.findViewById(R.id.card_admobnativetemplate).setVisibility(View.VISIBLE);
        NativeTemplateStyle styles = new NativeTemplateStyle();
        TemplateView template = fragment.rootView.findViewById(R.id.admobnativetemplate);
        // The style is a fresh NativeTemplateStyle with nothing changed, and it is applied before
        // the ad is set.
        template.setStyles(styles);
        template.setNativeAd(unifiedNativeAd);
    }
}
