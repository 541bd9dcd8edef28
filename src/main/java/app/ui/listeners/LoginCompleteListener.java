/*
 * Receives the result of a Firebase sign-in on the login screen. On success it reads the signed-in
 * user's email, display name and uid, and sets the activity's login method to "Mobile". It then
 * passes these to LogIn.loginToServer with an empty fourth argument. On failure it reports the
 * exception.
 */
package app.ui.listeners;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.selratix.android.userinterface.activities.LogIn;

import common.calls.AppUtils;

public class LoginCompleteListener implements OnCompleteListener<AuthResult> {
    public final LogIn activity;

    public LoginCompleteListener(LogIn activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        if (task.isSuccessful()) {
            FirebaseUser firebaseUser = task.getResult().getUser();
            String email = firebaseUser.getEmail();
            String display_name = firebaseUser.getDisplayName();
            String firebase_id = firebaseUser.getUid();

            activity.loginWith = "Mobile";
            // getEmail and getDisplayName can return null, and such values are passed on
            // unchanged.
            LogIn.loginToServer(activity, firebase_id, email, display_name, "");
        } else {
            // The exception message appears in a long toast and is also passed to AppUtils.showAlert with a
            // prefix.
            Toast.makeText(activity, task.getException().getMessage(), Toast.LENGTH_LONG).show();
            AppUtils.showAlert(activity, "Error on server Side. " + task.getException().getMessage(), true);
        }
    }
}
