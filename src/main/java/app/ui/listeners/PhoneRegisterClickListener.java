/*
 * Opens the phone registration screen from the login screen on click. The login screen is not
 * finished here, so it stays in the back stack.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.selratix.android.userinterface.activities.LogIn;
import com.selratix.android.userinterface.activities.RegisterWithPhone;

public final class PhoneRegisterClickListener implements View.OnClickListener {
    public final LogIn activity;

    public PhoneRegisterClickListener(LogIn activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, RegisterWithPhone.class));
    }
}
