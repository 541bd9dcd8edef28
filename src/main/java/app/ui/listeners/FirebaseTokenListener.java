package app.ui.listeners;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.selratix.android.userinterface.activities.LogIn;

import app.net.AppPreferences;

/**
 * Stores the token from a successful task under "firebase_token". Failures keep the old value.
 */
public class FirebaseTokenListener implements OnCompleteListener<c.e.d.l.r> {
  public FirebaseTokenListener(LogIn activity) {

  }

  @Override
  public void onComplete(@NonNull Task<c.e.d.l.r> task) {
    if (task.isSuccessful()) {
      String idToken = task.getResult().a;
      SharedPreferences.Editor prefEdit = AppPreferences.preferences.edit();
      prefEdit.putString("firebase_token", idToken);
      // apply() writes in the background without reporting errors.
      prefEdit.apply();
    }
  }
}
