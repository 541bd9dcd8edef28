// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase.database), which is not
// served here: the value at a location when a listener is called; null where there is none.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
