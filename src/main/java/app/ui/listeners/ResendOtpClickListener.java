package app.ui.listeners;

import android.view.View;

import com.google.firebase.auth.PhoneAuthProvider;
import com.selratix.android.userinterface.activities.RegisterWithPhone;

import java.util.concurrent.TimeUnit;

public final class ResendOtpClickListener implements View.OnClickListener {
    public final RegisterWithPhone activity;

    @Override
    public final void onClick(View view) {
        RegisterWithPhone phoneActivity = this.activity;
        String phone = phoneActivity.phoneEditText.getText().toString();
        // This checks the field as it is now, but the resend uses pendingPhone from the last send.
        if (phone.isEmpty() || phone.length() < 10) {
            phoneActivity.phoneEditText.setError("Valid number is required");
            phoneActivity.phoneEditText.requestFocus();
            return;
        }
        // Preconditions throw if pendingPhone is null or empty, that is, before any code was sent.
        // The 60-second value and main-thread executor go in with the saved resend token.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneActivity.pendingPhone, 60L, TimeUnit.SECONDS, phoneActivity, phoneActivity.verificationCallbacks, phoneActivity.resendToken);
    }

    public ResendOtpClickListener(RegisterWithPhone phoneActivity) {
        this.activity = phoneActivity;
    }
}
