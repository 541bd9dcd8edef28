/*
 * Starts phone verification from the entered number. After a length check, it prefixes "+" and the
 * SIM's calling code from AppUtils, stores both parts on RegisterWithPhone and sends the code.
 */
package app.ui.listeners;

import android.view.View;

import com.selratix.android.userinterface.activities.RegisterWithPhone;

public final class SendOtpClickListener implements View.OnClickListener {
    public final RegisterWithPhone activity;

    @Override
    public final void onClick(View view) {
        String phone = activity.phoneEditText.getText().toString();
        // Only the length is checked, so "12345" is rejected while any ten characters pass, digits
        // or not.
        if (phone.isEmpty() || phone.length() < 10) {
            activity.phoneEditText.setError("Valid number is required");
            activity.phoneEditText.requestFocus();
            return;
        }
        StringBuilder sb = new StringBuilder("+");
        sb.append(common.calls.AppUtils.getSimCountryCallingCode(activity));
        // pendingCountryCode holds only "+" plus the helper's value, not the typed number.
        activity.pendingCountryCode = sb.toString();
        // The full number is kept for reuse by the resend flow. For example, "+1" and "5550001234"
        // give "+15550001234".
        activity.pendingPhone = activity.pendingCountryCode + phone;
        activity.sendVerificationCode(activity.pendingPhone);
    }

    public SendOtpClickListener(RegisterWithPhone activity) {
        this.activity = activity;
    }
}
