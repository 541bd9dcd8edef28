// Stand-in for Firebase Authentication's GetTokenResult (com.google.firebase.auth), which is not
// served here: the id token that FirebaseUser.getIdToken gives.
package com.google.firebase.auth;

public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
