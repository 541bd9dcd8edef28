package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.model.UserProfile;
import app.net.AppPreferences;
import c.e.b.c.j1.g_2;
import com.selratix.android.userinterface.activities.ActivityRendomMatch;
import com.selratix.android.userinterface.activities.ActivityWebviewVideoChat;

/**
 * Reacts to the matched user's presence value. Offline or busy hides the search UI with a message;
 * online starts an outgoing video call.
 */
public class RandomMatchPresenceListener implements c.e.d.o.o {
    public final ActivityRendomMatch activity;
    public final UserProfile match;

    public RandomMatchPresenceListener(ActivityRendomMatch activity, UserProfile match) {
        this.activity = activity;
        this.match = match;
    }

    @Override
    public void b(@NonNull c.e.d.o.a_2 dataSnapshot) {
        String value = dataSnapshot.a().toString();

        // Values are matched as case-insensitive substrings, in this order. A value containing
        // none of the three words changes nothing.
        if (value.toLowerCase().contains("off")) {
            activity.animationView.setVisibility(View.GONE);
            activity.matchText.setVisibility(View.INVISIBLE);
            activity.desireText.setVisibility(View.INVISIBLE);
            Toast.makeText(activity, "User is offline now! \nPlease find next match!", Toast.LENGTH_LONG).show();
        } else if (value.toLowerCase().contains("on")) {
            String uniqueId = g_2.a();

            // The same uniqueId goes to g_2.b and to the chat screen as callingURL.
            g_2.b(activity, match, uniqueId);

            Intent intent = new Intent(activity, ActivityWebviewVideoChat.class);
            intent.putExtra("callType", "outgoing");
            intent.putExtra("callingURL", uniqueId);
            // The profile picture extra uses AppPreferences.receiverUrl as its key, not a literal.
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
     * Database errors leave the search UI as it is.
     */
    @Override
    public void a(@NonNull c.e.d.o.b_2 databaseError) {

    }
}
