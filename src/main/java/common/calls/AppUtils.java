/*
 * Static call and dialog helpers. createCallingUrl makes a room URL, while sendCallRequest and
 * endCall fill the shared ApiClient.requestParams map and send it under a request name. The dialog
 * helpers build alerts and a wait dialog on the given activity. progressDialog is the only state
 * kept between calls.
 */
package common.calls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AlertDialog;

import app.model.UserProfile;
import app.net.ApiClient;
import app.net.AppPreferences;
import app.net.ResponseCallback;
import app.ui.network.EndIncomingCallResponseParser;
import app.ui.network.EndOutgoingCallResponseParser;
import app.ui.network.ExitDialogClickListener;
import app.ui.network.SendCallResponseParser;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.HashMap;
import java.util.UUID;

/**
 * Helpers shared by the call screens and the sign-in and profile screens: the calling URL, the
 * backend requests that ring the callee and end a call, the wait and alert dialogs, and the SIM
 * country's calling code.
 */
public class AppUtils {

    /**
     * The wait dialog shown by showProgressDialog. Callers dismiss it when their request answers.
     */
    public static ProgressDialog progressDialog;

    /**
     * base_meeting_url followed by a new random room id. ActivityWebviewVideoChat loads this URL and
     * ends the call when the page goes back to base_meeting_url itself.
     */
    public static String createCallingUrl() {
        // The UUID's 36 characters are appended with no separator, so base_meeting_url must end
        // with its own.
        return AppPreferences.preferences.getString("base_meeting_url", "") + UUID.randomUUID().toString();
    }

    /**
     * Asks the backend to ring the callee. It sends the callee a Video_calling_Activity push that
     * carries the room URL and this user's id, name and picture.
     */
    public static void sendCallRequest(Context context, UserProfile user, String url) {
        // A new map replaces the shared one, so no key from an earlier request is sent along.
        ApiClient.requestParams = new HashMap<>();
        // The caller's details come from this device's preferences, with "" when a key is missing.
        ApiClient.requestParams.put("caller_user_id", AppPreferences.preferences.getString("user_id", ""));
        ApiClient.requestParams.put("reciver_user_id", user.getUserId());
        ApiClient.requestParams.put("roomurl", url);
        ApiClient.requestParams.put("caller_profile_url", AppPreferences.preferences.getString("profile_pic", ""));
        ApiClient.requestParams.put("caller_name", AppPreferences.preferences.getString("display_name", ""));
        ApiClient.sendRequest(context, "sendcall", new SendCallResponseParser());
    }

    /**
     * An alert with the message and one OK button. With finish set the button closes this
     * activity and the ones below it in its task; otherwise only the alert closes.
     */
    public static void showAlert(Activity activity, String message, boolean finish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        // Not cancelable, so back or an outside tap cannot close it; only the button can.
        builder.setCancelable(false);
        // ExitDialogClickListener gets finish and the activity, and decides what the button
        // closes.
        builder.setPositiveButton("OK", new ExitDialogClickListener(finish, activity));
        builder.create().show();
    }

    /**
     * The calling code of the SIM's country, for example 91 for "in". An unknown or absent
     * country gives 0.
     */
    public static int getSimCountryCallingCode(Context context) {
        // getSimCountryIso gives a lower-case code such as "in", while PhoneNumberUtil's region
        // codes are upper case, hence the toUpperCase.
        String countryIso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase();
        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryIso);
    }

    /**
     * Shows a wait dialog that the user cannot cancel, and keeps it in progressDialog.
     */
    public static void showProgressDialog(Activity activity) {
        // Each call makes a new dialog and overwrites the field, so a caller must dismiss the
        // previous one first or lose hold of it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so only a dismiss from code closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * End of an outgoing call: tells the backend the duration in seconds. With isNotify "true" the
     * backend sends the other side a Reject_call_Activity push, which closes its call screen.
     */
    public static void endOutgoingCall(Context context, String callerUserId, String receiverUserId, String roomUrl, String duration, String isNotify) {
        // The same request as endIncomingCall, tagged "outgoing" and answered through
        // EndOutgoingCallResponseParser.
        endCall(context, callerUserId, receiverUserId, roomUrl, duration, isNotify, "outgoing", new EndOutgoingCallResponseParser());
    }

    /**
     * End of an incoming call, or its decline: the same request as endOutgoingCall, sent by the callee, so the
     * backend notifies the caller.
     */
    public static void endIncomingCall(Context context, String callerUserId, String receiverUserId, String roomUrl, String duration, String isNotify) {
        // Tagged "incoming"; its reply goes to EndIncomingCallResponseParser.
        endCall(context, callerUserId, receiverUserId, roomUrl, duration, isNotify, "incoming", new EndIncomingCallResponseParser());
    }

    /**
     * Shared by both end methods, which differ only in callType and the reply callback; duration
     * and isNotify are sent unchanged as strings.
     */
    private static void endCall(Context context, String callerUserId, String receiverUserId, String roomUrl, String duration, String isNotify, String callType, ResponseCallback callback) {
        ApiClient.requestParams = new HashMap<>();
        ApiClient.requestParams.put("caller_user_id", callerUserId);
        ApiClient.requestParams.put("reciver_user_id", receiverUserId);
        ApiClient.requestParams.put("roomurl", roomUrl);
        // The profile picture and name always come from this device's preferences, whichever side
        // ends the call.
        ApiClient.requestParams.put("caller_profile_url", AppPreferences.preferences.getString("profile_pic", ""));
        ApiClient.requestParams.put("caller_name", AppPreferences.preferences.getString("display_name", ""));
        ApiClient.requestParams.put("duration", duration);
        ApiClient.requestParams.put("isNotify", isNotify);
        ApiClient.requestParams.put("call_type", callType);
        ApiClient.sendRequest(context, "endcall", callback);
    }
}
