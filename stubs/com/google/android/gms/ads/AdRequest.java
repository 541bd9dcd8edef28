// Stand-in for Google Mobile Ads' AdRequest and its Builder (com.google.android.gms.ads), which are
// not served here. Only the members the app calls, plus the no-fill error code the loads answer with.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code of a load that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
