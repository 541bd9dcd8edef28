package app.ui.listeners;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.selratix.android.userinterface.activities.LogIn;

import c.e.b.c.j1.g_2;
import c.e.d.l.d_2;
import c.e.d.l.q;

/**
 * Receives the result of a phone sign-in task for LogIn.
 */
public class LoginCompleteListener implements OnCompleteListener<d_2> {
    public final LogIn activity;

    public LoginCompleteListener(LogIn activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<d_2> task) {
        if (task.isSuccessful()) {
            q firebaseUser = task.getResult().R();
            String email = firebaseUser.getEmail();
            String display_name = firebaseUser.getDisplayName();
            String firebase_id = firebaseUser.o0();

            // Set before loginToServer. The last argument is always empty on this path.
            activity.loginWith = "Mobile";
            LogIn.loginToServer(activity, firebase_id, email, display_name, "");
        } else {
            // The exception message appears in a long toast and is also passed to g_2.c with a
            // prefix.
            Toast.makeText(activity, task.getException().getMessage(), Toast.LENGTH_LONG).show();
            g_2.c(activity, "Error on server Side. " + task.getException().getMessage(), true);
        }
    }
}
