/*
 * Serves as the base class for app screens: the toolbar home button finishes the screen, and
 * presence is written to Firebase under user_status. onStart increments the shared started count
 * and writes Online for the stored user_id. onStop decrements the count and writes Offline only
 * when it reaches zero.
 */
package com.selratix.android.userinterface.activities;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.net.AppPreferences;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Every subclass reports the stored user as Online while started, and as Offline once none of them
 * is started.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Subclass screens started and not yet stopped. The next screen starts before the last one
     * stops.
     */
    public static int startedCount;

    /**
     * Before login, user_id defaults to "", so no write is made.
     */
    public void setUserStatus(String userId, String status) {
        if(!userId.equals(""))
            FirebaseDatabase.getInstance()
                    .getReference("user_status")
                    .child(userId)
                    .child("current_status")
                    .setValue(status);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow finishes the screen instead of using the default up navigation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        // Stores a fixed 0 under "dummy_value" before the framework saves its own state.
        outState.putInt("dummy_value", 0);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        // With screen A started, the count is 1. Starting screen B raises it to 2, and stopping A
        // lowers it to 1, so no Offline is written. Stopping B brings it to 0, which writes
        // Offline.
        startedCount++;
        setUserStatus(
                AppPreferences.preferences
                    .getString("user_id", ""),
                "Online"
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        // The count is decremented first, so the last screen to stop sees 0 and falls through to
        // the Offline write.
        if (--startedCount > 0)
            return;
        setUserStatus(
                AppPreferences.preferences
                        .getString("user_id", ""),
                "Offline"
        );
    }
}
