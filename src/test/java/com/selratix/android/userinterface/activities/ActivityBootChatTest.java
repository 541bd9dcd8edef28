/*
 * Exercises the bot chat screen, which plays a bot's clip in place of a live call. chat() signs in
 * user 4 and passes a bot profile whose video_url points at a path on the test backend. A clip
 * that loads plays to its end and closes the chat by itself. A clip that fails keeps the screen
 * open so its buttons can be tested. Every ending saves a call history entry at the backend, with
 * the duration in whole seconds.
 */
package com.selratix.android.userinterface.activities;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selratix.android.AppTestCase;
import com.selratix.android.R;

import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

public class ActivityBootChatTest extends AppTestCase {

    /** The bot chat as the random match opens it, for the bot Ananya of the backend; clip is a path it serves. */
    private ActivityBootChat chat(String clip) {
        signedInAs("4", "Rahul");
        // The USER extra is the profile as JSON text. The clip path is appended to the backend's
        // base URL, so the backend must serve it.
        String bot = "{\"id\":1,\"user_id\":\"1\",\"user_type\":\"bot\",\"video_url\":\"" + backend.baseUrl() + clip + "\"}";
        return start(ActivityBootChat.class, new Intent(app, ActivityBootChat.class).putExtra("USER", bot));
    }

    @Test
    public void botClipPlaysToItsEndAndTheCallIsSaved() throws Exception {
        ActivityBootChat chat = chat("clip/ananya.wav");
        // The history entry reaches the backend asynchronously, so the test waits for it before
        // reading its fields.
        await(() -> backend.lastParams("insertCallHistory") != null);
        Map<String, String> saved = backend.lastParams("insertCallHistory");
        assertEquals("4", saved.get("user_id"));
        assertEquals("1", saved.get("callee_id"));
        // Only the form is checked, since the clip's playing time decides the value.
        assertTrue(saved.get("duration").matches("[0-9]+"));
        assertEquals("Call canceled!", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void micAndCameraToggleAndEndSavesWholeSeconds() throws Exception {
        ActivityBootChat chat = chat("pics/none"); // a clip that fails to load never ends the call itself
        // The button tints: bg_main marks a button switched off, white marks it on.
        int off = app.getColor(R.color.bg_main), on = app.getColor(R.color.white);
        chat.micButton.performClick();
        assertFalse(chat.micOn);
        assertEquals(off, chat.micButton.getBackgroundTintList().getDefaultColor());
        chat.micButton.performClick();
        assertTrue(chat.micOn);
        assertEquals(on, chat.micButton.getBackgroundTintList().getDefaultColor());
        chat.videoCamButton.performClick();
        assertFalse(chat.camOn);
        assertEquals(off, chat.videoCamButton.getBackgroundTintList().getDefaultColor());

        // Moving callStartTime back 90,500 ms makes the call 90.5 s long. The saved "90" shows
        // that the fraction is dropped, not rounded.
        chat.callStartTime = new Date(System.currentTimeMillis() - 90_500); // as if the call began 90.5 s ago
        chat.endCallButton.performClick();
        assertTrue(chat.isFinishing());
        assertEquals("Call ended!", ShadowToast.getTextOfLatestToast());
        await(() -> backend.lastParams("insertCallHistory") != null);
        assertEquals("90", backend.lastParams("insertCallHistory").get("duration"));
    }

    @Test
    public void deniedCameraClosesTheChat() {
        // Storage is granted beforehand, so the camera is the first permission the screen still
        // asks for.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ActivityBootChat chat = chat("clip/ananya.wav");
        PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        assertEquals("android.permission.CAMERA", asked.requestedPermissions[0]);
        assertFalse(chat.isFinishing());

        shadowOf(app).denyPermissions("android.permission.CAMERA");
        // The results mark the camera denied and the second entry granted. One denial is enough
        // for the screen to show the toast and finish.
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        assertEquals("Permissions not granted by the user.", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
    }
}
