/*
 * Walks the three-page first-run wizard. Next advances the pager, and on the last page the button
 * reads GOT_IT, opens LogIn and sets is_firstTime to false. Close finishes without touching that
 * pref. When is_firstTime is already false, the last page's button only finishes the wizard.
 */
package com.selratix.android.userinterface.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.selratix.android.AppTestCase;
import com.selratix.android.R;

import org.junit.Test;

public class StepperWizardLightTest extends AppTestCase {

    @Test
    public void nextThroughThePagesLeadsToLogin() throws Exception {
        StepperWizardLight wizard = start(StepperWizardLight.class);
        Button next = wizard.findViewById(R.id.btn_next);
        next.performClick();
        assertEquals(1, wizard.viewPager.getCurrentItem());
        next.performClick();
        assertEquals(2, wizard.viewPager.getCurrentItem());
        // Page index 2 is the last one. Its button shows GOT_IT and nothing has started yet.
        assertEquals(wizard.getString(R.string.GOT_IT), next.getText().toString());
        assertNull(nextIntent());

        next.performClick();
        assertEquals(LogIn.class, next().getClass());
        assertTrue(wizard.isFinishing());
        assertFalse(prefs().getBoolean("is_firstTime", true));
    }

    @Test
    public void closeAndALaterPassOnlyFinish() throws Exception {
        StepperWizardLight wizard = start(StepperWizardLight.class);
        wizard.findViewById(R.id.bt_close).performClick();
        assertTrue(wizard.isFinishing());
        // Close leaves is_firstTime true, so the wizard would show again on the next run.
        assertTrue(prefs().getBoolean("is_firstTime", true));

        prefs().edit().putBoolean("is_firstTime", false).apply();
        wizard = start(StepperWizardLight.class);
        // The test jumps straight to the last page. With is_firstTime false, its button finishes
        // the wizard without opening LogIn.
        wizard.viewPager.setCurrentItem(2);
        wizard.findViewById(R.id.btn_next).performClick();
        assertTrue(wizard.isFinishing());
        assertNull(nextIntent());
    }
}
