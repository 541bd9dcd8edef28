/*
 * Signs in with the entered one-time code. It builds a phone credential from the activity's stored
 * verificationId and passes the sign-in result to RegisterCompleteListener.
 */
package app.ui.listeners;

import android.view.View;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.selratix.android.userinterface.activities.RegisterWithPhone;

public final class VerifyCodeClickListener implements View.OnClickListener {
    public final RegisterWithPhone activity;

    @Override
    public final void onClick(View view) {
        String code = activity.otpEditText.getText().toString().trim();
        // The code is trimmed first, so " 12345 " still fails with five characters; codes of six
        // or more characters pass this check.
        if (code.isEmpty() || code.length() < 6) {
            activity.otpEditText.setError("Enter code...");
            activity.otpEditText.requestFocus();
        } else {
            // verificationId is read from the activity and must be set by an earlier code send.
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(activity.verificationId, code);
            activity.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(new RegisterCompleteListener(activity));
        }
    }

    public VerifyCodeClickListener(RegisterWithPhone activity) {
        this.activity = activity;
    }
}
