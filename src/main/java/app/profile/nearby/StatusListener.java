/*
 * Receives each value of one user's current_status in Firebase for a bound card. Each new value is
 * written back to that user's profile object and shown through the holder's text and badge.
 */
package app.profile.nearby;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.selratix.android.R;

import app.model.UserProfile;

// Keeps an item's status badge in sync with the user's current status.
public class StatusListener implements ValueEventListener {
    public final NearbyFragment.NearbyAdapter adapter;
    public final NearbyFragment.NearbyAdapter.ItemViewHolder holder;
    public final int position;
    public final UserProfile user;

    public StatusListener(NearbyFragment.NearbyAdapter nearbyAdapter, int i, NearbyFragment.NearbyAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = nearbyAdapter;
        this.position = i;
        this.holder = itemViewHolder;
        // Read once here. The adapter creates this listener inside onBindViewHolder, so i is a
        // valid index at that moment.
        this.user = nearbyAdapter.fragment.users.get(i);
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        String people_status = dataSnapshot.getValue().toString();
        // The user bound at that position, even if the list has changed since.
        UserProfile userModel = this.user;
        // Writing the status into the shared profile object means CallClickListener's later check
        // sees the live value instead of the one from the server list.
        userModel.setStatus(people_status);
        // Uses the same substring tests in the same order as onBindViewHolder, so "offline" shows
        // as Offline. A value that matches none of them leaves the badge as it was.
        if (people_status.toLowerCase().contains("off")) {
            this.holder.statusText.setText("Offline");
            this.holder.statusView.setBackgroundResource(R.drawable.circle_shape);
        } else if (people_status.toLowerCase().contains("on")) {
            this.holder.statusText.setText("Online");
            this.holder.statusView.setBackgroundResource(R.drawable.badge_online);
        } else if (people_status.toLowerCase().contains("busy")) {
            this.holder.statusText.setText("Busy");
            this.holder.statusView.setBackgroundResource(R.drawable.badge_busy);
        }
    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {
    }
}
