/*
 * Receives the result of a Firebase sign-in on the phone registration screen. On success it passes
 * the signed-in user's uid and email to the activity's registerUser; on failure it reports the
 * exception.
 */
package app.ui.listeners;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.selratix.android.userinterface.activities.RegisterWithPhone;

import common.calls.AppUtils;

public class RegisterCompleteListener implements OnCompleteListener<AuthResult> {
    public final RegisterWithPhone registerActivity;

    public RegisterCompleteListener(RegisterWithPhone registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        if (task.isSuccessful()) {
            FirebaseUser firebaseUser = task.getResult().getUser();
            // getEmail can return null for an account without an email, and such a value is passed
            // on unchanged.
            String email = firebaseUser.getEmail();
            String firebase_id = firebaseUser.getUid();

            registerActivity.registerUser(firebase_id, email);
        } else {
            // On failure the exception message appears in a long toast and is also passed to AppUtils.showAlert
            // with a prefix.
            Toast.makeText(registerActivity, task.getException().getMessage(), Toast.LENGTH_LONG).show();
            AppUtils.showAlert(registerActivity, "Error on server Side. " + task.getException().getMessage(), true);
        }
    }
}
