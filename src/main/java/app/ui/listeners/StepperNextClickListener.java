/*
 * Moves through a three-page walkthrough on each click. On the last page it finishes the
 * walkthrough, first marking it seen and opening LogIn when this is the first run.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.net.AppPreferences;

import com.selratix.android.userinterface.activities.LogIn;
import com.selratix.android.userinterface.activities.StepperWizardLight;

public class StepperNextClickListener implements View.OnClickListener {
    public final StepperWizardLight wizard;

    public StepperNextClickListener(StepperWizardLight stepperDark) {
        this.wizard = stepperDark;
    }

    @Override
    public void onClick(View view) {
        int itemPosition = this.wizard.viewPager.getCurrentItem() + 1;
        // Pages are numbered 0 to 2. From page 1 the next index is 2, so it moves on; from page 2
        // the next index is 3, so the wizard ends.
        if (itemPosition < 3) {
            this.wizard.viewPager.setCurrentItem(itemPosition);
        } else if (AppPreferences.preferences.getBoolean("is_firstTime", true)) {
            SharedPreferences.Editor firstTimeFlag = AppPreferences.preferences.edit();
            firstTimeFlag.putBoolean("is_firstTime", false);
            firstTimeFlag.apply();
            Intent logIn = new Intent(this.wizard, LogIn.class);
            this.wizard.startActivity(logIn);
            this.wizard.finish();
        } else {
            this.wizard.finish();
        }
    }
}
