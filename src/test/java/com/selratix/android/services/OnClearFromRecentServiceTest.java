/*
 * Checks what happens when the app's task is swiped away from recents during an answered outgoing
 * call. The service's onTaskRemoved must end the call at the backend with a notice, push a reject
 * to the callee, charge one call's coins, mark the caller Offline and stop itself. swipeAway
 * builds a new service each time. The second swipe therefore shows that the ended call leaves
 * nothing behind for a later service to end or charge again.
 */
package com.selratix.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selratix.android.AppTestCase;
import com.selratix.android.userinterface.activities.ActivityWebviewVideoChat;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OnClearFromRecentServiceTest extends AppTestCase {

    private OnClearFromRecentService swipeAway() {
        OnClearFromRecentService service = Robolectric.buildService(OnClearFromRecentService.class).create().get();
        // Calls onTaskRemoved directly, as the system does when the task is removed; the intent
        // carries no data.
        service.onTaskRemoved(new Intent());
        return service;
    }

    @Test
    public void swipingAnAnsweredOutgoingCallEndsItChargesAndGoesOffline() throws Exception {
        signedInAs("6", "Lucas");
        // The user starts with 40 coins at 10 per call, so one charged call leaves 30.
        prefs().edit().putInt("coins", 40).putInt("perCallCoins", 10).apply();
        String room = backend.baseUrl() + "meeting/room-swipe";
        start(ActivityWebviewVideoChat.class, new Intent(app, ActivityWebviewVideoChat.class)
                .putExtra("callType", "outgoing").putExtra("callingURL", room)
                .putExtra("caller_id", "6").putExtra("reciver_id", "4"));
        // This broadcast marks the outgoing call as answered. Passing zero time lets the screen
        // handle the broadcast before the swipe.
        app.sendBroadcast(new Intent("Accept_call_Activity")); // as the callee's accept push does
        pass(Duration.ZERO);

        OnClearFromRecentService service = swipeAway();
        List<Map<String, String>> pushes = new ArrayList<>();
        await(() -> pushes.addAll(backend.takePushes("4")));
        assertEquals("Reject_call_Activity", pushes.get(0).get("title"));
        Map<String, String> end = backend.lastParams("endcall");
        assertEquals("outgoing", end.get("call_type"));
        assertEquals("6", end.get("caller_user_id"));
        assertEquals("4", end.get("reciver_user_id"));
        assertEquals(room, end.get("roomurl"));
        assertEquals("true", end.get("isNotify"));
        // 40 - 10 = 30: exactly one call's charge.
        assertEquals(30, prefs().getInt("coins", 0));
        assertEquals("Offline", presenceOf("6"));
        assertTrue(shadowOf(service).isStoppedBySelf());

        swipeAway(); // no call any more: nothing is sent or charged
        pass(Duration.ofSeconds(1));
        // After the second swipe and one more second of clock, endcall is still recorded once and
        // the balance stays at 30.
        assertEquals(1, Collections.frequency(backend.requests(), "endcall"));
        assertEquals(30, prefs().getInt("coins", 0));
    }
}
