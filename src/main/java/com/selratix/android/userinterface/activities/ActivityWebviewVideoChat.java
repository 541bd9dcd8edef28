/*
 * Hosts a video call page in a WebView and tracks the call's lifecycle. onCreate reads the call
 * type, call URL, caller and receiver IDs from the extras, copies them into AppPreferences static
 * fields and marks both users Busy in Firebase. Broadcasts are handled by two receivers:
 * "Reject_call_Activity" ends the call as rejected, and "Accept_call_Activity" records the start
 * time. endCall works out the duration, reports it through AppUtils, deducts coins for outgoing
 * calls, clears the shared call fields and leaves the screen. Page permission requests are granted
 * only to the call URL's origin or the stored base meeting URL's origin, and navigating to the
 * base meeting URL ends the call.
 */
package com.selratix.android.userinterface.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import common.calls.AppUtils;
import app.ui.listeners.VideoChatCloseListener;
import app.net.AppPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.selratix.android.R;

import java.util.Date;

public class ActivityWebviewVideoChat extends AppCompatActivity {


    // widgets
    public WebView webView;
    public ProgressBar progressBar;
    public ImageButton backButton;
    public TextView titleText;
    public String sessionKey = "", callerId = "", receiverId = "";
    /**
     * startTime stays null until the accept broadcast arrives; endCall then reports a duration of
     * 0.
     */
    public Date startTime = null, endTime;
    /**
     * Set only by rejectCallReceiver; it selects the branch taken in endCall.
     */
    public boolean callRejected = false;
    public String callType = "", callingUrl = "";
    /**
     * Incremented in onLoadResource whenever a loaded resource equals the base_meeting_url
     * preference.
     */
    public int meetingLoadCount = 0;


    /**
     * Closes the call. It passes the call data and the duration in whole seconds to AppUtils, charges
     * coins for outgoing calls, and clears the call data held in AppPreferences. It then leaves
     * through onBackPressed.
     */
    public static void endCall(ActivityWebviewVideoChat activityWebviewVideoChat) {
        // Stays 0 when the call was never accepted.
        int totalDurWatch = 0;

        if (activityWebviewVideoChat.startTime != null) {
            activityWebviewVideoChat.endTime = new Date();
            // The cast applies to the millisecond difference before the division. For example, a
            // start at 10:00:00 and an end at 10:00:45 gives -45000 ms, which becomes -45 and is
            // turned into 45 below.
            totalDurWatch = (int) (activityWebviewVideoChat.startTime.getTime() - activityWebviewVideoChat.endTime.getTime()) / 1000;
            if (totalDurWatch < 0) {
                totalDurWatch = Math.abs(totalDurWatch);
            }
        }
        // A rejected outgoing call is logged with "false" and still charged. A rejected incoming
        // call is not logged, but the gift flag is still set.
        if (activityWebviewVideoChat.callRejected) {
            if (activityWebviewVideoChat.callType.equalsIgnoreCase("outgoing")) {
                //log call
                AppUtils.endOutgoingCall(activityWebviewVideoChat, activityWebviewVideoChat.callerId, activityWebviewVideoChat.receiverId, activityWebviewVideoChat.callingUrl, String.valueOf(totalDurWatch), "false");
                // The new balance is the stored coins minus perCallCoins; for example, 50 - 10
                // stores 40. apply() writes to disk in the background.
                int coins = AppPreferences.preferences.getInt("coins", 0) - AppPreferences.preferences.getInt("perCallCoins", 0);
                SharedPreferences.Editor editor = AppPreferences.preferences.edit();
                editor.putInt("coins", coins);
                editor.apply();
            }
            AppPreferences.giftDialogShown = true;
        } else {
            if (activityWebviewVideoChat.callType.equalsIgnoreCase("outgoing")) {
                // log call conversation
                AppUtils.endOutgoingCall(activityWebviewVideoChat, activityWebviewVideoChat.callerId, activityWebviewVideoChat.receiverId, activityWebviewVideoChat.callingUrl, String.valueOf(totalDurWatch), "true");
                int coins = AppPreferences.preferences.getInt("coins", 0) - AppPreferences.preferences.getInt("perCallCoins", 0);
                SharedPreferences.Editor editor = AppPreferences.preferences.edit();
                editor.putInt("coins", coins);
                editor.apply();
                AppPreferences.giftDialogShown = true;
            } else {
                // An accepted incoming call is logged with "true", but it is not charged and does
                // not set the gift flag.
                AppUtils.endIncomingCall(activityWebviewVideoChat, activityWebviewVideoChat.callerId, activityWebviewVideoChat.receiverId, activityWebviewVideoChat.callingUrl, String.valueOf(totalDurWatch), "true");

            }
        }
        // Resets the call fields that onCreate and acceptCallReceiver filled in.
        AppPreferences.callRoomUrl = "";
        AppPreferences.callerId = "";
        AppPreferences.receiverId = "";
        AppPreferences.callStartTime = null;
        AppPreferences.callType = "";
        activityWebviewVideoChat.onBackPressed();
    }

