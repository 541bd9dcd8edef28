/*
 * Keeps one list row's presence badge in step with a Firebase value. Each change is stored as the
 * status of the UserProfile captured at construction, then mapped to a drawable on the row's
 * status view. Cancellation is ignored, so the badge keeps its last state.
 */
package app.home;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.selratix.android.R;

import app.model.UserProfile;

public class StatusChangeListener implements ValueEventListener {

    public final HotUserListFragment.UserAdapter.UserViewHolder viewHolder;
    public final HotUserListFragment.UserAdapter adapter;
    public final int position;

    /**
     * The user at position when bound, whose status every update stores.
     */
    public final UserProfile user;

    public StatusChangeListener(HotUserListFragment.UserAdapter adapter, int position, HotUserListFragment.UserAdapter.UserViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
        // The user is captured once, so later updates go to this object even if fragment.users is
        // later replaced.
        this.user = adapter.fragment.users.get(position);
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {
        final String status = snapshot.getValue().toString();
        // The stored status is what OnlineCallClickListener reads when deciding whether to place a
        // call.
        user.setStatus(status);
        // The checks are substring tests on the lowercased text. "offline" gets circle_shape,
        // "online" gets badge_online and "busy" gets badge_busy. Any other text leaves the
        // background as it was.
        if (status.toLowerCase().contains("off")) {
            viewHolder.statusView.setBackgroundResource(R.drawable.circle_shape);
        } else if (status.toLowerCase().contains("on")) {
            viewHolder.statusView.setBackgroundResource(R.drawable.badge_online);
        } else if (status.toLowerCase().contains("busy")) {
            viewHolder.statusView.setBackgroundResource(R.drawable.badge_busy);
        }

    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {

    }
}
