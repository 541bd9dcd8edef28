/*
 * Starts the about screen, checks the version text it shows, and checks that its close button
 * finishes the activity.
 */
package com.selratix.android.userinterface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selratix.android.AppTestCase;

import org.junit.Test;

public class AboutTest extends AppTestCase {
    @Test
    public void showsTheVersionAndCloses() {
        ActivityAboutUS about = start(ActivityAboutUS.class);
        assertEquals("1.1.1", about.versionText.getText().toString());
        about.closeButton.performClick();
        assertTrue(about.isFinishing());
    }
}