    /**
     * endCall leaves the screen through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_video_chat);

        FirebaseAnalytics.getInstance(this);
        // All extras are read inside one try. If getExtras() returns null, the catch swallows the
        // NullPointerException, the fields keep their "" defaults and no status is written. A
        // missing caller or receiver ID makes setUserStatus throw on null, so both Busy writes
        // happen only when every read succeeds.
        try {
            callType = getIntent().getExtras().getString("callType");
            callingUrl = getIntent().getExtras().getString("callingURL");
            sessionKey = getIntent().getExtras().getString(AppPreferences.receiverUrl);
            callerId = getIntent().getExtras().getString("caller_id");
            AppPreferences.callType = callType;
            AppPreferences.callRoomUrl = callingUrl;
            AppPreferences.callerId = callerId;
            receiverId = getIntent().getExtras().getString("reciver_id");
            AppPreferences.receiverId = receiverId;
            setUserStatus(receiverId, "Busy");
            setUserStatus(callerId, "Busy");
        } catch (Exception e) {
        }

        setSupportActionBar(findViewById(R.id.toolbar));
        // Both receivers are registered here and unregistered in onDestroy, so they also get
        // broadcasts while the screen is paused. The pairing must stay intact, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Reject_call_Activity");
        registerReceiver(rejectCallReceiver, intentFilter);


        // A fresh filter is used so that each receiver matches only its own action.
        intentFilter = new IntentFilter();
        intentFilter.addAction("Accept_call_Activity");
        registerReceiver(acceptCallReceiver, intentFilter);

        backButton = findViewById(R.id.btn_back);
        titleText = findViewById(R.id.txt_title);

        titleText.setText(null);
        backButton.setOnClickListener(new VideoChatCloseListener(ActivityWebviewVideoChat.this));

        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress_bar);
        // The meeting page needs JavaScript and DOM storage enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress >= 80) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                Log.i("TAG", "onPermissionRequest");
                Uri origin = request.getOrigin();
                if (isSameOrigin(origin, callingUrl)
                        || isSameOrigin(origin, AppPreferences.preferences.getString("base_meeting_url", ""))) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                super.onPermissionRequestCanceled(request);
                Toast.makeText(ActivityWebviewVideoChat.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }

        });
        webView.loadUrl(callingUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String urlNewString) {
                // Compares the whole URL with the stored base meeting URL, ignoring case. Matches
                // are only counted, and all other resources go to the default handling.
                if (urlNewString.equalsIgnoreCase(AppPreferences.preferences.getString("base_meeting_url", ""))) {
                    meetingLoadCount++;
                } else {
                    super.onLoadResource(view, urlNewString);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Reaching the base meeting URL ends the call. Any other URL loads in this view,
                // and returning true keeps the system from opening it elsewhere.
                if (url.equalsIgnoreCase(AppPreferences.preferences.getString("base_meeting_url", ""))) {
                    endCall(ActivityWebviewVideoChat.this);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.loadUrl("javascript:document.body.style.margin=\"0%\"; void 0");
            }
        });
    }

    /**
     * Null or empty input gives false. Scheme and host are compared ignoring case and the port
     * exactly, while path and query are ignored. getPort returns -1 when no port is written, so an
     * origin with an explicit port does not match a URL that has none.
     */
    private static boolean isSameOrigin(Uri origin, String url) {
        if (origin == null || url == null || url.isEmpty()) {
            return false;
        }
        Uri expected = Uri.parse(url);
        return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(expected.getScheme())
                && origin.getHost() != null && origin.getHost().equalsIgnoreCase(expected.getHost())
                && origin.getPort() == expected.getPort();
    }

    /**
     * Writes the status to user_status/<userId>/current_status. An empty ID is skipped, and a null
     * ID throws NullPointerException.
     */
    public final void setUserStatus(String userId, String status) {
        if (!userId.equals(""))
            FirebaseDatabase.getInstance()
                    .getReference("user_status")
                    .child(userId)
                    .child("current_status")
                    .setValue(status);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(rejectCallReceiver);
        unregisterReceiver(acceptCallReceiver);
    }

    /**
     * Marks the call as rejected and ends it.
     **/
    public final BroadcastReceiver rejectCallReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            callRejected = true;
            endCall(ActivityWebviewVideoChat.this);
        }
    };
    /**
     * Records the time the call was accepted.
     **/
    public final BroadcastReceiver acceptCallReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            startTime = new Date();
            AppPreferences.callStartTime = startTime;
        }
    };
}
