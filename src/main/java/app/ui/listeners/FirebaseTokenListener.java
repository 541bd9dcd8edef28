/*
 * Stores the Firebase ID token from a completed token request under the firebase_token preference
 * key; a failed task writes nothing, so any earlier token stays.
 */
package app.ui.listeners;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;
import com.selratix.android.userinterface.activities.LogIn;

import app.net.AppPreferences;

public class FirebaseTokenListener implements OnCompleteListener<GetTokenResult> {
  public FirebaseTokenListener(LogIn activity) {

  }

  @Override
  public void onComplete(@NonNull Task<GetTokenResult> task) {
    if (task.isSuccessful()) {
      String idToken = task.getResult().getToken();
      SharedPreferences.Editor prefEdit = AppPreferences.preferences.edit();
      prefEdit.putString("firebase_token", idToken);
      // apply() queues the disk write without blocking, while reads from these preferences see the
      // new value at once.
      prefEdit.apply();
    }
  }
}
