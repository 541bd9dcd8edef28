package app.home;

import androidx.annotation.NonNull;

import com.selratix.android.R;

public class StatusChangeListener implements c.e.d.o.o {

    public final HotUserListFragment.UserAdapter.UserViewHolder viewHolder;
    public final HotUserListFragment.UserAdapter holder;
    public final int position;

    /**
     * Starts equal to position and is the index written on every status update.
     */
    public int currentPosition;

    public StatusChangeListener(HotUserListFragment.UserAdapter holder, int position, HotUserListFragment.UserAdapter.UserViewHolder viewHolder) {
        this.holder = holder;
        this.position = position;
        this.viewHolder = viewHolder;
        this.currentPosition = position;
    }

    @Override
    public void b(@NonNull c.e.d.o.a_2 snapshot) {
        final String status = snapshot.a().toString();
        // The status is stored in the model before the badge changes, so a later call click sees
        // the latest value.
        holder.fragment.users.get(currentPosition).setStatus(status);
        // "off" is checked first. A status matching none of the three words is still stored but
        // leaves the badge unchanged.
        if (status.toLowerCase().contains("off")) {
            viewHolder.statusView.setBackgroundResource(R.drawable.circle_shape);
        } else if (status.toLowerCase().contains("on")) {
            viewHolder.statusView.setBackgroundResource(R.drawable.badge_online);
        } else if (status.toLowerCase().contains("busy")) {
            viewHolder.statusView.setBackgroundResource(R.drawable.badge_busy);
        }

    }

    @Override
    public void a(@NonNull c.e.d.o.b_2 error) {

    }
}
