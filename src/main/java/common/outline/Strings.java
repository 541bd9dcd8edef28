package common.outline;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Short sequences that several callers share.
 */
public class Strings {

    /**
     * A new builder that starts with the given text.
     */
    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    /**
     * Appends both parts to the builder and returns the whole text.
     */
    public static String appendAll(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Loads the ad with a new default request. The ad's listener reports the result.
     */
    public static void requestAd(InterstitialAd ad) {
        ad.loadAd(new AdRequest.Builder().build());
    }
}
