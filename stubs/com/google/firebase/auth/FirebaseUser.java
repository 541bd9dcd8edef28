// Stand-in for Firebase Authentication's FirebaseUser (com.google.firebase.auth), which is not served
// here. A user signed in by phone: its uid is the same for the same phone number, it has no email,
// name or photo, and its id token is made here.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {

    private final String uid;
    private String idToken;

    FirebaseUser(String phoneNumber) {
        // A name-based UUID, so one number always gives one uid, in any process.
        this.uid = UUID.nameUUIDFromBytes(("phone:" + phoneNumber).getBytes()).toString().replace("-", "").substring(0, 28);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (idToken == null || forceRefresh) {
            // Not a signed, expiring JWT as real tokens are; just the uid, a dot and 32 random hex
            // digits.
            idToken = uid + "." + UUID.randomUUID().toString().replace("-", "");
        }
        return Tasks.forResult(new GetTokenResult(idToken));
    }
}
