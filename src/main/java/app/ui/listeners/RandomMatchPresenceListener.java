/*
 * Reacts to a matched user's presence value in Firebase Realtime Database. An offline or busy
 * value hides the searching views and asks for another match. An online value creates a room id,
 * sends the call request and opens the web video chat as the outgoing side.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.model.UserProfile;
import app.net.AppPreferences;
import common.calls.AppUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.selratix.android.userinterface.activities.ActivityRendomMatch;
import com.selratix.android.userinterface.activities.ActivityWebviewVideoChat;

public class RandomMatchPresenceListener implements ValueEventListener {
    public final ActivityRendomMatch activity;
    public final UserProfile match;

    public RandomMatchPresenceListener(ActivityRendomMatch activity, UserProfile match) {
        this.activity = activity;
        this.match = match;
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        // The value is turned into text and tested case-insensitively by substring in the order
        // off, on, busy; a value matching none of them changes nothing.
        String value = dataSnapshot.getValue().toString();

        if (value.toLowerCase().contains("off")) {
            activity.animationView.setVisibility(View.GONE);
            activity.matchText.setVisibility(View.INVISIBLE);
            activity.desireText.setVisibility(View.INVISIBLE);
            Toast.makeText(activity, "User is offline now! \nPlease find next match!", Toast.LENGTH_LONG).show();
        } else if (value.toLowerCase().contains("on")) {
            // Because "on" is tested before "busy", any value holding "on" but not "off", such as
            // "online", starts a call.
            String uniqueId = AppUtils.createCallingUrl();

            // The same uniqueId goes to AppUtils.sendCallRequest and to the chat screen as callingURL.
            AppUtils.sendCallRequest(activity, match, uniqueId);

            Intent intent = new Intent(activity, ActivityWebviewVideoChat.class);
            intent.putExtra("callType", "outgoing");
            intent.putExtra("callingURL", uniqueId);
            // The extra key is the value of AppPreferences.receiverUrl, not a literal, so readers
            // need that same field as the key.
            intent.putExtra(AppPreferences.receiverUrl, match.getProfilePic());
            intent.putExtra("caller_id", AppPreferences.preferences.getString("user_id", ""));
            intent.putExtra("reciver_id", match.getUserId());
            activity.startActivity(intent);
        } else if (value.toLowerCase().contains("busy")) {
            activity.animationView.setVisibility(View.GONE);
            activity.matchText.setVisibility(View.INVISIBLE);
            activity.desireText.setVisibility(View.INVISIBLE);

            Toast.makeText(activity, "User is busy now! \nPlease find next match!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Database errors are ignored and the searching views stay as they are.
     */
    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {

    }
}
