// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (com.google.firebase.remoteconfig),
// which is not served here: the settings made with its Builder. Nothing reads the fetch interval it
// is given: SplashScreen passes its interval to fetch itself.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    /**
     * Always false here, whereas Firebase answers the developer mode that was set through its
     * Builder.
     */
    public boolean isDeveloperModeEnabled() {
        return false;
    }

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
