/*
 * Checks how App's isFirstResponse follows activity pauses and resumes. The test drives a screen
 * with Robolectric controllers and moves main-looper time with pass. A report lands 300 ms after
 * the last resume or pause, so checks just before and just after that delay show its timing. A
 * pause followed closely by another screen's resume must not become a background report.
 */
package com.selratix.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selratix.android.userinterface.activities.StepperWizardLight;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** App reports foreground and background 300 ms after the last resume or pause, as isFirstResponse. */
public class AppTest extends AppTestCase {

    @Test
    public void returningToForegroundIsReportedAfterTheDelay() {
        ActivityController<StepperWizardLight> wizard = Robolectric.buildActivity(StepperWizardLight.class).setup();
        pass(Duration.ofSeconds(1));
        assertFalse(app.isFirstResponse);

        wizard.pause();
        pass(Duration.ofSeconds(1));
        wizard.resume();
        // 200 ms after the resume is still inside the 300 ms delay, so nothing has changed. By 400
        // ms the foreground report has landed.
        pass(Duration.ofMillis(200));
        assertFalse(app.isFirstResponse);
        pass(Duration.ofMillis(200));
        assertTrue(app.isFirstResponse);

        wizard.pause();
        pass(Duration.ofSeconds(1));
        assertFalse(app.isFirstResponse);
    }

    @Test
    public void switchingScreensIsNoBackgroundReport() {
        ActivityController<StepperWizardLight> first = Robolectric.buildActivity(StepperWizardLight.class).setup();
        first.pause();
        pass(Duration.ofSeconds(1));
        first.resume();
        pass(Duration.ofSeconds(1));
        assertTrue(app.isFirstResponse);

        first.pause();
        pass(Duration.ofMillis(100));
        // The new screen resumes 100 ms after the pause, inside the delay. The pending background
        // report gives way, and the value stays true.
        Robolectric.buildActivity(StepperWizardLight.class).setup();
        pass(Duration.ofMillis(250)); // past the first screen's background report, had it been kept
        assertTrue(app.isFirstResponse);
    }
}
