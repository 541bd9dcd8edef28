/*
 * Finishes the Firebase sign-in started from the Google button. On success it passes the signed-in
 * user's email, name, uid and photo URL to LogIn.loginToServer. On failure it hides the progress
 * bar, shows an error snackbar and re-enables both buttons that GoogleSignInClickListener
 * disabled.
 */
package app.ui.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.selratix.android.userinterface.activities.LogIn;

public class GoogleSignInCompleteListener implements OnCompleteListener<AuthResult> {
  public final LogIn activity;

  public GoogleSignInCompleteListener(LogIn activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete(@NonNull Task<AuthResult> task) {
    if (task.isSuccessful()) {
      // The current user and its photo URL are dereferenced directly, so this branch expects both
      // to be present.
      FirebaseUser firebaseUser = activity.firebaseAuth.getCurrentUser();
      String user_email = firebaseUser.getEmail();
      String name = firebaseUser.getDisplayName();
      String user_id = firebaseUser.getUid();
      String user_photo = firebaseUser.getPhotoUrl().toString();

      activity.loginWith = "GMAIL";

      LogIn.loginToServer(activity, user_id, user_email, name, user_photo);
    } else {
      activity.progressBar.setVisibility(View.GONE);
      Snackbar.make(activity.phoneButton, "Authentication Failed.", Snackbar.LENGTH_LONG).show();
      activity.googleButton.setEnabled(true);
      activity.phoneButton.setEnabled(true);
    }
  }
}
