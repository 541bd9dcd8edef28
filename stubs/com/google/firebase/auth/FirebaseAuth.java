// Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase.auth), which is not served
// here. signInWithCredential succeeds only for a phone credential whose verification id and code
// PhoneAuthProvider issued, and then makes its user the current one; any other credential (a wrong
// code, a Google credential) fails with a FirebaseException. Tasks are play-services-tasks Tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static FirebaseAuth instance;
    /**
     * Kept only in memory, so each process starts signed out, unlike the real class, which
     * restores the saved user.
     */
    private FirebaseUser currentUser;

    /**
     * Needs no initialized FirebaseApp, unlike the real getInstance.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (!(credential instanceof PhoneAuthCredential)) {
            return Tasks.forException(new FirebaseException(
                    "This sign-in method cannot be reached: no network connection to the provider."));
        }
        String phoneNumber = PhoneAuthProvider.phoneNumberOf((PhoneAuthCredential) credential);
        if (phoneNumber == null) {
            return Tasks.forException(new FirebaseException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        final FirebaseUser user = new FirebaseUser(phoneNumber);
        currentUser = user;
        return Tasks.forResult((AuthResult) new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }
}
