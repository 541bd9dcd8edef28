/*
 * Tests the WebView call screen from both sides of a call between users 74 and 75. call() seeds
 * both users, signs in the caller for "outgoing" and the callee for any other type, sets 250 coins
 * at 10 a call, and opens a meeting room on the backend. hangUpInPage acts as the page navigating
 * to the bare meeting path, which the screen's WebViewClient handles as the end of the call. The
 * tests then read the endcall request, the coin balance and the push sent to the other side. Page
 * requests for camera and microphone must be granted only to the backend's origin.
 */
package com.selratix.android.userinterface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;

import com.selratix.android.AppTestCase;

import java.time.Duration;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class ActivityWebviewVideoChatTest extends AppTestCase {

    /** A call from user 74 to user 75, on the side of the call type, with 250 coins and 10 a call. */
    private ActivityWebviewVideoChat call(String callType) throws Exception {
        backendWith("user_id=74", "user_id=75");
        // Any type other than "outgoing" signs in the callee, so the "incomming" call below plays
        // the receiving side.
        signedInAs(callType.equals("outgoing") ? "74" : "75", "Me");
        prefs().edit().putInt("coins", 250).putInt("perCallCoins", 10).apply();
        Intent intent = new Intent(app, ActivityWebviewVideoChat.class).putExtra("callType", callType)
                .putExtra("callingURL", backend.baseUrl() + "meeting/room-1").putExtra("caller_id", "74").putExtra("reciver_id", "75");
        return start(ActivityWebviewVideoChat.class, intent);
    }

    private void hangUpInPage(ActivityWebviewVideoChat call) {
        // Hands the WebViewClient the bare meeting URL as if the page had navigated there. The
        // return value is ignored; only the screen's reaction counts.
        shadowOf(call.webView).getWebViewClient().shouldOverrideUrlLoading(call.webView, backend.baseUrl() + "meeting/");
    }

    private Map<String, String> endcall() throws Exception {
        await(() -> backend.lastParams("endcall") != null);
        return backend.lastParams("endcall");
    }

    @Test
    public void outgoingCallLoadsTheRoomAndItsEndChargesAndTellsTheCallee() throws Exception {
        ActivityWebviewVideoChat call = call("outgoing");
        assertEquals(backend.baseUrl() + "meeting/room-1", shadowOf(call.webView).getLastLoadedUrl());
        // Loading the room already marks the callee Busy.
        assertEquals("Busy", presenceOf("75"));
        app.sendBroadcast(new Intent("Accept_call_Activity"));
        // Ten milliseconds of clock let the screen handle the accept before the hang-up.
        pass(Duration.ofMillis(10));

        hangUpInPage(call);
        Map<String, String> end = endcall();
        assertEquals("outgoing", end.get("call_type"));
        assertEquals("true", end.get("isNotify"));
        assertEquals(backend.baseUrl() + "meeting/room-1", end.get("roomurl"));
        // 250 - 10 = 240: an answered outgoing call costs one call's coins.
        assertEquals(240, prefs().getInt("coins", 0));
        Map<String, String> push = awaitPush("75");
        assertEquals("Reject_call_Activity", push.get("title"));
        assertEquals("74", new JSONObject(push.get("extra_text")).getString("caller_user_id"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void rejectedCallIsChargedWithoutNoticeAndIncomingEndIsFree() throws Exception {
        ActivityWebviewVideoChat outgoing = call("outgoing");
        // A reject before any accept still costs 10 coins. It sends isNotify "false" and a
        // duration of "0".
        app.sendBroadcast(new Intent("Reject_call_Activity"));
        Map<String, String> end = endcall();
        assertEquals("false", end.get("isNotify"));
        assertEquals("0", end.get("duration"));
        assertEquals(240, prefs().getInt("coins", 0));
        assertTrue(outgoing.isFinishing());

        // The receiving side's hang-up pushes a reject to caller 74 and sends call_type "incoming"
        // rather than the extra's value. The balance stays at 250.
        hangUpInPage(call("incomming"));
        assertEquals("Reject_call_Activity", awaitPush("74").get("title"));
        assertEquals("incoming", backend.lastParams("endcall").get("call_type"));
        assertEquals(250, prefs().getInt("coins", 0));
    }

    @Test
    public void durationIsWholeSecondsFromTheAccept() throws Exception {
        ActivityWebviewVideoChat call = call("outgoing");
        app.sendBroadcast(new Intent("Accept_call_Activity"));
        pass(Duration.ofMillis(10));
        // startTime is set by the accept. Moving it back 90,500 ms gives 90.5 s, which goes out as
        // "90".
        call.startTime = new Date(call.startTime.getTime() - 90_500); // as if accepted 90.5 s ago
        hangUpInPage(call);
        assertEquals("90", endcall().get("duration"));
    }

    @Test
    public void cameraAndMicAreGrantedOnlyToTheCallsOrigin() throws Exception {
        ActivityWebviewVideoChat call = call("outgoing");
        // Only the backend's own origin is granted; another host is refused, and so is another
        // address and port.
        assertEquals(Boolean.TRUE, ask(call, backend.baseUrl()));
        assertEquals(Boolean.FALSE, ask(call, "https://meet.example.com/"));
        assertEquals(Boolean.FALSE, ask(call, "http://127.0.0.1:1/"));
    }

    /** A page of the origin asks for camera and mic; true when granted, false when denied. */
    private Boolean ask(ActivityWebviewVideoChat call, String origin) {
        // The answer stays null if the client neither grants nor denies during the call, and
        // assertEquals then fails.
        Boolean[] answer = new Boolean[1];
        shadowOf(call.webView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(origin); }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE}; }
            // A grant counts only when both requested resources are passed back; granting just one
            // reads as false.
            @Override public void grant(String[] resources) { answer[0] = resources.length == 2; }
            @Override public void deny() { answer[0] = false; }
        });
        return answer[0];
    }
}
