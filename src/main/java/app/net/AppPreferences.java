/*
 * Holds app-wide mutable state in static fields: the SharedPreferences that the network and ad
 * code read settings from, plus details of the current call. The static block starts the call
 * strings empty; callStartTime stays null and giftDialogShown false until something assigns them.
 */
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

    public static String callRoomUrl;
    public static String callerId;
    public static String receiverId;
    public static Date callStartTime;
    public static String callType;



    static {
        callRoomUrl = "";
        callerId = "";
        receiverId = "";
        callType = "";
        receiverUrl = "reciver_url";
    }


}
