// Stand-in for TemplateView of Google's native ad templates module
// (com.google.android.ads.nativetemplates), which is not published. A FrameLayout with only the
// members the app calls. Ads never fill here, so it stays as the layout left it.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.getMainBackgroundColor() != null) {
            setBackground(styles.getMainBackgroundColor());
        }
    }

    /**
     * Does nothing here; the real TemplateView fills its views from the ad.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
