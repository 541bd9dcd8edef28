package app.net;

import android.content.SharedPreferences;

import java.util.Date;

public class AppPreferences {
    public static boolean giftDialogShown;
    /**
     * Has no default here. App.onCreate assigns it before ApiClient or InterstitialAdRunnable read it.
     */
    public static SharedPreferences preferences;

    @SuppressWarnings("WeakerAccess")
    public static String receiverUrl;

    public static String firebaseToken;
    public static String userToken;
    public static String deviceId;
    public static Date lastUpdate;
    public static String appVersion;



    static {
        // These strings start empty rather than null.
        firebaseToken = "";
        userToken = "";
        deviceId = "";
        appVersion = "";
        receiverUrl = "reciver_url";
    }


}
