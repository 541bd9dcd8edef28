/*
 * Starts ActivityWebview with "url" and "name" extras for the backend's privacy page. It checks
 * the title label, the loaded URL and that JavaScript is on, then that the back button finishes
 * the activity.
 */
package com.selratix.android.userinterface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selratix.android.AppTestCase;

import org.junit.Test;

public class WebPageTest extends AppTestCase {
    @Test
    public void loadsTheGivenPageUnderItsTitleAndCloses() {
        String url = backend.baseUrl() + "privacy.html";
        ActivityWebview page = start(ActivityWebview.class, new Intent(app, ActivityWebview.class)
                .putExtra("url", url).putExtra("name", "Privacy Policy"));
        assertEquals("Privacy Policy", page.titleText.getText().toString());
        // Robolectric's shadow records the URL last passed to loadUrl, so this checks what was
        // requested.
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        page.backButton.performClick();
        assertTrue(page.isFinishing());
    }
}
