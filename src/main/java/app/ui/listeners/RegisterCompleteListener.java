package app.ui.listeners;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.selratix.android.userinterface.activities.RegisterWithPhone;

import c.e.b.c.j1.g_2;
import c.e.d.l.d_2;
import c.e.d.l.q;

/**
 * Receives the result of a phone sign-in task for RegisterWithPhone.
 */
public class RegisterCompleteListener implements OnCompleteListener<d_2> {
    public final RegisterWithPhone registerActivity;

    public RegisterCompleteListener(RegisterWithPhone registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onComplete(@NonNull Task<d_2> task) {
        if (task.isSuccessful()) {
            q firebaseUser = task.getResult().R();
            String email = firebaseUser.getEmail();
            String display_name = firebaseUser.getDisplayName();
            String firebase_id = firebaseUser.o0();

            // Registration continues in the activity with the id and email.
            registerActivity.registerUser(firebase_id, email);
        } else {
            // On failure the exception message appears in a long toast and is also passed to g_2.c
            // with a prefix.
            Toast.makeText(registerActivity, task.getException().getMessage(), Toast.LENGTH_LONG).show();
            g_2.c(registerActivity, "Error on server Side. " + task.getException().getMessage(), true);
        }
    }
}
