/*
 * Lets a close button end the StepperWizardLight walkthrough by finishing the activity held since
 * construction.
 */
package app.ui.listeners;

import android.view.View;

import com.selratix.android.userinterface.activities.StepperWizardLight;

public class StepperCloseClickListener implements View.OnClickListener {
    public final StepperWizardLight wizard;

    public StepperCloseClickListener(StepperWizardLight stepperDark) {
        this.wizard = stepperDark;
    }

    @Override
    public void onClick(View view) {
        this.wizard.finish();
    }
}
