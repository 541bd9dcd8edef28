package com.selratix.android.userinterface.activities;

import static org.junit.Assert.assertEquals;

import com.selratix.android.AppTestCase;

import org.junit.Test;

public class SmokeTest extends AppTestCase {
    @Test
    public void firstRunGoesToWizard() throws Exception {
        start(SplashScreen.class);
        assertEquals(StepperWizardLight.class, awaitNext().getClass());
    }
}
