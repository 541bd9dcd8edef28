/*
 * Drives the Firebase messaging service against the test backend the way a real push arrives. A
 * call action made through AppUtils or ApiClient makes the backend queue a push for the other
 * user. deliverPushTo takes that push, copies its data into a Bundle and hands it to
 * onMessageReceived. Each test then checks what the service did: the activity it started, the
 * broadcasts it sent and the presence the backend records. Token refresh is tested on its own, and
 * only a token that arrives after sign-in may reach the backend.
 */
package com.selratix.android.FirebaseSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.selratix.android.AppTestCase;
import com.selratix.android.userinterface.activities.VideoCallRecievedActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.model.UserProfile;
import app.net.ApiClient;
import app.ui.network.CallAcceptResponseParser;
import common.calls.AppUtils;

public class PushMessagesTest extends AppTestCase {

    /**
     * Builds and creates a new service instance on each call, so nothing held in the service
     * carries over from one delivery to the next.
     */
    private MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** Takes the push the backend sent the user and hands it to the service as FCM delivers it. */
    private void deliverPushTo(String userId) throws InterruptedException {
        // The list is filled inside the await condition. addAll returns true only when the backend
        // handed over at least one push, so the wait ends once a push has arrived and get(0) below
        // does not meet an empty list.
        List<Map<String, String>> pushes = new ArrayList<>();
        await(() -> pushes.addAll(backend.takePushes(userId)));
        Bundle fcm = new Bundle();
        // Every key and value of the push's data becomes a string extra, the form RemoteMessage
        // reads its data from. Only the first push is delivered.
        pushes.get(0).forEach(fcm::putString);
        service().onMessageReceived(new RemoteMessage(fcm));
    }

    @Test
    public void callRequestOpensTheIncomingCallScreen() throws Exception {
        signedInAs("4", "Rahul");
        String room = AppUtils.createCallingUrl();
        // The callee profile is parsed from JSON that carries only user_id, so that is the only
        // callee field the request can use.
        AppUtils.sendCallRequest(app, new Gson().fromJson("{\"user_id\":\"5\"}", UserProfile.class), room);

        deliverPushTo("5");

        // The service must start the incoming-call activity. Its extra is the call data as JSON
        // text, from which the room, the caller id and the caller name are read back.
        Intent call = nextIntent();
        assertEquals(VideoCallRecievedActivity.class.getName(), call.getComponent().getClassName());
        JSONObject extra = new JSONObject(call.getStringExtra("notification_extra_data"));
        assertEquals(room, extra.getString("roomurl"));
        assertEquals("4", extra.getString("caller_user_id"));
        assertEquals("Rahul", extra.getString("caller_name"));
        // Ringing alone already marks both users Busy at the backend.
        assertEquals("Busy", presenceOf("4"));
        assertEquals("Busy", presenceOf("5"));
    }

    @Test
    public void endedAndAcceptedCallsAreBroadcast() throws Exception {
        signedInAs("4", "Rahul");
        String room = AppUtils.createCallingUrl();
        AppUtils.endOutgoingCall(app, "4", "5", room, "12", "true"); // the caller ends: the callee is told
        deliverPushTo("5");
        // Once the caller has ended the call, both users are back to Online.
        assertEquals("Online", presenceOf("4"));
        assertEquals("Online", presenceOf("5"));

        signedInAs("5", "Priya");
        // ApiClient reads its parameters from the static requestParams map, so a fresh map is set
        // before sendRequest runs.
        ApiClient.requestParams = new HashMap<>(); // what the callee's Accept button sends
        ApiClient.requestParams.put("caller_user_id", "4");
        ApiClient.requestParams.put("reciver_user_id", "5");
        ApiClient.requestParams.put("roomurl", room);
        ApiClient.requestParams.put("isNotify", "true");
        ApiClient.sendRequest(app, "callaccept", new CallAcceptResponseParser());
        deliverPushTo("4");

        // The end push and the accept push must both become broadcasts, in delivery order. The
        // assertNull below shows that neither of them started an activity.
        List<String> actions = new ArrayList<>();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            actions.add(broadcast.getAction());
        }
        assertEquals(Arrays.asList("Reject_call_Activity", "Accept_call_Activity"), actions);
        assertNull(nextIntent());
    }

    @Test
    public void newTokenIsUploadedForTheSignedInUserOnly() throws Exception {
        MyFirebaseMessagingService service = service();
        // This token arrives before anyone is signed in and must not be uploaded.
        service.onNewToken("token-before-login");
        signedInAs("6", "Lucas");
        prefs().edit().putString("firebase_token", "id-token-6").apply();
        service.onNewToken("token-6");

        await(() -> backend.lastParams("fcmtoken_update") != null);
        assertEquals("token-6", backend.lastParams("fcmtoken_update").get("notification_token"));
        assertEquals("6", backend.lastParams("fcmtoken_update").get("user_id"));
        // The stored firebase_token goes out as the Authorization header, not the new messaging
        // token.
        assertEquals("id-token-6", backend.lastAuthorization("fcmtoken_update"));
        // A request list holding a single fcmtoken_update shows that the token from before sign-in
        // produced no request at all.
        assertEquals(Arrays.asList("fcmtoken_update"), backend.requests());
    }
}
