/*
 * Shows users in a grid whose cells hold a bio, a name, a profile picture, a status badge and a
 * call button. onCreateView sets up the RecyclerView with UserAdapter, which reads the fragment's
 * users list, and schedules a HotUsersLoader to run two seconds later through a Handler.
 * onDestroyView cancels that pending run. Each bound cell of a human user watches that user's
 * current_status node in Firebase. The holder keeps the reference and the listener so that the
 * next bind can detach them.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.selratix.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.model.UserProfile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * A fragment representing a list of Items.
 */
public class HotUserListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Only a starting value, because onCreate overwrites it.
     */
    public int mColumnCount = 2;

    /**
     * UserAdapter reads this list on every bind and count, looking items up by adapter position.
     */
    public ArrayList<UserProfile> users = new ArrayList<>();
    public UserAdapter adapter;
    public InterstitialAd interstitialAd;
    /**
     * Created in onCreateView and kept so that onDestroyView can cancel the same pending work.
     */
    public Handler handler;
    /**
     * The exact Runnable that was posted; removeCallbacks only matches this same instance.
     */
    public Runnable loader;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public HotUserListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        // From here mColumnCount is 3 whatever the arguments held, so onCreateView takes the grid
        // branch with three columns.
        mColumnCount=3;



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_user_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            // This branch runs only when the inflated root is itself a RecyclerView; otherwise no
            // adapter is created here.
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // For example, mColumnCount 3 gives a GridLayoutManager with 3 spans, while 1 or less
            // would give a single vertical list.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            adapter = new UserAdapter();
            recyclerView.setAdapter(adapter);
        }

        // The no-argument Handler binds to the calling thread's Looper, which is the main thread
        // here, so loader runs on the UI thread.
        handler = new Handler();
        loader = new HotUsersLoader(this);

        // loader runs once, 2000 ms after the view is created, and each new view posts a fresh
        // run.
        handler.postDelayed(loader, 2000);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again posts its own load; this one's would find no activity.
        handler.removeCallbacks(loader);
    }




    /**
     * As an inner class it reads the enclosing fragment's users field directly, so a replaced list
     * is picked up on the next bind.
     */
    public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {
        // enclosing fragment, reached from the item listeners
        final HotUserListFragment fragment = HotUserListFragment.this;

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hot_user_item, parent, false);
            return new UserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final UserViewHolder holder, final  int position) {

            // holder.user is the entry at this position at bind time; the listeners created below
            // are given the position instead.
            holder.user = users.get(position);
            holder.bioText.setText("User Bio Description....");
            holder.nameText.setText("User name Here");

            holder.bioText.setText(holder.user.getBio());
            holder.nameText.setText(holder.user.getDisplayName());

            // The tests run in order, with "off" first. For example, "Online" lowercases to
            // "online", fails "off", matches "on" and gets badge_online. "Busy" fails both and
            // gets badge_busy.
            if (holder.user.getStatus().toLowerCase().contains("off")) {

                holder.statusView.setBackgroundResource(R.drawable.circle_shape);

            } else if (holder.user.getStatus().toLowerCase().contains("on")) {

                holder.statusView.setBackgroundResource(R.drawable.badge_online);

            } else if (holder.user.getStatus().toLowerCase().contains("busy")) {

                holder.statusView.setBackgroundResource(R.drawable.badge_busy);

            }
            // Any user whose type is not "human" (case ignored) gets the online badge, overriding
            // the status result above.
            if (!holder.user.getUserType().equalsIgnoreCase("human")) {

                holder.statusView.setBackgroundResource(R.drawable.badge_online);

            }
            // Disk and memory caching are both off, so the picture is fetched again on each bind;
            // the default-user drawable shows until it arrives.
            Glide.with(getActivity()).load(holder.user.getProfilePic())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(getResources().getDrawable(R.drawable.ic_user_defualt))
                    .skipMemoryCache(true)
                    .into(holder.profileImage);


            // Each bind makes a new listener that holds this adapter and the current position.
            holder.callButton.setOnClickListener(new OnlineCallClickListener(this, position));

            // A rebound holder stops hearing the user it showed before.
            if (holder.statusListener != null) {
                holder.statusReference.removeEventListener(holder.statusListener);
                holder.statusListener = null;
            }
            // Only human users get a live status listener; for other users the holder keeps no
            // listener after the removal above.
            if (holder.user.getUserType().equalsIgnoreCase("human")) {
              // For example, user id "42" gives the path user_status/42/current_status.
              String child = "user_status/" + holder.user.getUserId() + "/current_status";
                holder.statusReference = FirebaseDatabase.getInstance().getReference(child);
                holder.statusListener = new StatusChangeListener(this, position, holder);
                holder.statusReference.addValueEventListener(holder.statusListener);

            }
            holder.itemView.setOnClickListener(new ProfileClickListener(this, position));
        }




        @Override
        public int getItemCount() {
            // The count follows users.size(), so an empty list shows no cells.
            return users.size();
        }

        /**
         * Holds the cell's views, the bound user, and the Firebase reference and listener pair
         * that the next bind removes.
         */
        public class UserViewHolder extends RecyclerView.ViewHolder {
            public final View root;
            public final TextView bioText;
            public final TextView nameText;
            public final CircleImageView profileImage;
            public final View statusView;
            public final ImageButton callButton;
            public UserProfile user;
            /**
             * Set together with statusListener and only read when statusListener is non-null.
             */
            public DatabaseReference statusReference;
            public StatusChangeListener statusListener;

            public UserViewHolder(View itemView) {
                super(itemView);
                root = itemView;
                bioText = itemView.findViewById(R.id.bio);
                nameText = itemView.findViewById(R.id.User_name);
                profileImage = itemView.findViewById(R.id.img_profile);
                statusView = itemView.findViewById(R.id.view_status);

                callButton = itemView.findViewById(R.id.btn_makeCall);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + nameText.getText() + "'";
            }
        }


    }


}
