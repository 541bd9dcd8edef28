/*
 * Finishes the phone registration screen when the attached view is clicked. This returns to the
 * screen beneath it, such as the login screen when PhoneRegisterClickListener opened it.
 */
package app.ui.listeners;

import android.view.View;

import com.selratix.android.userinterface.activities.RegisterWithPhone;

public final class RegisterCloseClickListener implements View.OnClickListener {
    public final RegisterWithPhone registerActivity;

    public RegisterCloseClickListener(RegisterWithPhone registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public final void onClick(View view) {
        registerActivity.finish();
    }
}
