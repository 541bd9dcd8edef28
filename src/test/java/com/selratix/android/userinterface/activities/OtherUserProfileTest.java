/*
 * Drives the other-user profile screen from a JSON user extra and checks what it shows and what
 * tapping call does. open builds that extra with a chosen status, so each test can vary
 * availability without repeating the rest. The online test follows the call tap to the video chat
 * intent, then to the backend's sendcall request and the push to user 5. The other test checks
 * that offline and busy statuses stop at a toast and start nothing. Both tests sign in first, so
 * the screen has a caller id.
 */
package com.selratix.android.userinterface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selratix.android.AppTestCase;
import com.selratix.android.R;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OtherUserProfileTest extends AppTestCase {

    /** Priya (user 5) at latitude 0, longitude 1, as a user list hands her over. */
    private ProfileOtherUserActivity open(String status) {
        // The keys, curr_logitude included, are the ones the screen reads. status is spliced in
        // unescaped, so it must not contain a quote.
        String user = "{\"user_id\":\"5\",\"display_name\":\"Priya\",\"bio\":\"Travel and food\",\"dob\":\"1996-09-30\","
                + "\"country\":\"IN\",\"curr_latitude\":\"0\",\"curr_logitude\":\"1\",\"status\":\"" + status + "\"}";
        return start(ProfileOtherUserActivity.class,
                new Intent(app, ProfileOtherUserActivity.class).putExtra("USER", user));
    }

    @Test
    public void showsTheUserWithDistanceAndCallsHer() throws Exception {
        signedInAs("4", "Rahul");
        // Our own position at latitude 0 and longitute 0, against Priya's 0 and 1, makes the gap
        // exactly one degree of longitude on the equator.
        prefs().edit().putString("latitude", "0").putString("longitute", "0").apply();
        ProfileOtherUserActivity profile = open("Online");
        assertEquals("Priya", profile.displayNameTextView.getText().toString());
        assertEquals("Travel and food", profile.biographyTextView.getText().toString());
        // One degree of longitude on the equator is 111.319 km, rounded up to two decimals.
        assertEquals("111.32 Kilometer Far from you.", profile.locationTextView.getText().toString());

        profile.findViewById(R.id.layout_call).performClick();
        Intent call = nextIntent();
        assertEquals(ActivityWebviewVideoChat.class.getName(), call.getComponent().getClassName());
        assertEquals("outgoing", call.getStringExtra("callType"));
        String room = call.getStringExtra("callingURL");
        // The room is the backend base URL plus meeting/ and 36 hex-or-hyphen characters, the
        // length of a UUID string. The same room must reach the intent, the sendcall parameters
        // and the push.
        assertTrue(room.matches(backend.baseUrl() + "meeting/[0-9a-f-]{36}"));
        assertEquals("5", call.getStringExtra("reciver_id"));

        // sendcall arrives after the intent is started, so the test waits for it before reading
        // its parameters.
        await(() -> backend.lastParams("sendcall") != null);
        Map<String, String> sent = backend.lastParams("sendcall");
        assertEquals("4", sent.get("caller_user_id"));
        assertEquals("5", sent.get("reciver_user_id"));
        assertEquals(room, sent.get("roomurl"));
        List<Map<String, String>> pushes = backend.takePushes("5");
        assertEquals("Video_calling_Activity", pushes.get(0).get("title"));
        assertEquals(room, new JSONObject(pushes.get(0).get("extra_text")).getString("roomurl"));
    }

    @Test
    public void offlineOrBusyUsersAreNotCalledAndAMissingLocationIsNotAvailable() throws Exception {
        signedInAs("4", "Rahul");
        // No latitude or longitute is stored here, so the distance text falls back to Not
        // Available.
        ProfileOtherUserActivity profile = open("Offline");
        assertEquals("Not Available", profile.locationTextView.getText().toString());
        profile.findViewById(R.id.layout_call).performClick();
        assertEquals("User is offline!", ShadowToast.getTextOfLatestToast());

        open("busy").findViewById(R.id.layout_call).performClick();
        assertEquals("User is engage!", ShadowToast.getTextOfLatestToast());
        assertNull(nextIntent());
        // The sleep gives a stray sendcall time to reach the backend before the test asserts that
        // none did.
        Thread.sleep(300);
        assertNull(backend.lastParams("sendcall"));
    }
}
