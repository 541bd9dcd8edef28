// Stand-in for Firebase Authentication's GoogleAuthProvider (com.google.firebase.auth), which is not
// served here. Its credential is refused by FirebaseAuth.signInWithCredential: Google sign-in never
// completes offline.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new GoogleCredential();
    }

    static final class GoogleCredential extends AuthCredential {
    }
}
