/*
 * Tests the random match screen against a backend seeded with one bot and one human. search taps
 * "tap to next", checks that the searching animation shows, and waits for whatever screen the
 * match opens. The first search yields the bot chat. A later search calls the human only while the
 * backend reports them Online, ringing them through sendcall with a new meeting room. A user found
 * Offline or Busy is not called when they come Online later, and presence changes after a call has
 * started start nothing new.
 */
package com.selratix.android.userinterface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.selratix.android.AppTestCase;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ActivityRendomMatchTest extends AppTestCase {

    @Test
    public void firstMatchIsABotChatThenAnOnlineHumanIsCalled() throws Exception {
        signedInAs("70", "Asha");
        // Each argument describes one backend user as key=value pairs. The bot's video_url is a
        // path served by the backend.
        backendWith("user_id=1 user_type=bot video_url=clip/a.wav", "user_id=71 user_type=human");
        ActivityRendomMatch match = start(ActivityRendomMatch.class);

        Intent chat = search(match);
        assertEquals(ActivityBootChat.class.getName(), chat.getComponent().getClassName());
        assertEquals("bot", new JSONObject(chat.getStringExtra("USER")).getString("user_type"));
        // The randomcall request behind the first match asked for a bot.
        assertEquals("bot", backend.lastParams("randomcall").get("user_type"));

        presence("71", "Online");
        Intent call = search(match);
        assertEquals(ActivityWebviewVideoChat.class.getName(), call.getComponent().getClassName());
        assertEquals("outgoing", call.getStringExtra("callType"));
        assertEquals("71", call.getStringExtra("reciver_id"));
        // The callee gets a Video_calling_Activity push. The room sent to sendcall is the same one
        // the caller's call screen loads, and it lies under the backend's meeting path.
        assertEquals("Video_calling_Activity", awaitPush("71").get("title"));
        Map<String, String> ring = backend.lastParams("sendcall");
        assertEquals("70", ring.get("caller_user_id"));
        assertEquals(call.getStringExtra("callingURL"), ring.get("roomurl"));
        assertTrue(ring.get("roomurl").startsWith(backend.baseUrl() + "meeting/"));

        // The callee is Busy in the call and Online after it: that starts no other call.
        presence("71", "Busy");
        presence("71", "Online");
        // Three seconds of clock with no new intent shows that the callee's return to Online
        // starts no second call.
        pass(Duration.ofSeconds(3));
        assertNull(nextIntent());
    }

    @Test
    public void offlineOrBusyHumanIsNotCalled() throws Exception {
        signedInAs("72", "Asha");
        backendWith("user_id=1 user_type=bot video_url=clip/a.wav", "user_id=73 user_type=human");
        ActivityRendomMatch match = start(ActivityRendomMatch.class);
        search(match);

        presence("73", "Offline");
        match.tapToNextText.performClick();
        // The toast text holds an embedded newline and must match exactly. Once the offline user
        // is reported, the animation is hidden.
        await(() -> "User is offline now! \nPlease find next match!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, match.animationView.getVisibility());

        presence("73", "Busy");
        match.tapToNextText.performClick();
        await(() -> "User is busy now! \nPlease find next match!".equals(ShadowToast.getTextOfLatestToast()));
        // Found offline or busy, the user coming online later is not called.
        presence("73", "Online");
        pass(Duration.ofSeconds(3));
        assertNull(nextIntent());
        // No sendcall was ever made, so neither the Offline nor the Busy human was rung.
        assertNull(backend.lastParams("sendcall"));
    }

    /** Taps "tap to next" and waits for the screen the match opens. */
    private Intent search(ActivityRendomMatch match) throws Exception {
        match.tapToNextText.performClick();
        assertEquals(View.VISIBLE, match.animationView.getVisibility());
        // A one-slot array lets the lambda keep the intent it found, because a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextIntent()) != null);
        return next[0];
    }
}
