// Stand-in for Firebase Realtime Database's ValueEventListener (com.google.firebase.database), which
// is not served here.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
