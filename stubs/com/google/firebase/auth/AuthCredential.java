// Stand-in for Firebase Authentication's AuthCredential (com.google.firebase.auth), which is not
// served here: the credential that FirebaseAuth.signInWithCredential takes.
package com.google.firebase.auth;

public abstract class AuthCredential {

    AuthCredential() {
    }
}
