/*
 * Keeps one recommended-user cell in step with that user's status in Firebase. Each value change
 * is written into the user captured at bind time, and the holder's label and badge are set from
 * it. The adapter attaches the listener after binding and detaches it when the holder is rebound.
 */
package app.home;

import androidx.annotation.NonNull;

import com.selratix.android.R;

import app.model.UserProfile;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class StatusListener implements ValueEventListener {
    public final RecommendFragment.RecommendAdapter adapter;
    public final int position;
    /**
     * The cell this listener updates; a rebind removes the listener before it can write to a
     * holder that now shows someone else.
     */
    public final RecommendFragment.RecommendAdapter.RecommendViewHolder holder;
    public final UserProfile user;

    public StatusListener(RecommendFragment.RecommendAdapter adapter, int position, RecommendFragment.RecommendAdapter.RecommendViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        // The user is taken at bind time, so updates reach that user even after the list changes.
        this.user = adapter.owner.users.get(position);
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        // The node's value is read as text, for example "busy".
        final String status = dataSnapshot.getValue().toString();
        // The write goes into the UserProfile object taken from the list, so while the list still
        // holds that object, a later ItemClickListener reads the live status.
        user.setStatus(status);
        // Uses the same mapping as the bind, for example "Offline" to Offline with circle_shape
        // and "busy" to Busy with badge_busy; other values change only the stored status.
        if (status.toLowerCase().contains("off")) {
            holder.nameText.setText("Offline");
            holder.statusView.setBackgroundResource(R.drawable.circle_shape);
        } else if (status.toLowerCase().contains("on")) {
            holder.nameText.setText("Online");
            holder.statusView.setBackgroundResource(R.drawable.badge_online);
        } else if (status.toLowerCase().contains("busy")) {
            holder.nameText.setText("Busy");
            holder.statusView.setBackgroundResource(R.drawable.badge_busy);
        }
    }

    /**
     * Cancelled reads are ignored, and the cell keeps its last label.
     */
    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {

    }
}
