/*
 * Drives the incoming-call screen from the notification_extra_data JSON carried by a call push.
 * The tests check vibration, the replies sent to the caller and the ways the ring can end. ringing
 * signs in as the receiver and builds that JSON. Accepting opens the video chat and sends
 * callaccept plus an Accept push to user 4. Declining sends endcall plus a Reject push. A
 * Reject_call_Activity broadcast or a back press also ends the screen and its vibration.
 */
package com.selratix.android.userinterface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.selratix.android.AppTestCase;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;

public class VideoCallRecievedActivityTest extends AppTestCase {

    /**
     * The room URL must reach the chat intent and the callaccept request unchanged.
     */
    private final String room = "http://127.0.0.1/meeting/room-2";

    /** User 5 rung by user 4, with the extra_text of the backend's Video_calling_Activity push. */
    private VideoCallRecievedActivity ringing() throws Exception {
        signedInAs("5", "Priya");
        String extra = new JSONObject().put("roomurl", room).put("caller_user_id", "4").put("reciver_user_id", "5")
                .put("caller_name", "Rahul").put("caller_profile_url", "").toString();
        return start(VideoCallRecievedActivity.class,
                new Intent(app, VideoCallRecievedActivity.class).putExtra("notification_extra_data", extra));
    }

    private ShadowVibrator vibrator() {
        // The shadow vibrator is how the tests observe whether the phone is still ringing.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void acceptTellsTheCallerAndOpensTheCall() throws Exception {
        VideoCallRecievedActivity ring = ringing();
        assertEquals("Rahul", ring.usernameText.getText().toString());
        assertTrue(vibrator().isVibrating());

        ring.acceptButton.performClick();
        assertFalse(vibrator().isVibrating());
        Intent call = nextIntent();
        assertEquals(ActivityWebviewVideoChat.class.getName(), call.getComponent().getClassName());
        assertEquals(room, call.getStringExtra("callingURL"));
        assertEquals("4", call.getStringExtra("caller_id"));
        assertTrue(ring.isFinishing());
        // The accept push to the caller may arrive after the screen finishes, so the test waits
        // for it.
        assertEquals("Accept_call_Activity", awaitPush("4").get("title"));
        assertEquals(room, backend.lastParams("callaccept").get("roomurl"));
    }

    @Test
    public void declineEndsTheCallForTheCallerAndHangUpStopsTheRing() throws Exception {
        VideoCallRecievedActivity ring = ringing();
        ring.declineButton.performClick();
        assertFalse(vibrator().isVibrating());
        assertTrue(ring.isFinishing());
        assertEquals("Reject_call_Activity", awaitPush("4").get("title"));
        Map<String, String> end = backend.lastParams("endcall");
        // A declined call is reported as incoming with a duration of 0.
        assertEquals("incoming", end.get("call_type"));
        assertEquals("0", end.get("duration"));

        VideoCallRecievedActivity again = ringing();
        // The broadcast with this action, as sent when the caller gives up, stops the second ring.
        // Ten milliseconds let the receiver run.
        app.sendBroadcast(new Intent("Reject_call_Activity"));
        pass(Duration.ofMillis(10));
        assertFalse(vibrator().isVibrating());
        assertTrue(again.isFinishing());
    }

    /** Back leaves the ringing screen and its ring; a push without call data still opens it. */
    @Test
    public void backStopsTheRingAndAPushWithoutDataRingsToo() throws Exception {
        signedInAs("5", "Priya");
        ActivityController<VideoCallRecievedActivity> ring = Robolectric.buildActivity(VideoCallRecievedActivity.class,
                new Intent(app, VideoCallRecievedActivity.class).putExtra("title", "Video_calling_Activity")).setup();
        assertTrue(vibrator().isVibrating());
        assertEquals("", ring.get().callerUserId);

        ring.get().onBackPressed();
        assertTrue(ring.get().isFinishing());
        // The ring is checked only after pause, stop and destroy have all run.
        ring.pause().stop().destroy();
        assertFalse(vibrator().isVibrating());
    }
}
