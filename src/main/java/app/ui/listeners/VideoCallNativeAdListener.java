/*
 * When a native ad loads on the incoming video call screen, its card container is made visible and
 * the ad is bound to the template view with a default NativeTemplateStyle; until then the card
 * keeps whatever visibility it had.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.selratix.android.R;
import com.selratix.android.userinterface.activities.VideoCallRecievedActivity;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;

public class VideoCallNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

  public final VideoCallRecievedActivity activity;

  public VideoCallNativeAdListener(VideoCallRecievedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
    activity.findViewById(R.id.card_admobnativetemplate).setVisibility(View.VISIBLE);

    NativeTemplateStyle styles = new
        NativeTemplateStyle();
    TemplateView template = activity.findViewById(R.id.admobnativetemplate);
    template.setStyles(styles);
    template.setNativeAd(nativeAd);
  }
}
