/*
 * Checks that presence follows the started screens. Starting a HomeActivity marks the user Online
 * at the backend, and stopping it marks them Offline. A second started instance keeps the user
 * Online while the first stops, and Offline is sent only after both have stopped.
 */
package com.selratix.android.userinterface.activities;

import static org.junit.Assert.assertEquals;

import com.selratix.android.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BaseActivityTest extends AppTestCase {

    @Test
    public void userIsOnlineWhileHomeIsStartedAndOfflineOnceStopped() {
        signedInAs("5", "Priya");
        // The activity is created and started but never resumed, so presence is tied to start and
        // stop.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create().start();
        assertEquals("Online", presenceOf("5"));
        home.stop();
        assertEquals("Offline", presenceOf("5"));
        home.restart();
        assertEquals("Online", presenceOf("5"));

        // Another screen starts before this one stops: the user stays Online until both stop.
        ActivityController<HomeActivity> next = Robolectric.buildActivity(HomeActivity.class).create().start();
        home.stop();
        assertEquals("Online", presenceOf("5"));
        next.stop();
        assertEquals("Offline", presenceOf("5"));
    }
}
