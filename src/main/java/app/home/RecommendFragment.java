/*
 * Lists nearby users in a two-column grid. Each cell shows a name, a status label and badge, a
 * picture and a request button. onCreateView sets up the RecyclerView with RecommendAdapter and
 * sends a "near_by" request for page 1; UsersResponseCallback later replaces users and refreshes
 * the adapter. While a human user's cell is bound, a StatusListener watches that user's
 * current_status node, relabels the cell and updates the stored status. Tapping the button goes to
 * ItemClickListener, and tapping the cell goes to RecentProfileClickListener.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.selratix.android.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.UserProfile;
import app.net.ApiClient;
import app.net.AppPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * A fragment representing a list of Items.
 */
public class RecommendFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Only a starting value, because onCreate sets it again.
     */
    public int mColumnCount = 2;

    /**
     * Starts empty, so the grid shows nothing until the near_by reply arrives;
     * UsersResponseCallback replaces it as a whole.
     */
    public ArrayList<UserProfile> users = new ArrayList<>();
    public RecommendAdapter adapter;

    /**
     * ProfileAdListener reads this field when an ad loads.
     */
    public InterstitialAd interstitialAd;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RecommendFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        // mColumnCount ends as 2 whatever the arguments held, which gives the two-column grid
        // below.
        mColumnCount = 2;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // For example, 2 columns give a GridLayoutManager with 2 spans.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            adapter = new RecommendAdapter();
            recyclerView.setAdapter(adapter);
        }

        // A fresh map replaces the static ApiClient.requestParams, so keys from an earlier request
        // are not carried into this one; the map is filled before sendRequest is called.
        HashMap<String, String> requestParams = ApiClient.requestParams = new HashMap<>();
        // user_id comes from stored preferences and is empty when none is saved.
        requestParams.put("user_id", AppPreferences.preferences.getString("user_id", ""));
        // Always page 1, so each new view repeats the same first-page request.
        requestParams.put("page", String.valueOf(1));
        // The reply goes to UsersResponseCallback, which fills users and notifies adapter.
        ApiClient.sendRequest(getActivity(), "near_by", new UsersResponseCallback(this));

        return view;
    }

    /**
     * As an inner class it reads the fragment's users field at every bind, so a list replaced by
     * the callback shows after notifyDataSetChanged.
     */
    public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {

        // var that tracks the selected item
        public int selectedPosition = -1;
        public FirebaseDatabase databaseRef;
        // enclosing fragment, reached from the item listeners
        final RecommendFragment owner = RecommendFragment.this;
        // the same fragment under the name RecentProfileClickListener reads
        final RecommendFragment fragment = RecommendFragment.this;

        public RecommendAdapter() {
            databaseRef = FirebaseDatabase.getInstance();
            databaseRef.getReference("user_status");

        }

        @Override
        public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_home_recomended, parent, false);
            return new RecommendViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecommendViewHolder holder, final int position) {

            holder.user = users.get(position);

            // bioText carries the display name; nameText is used for the status label set below.
            holder.bioText.setText(holder.user.getDisplayName());

            // The tests run with "off" first. For example, "Offline" gives the Offline label and
            // circle_shape, "online" gives Online and badge_online, and "busy" gives Busy and
            // badge_busy.
            if (holder.user.getStatus().toLowerCase().contains("off")) {

                holder.nameText.setText("Offline");
                holder.statusView.setBackgroundResource(R.drawable.circle_shape);

            } else if (holder.user.getStatus().toLowerCase().contains("on")) {

                holder.nameText.setText("Online");
                holder.statusView.setBackgroundResource(R.drawable.badge_online);

            } else if (holder.user.getStatus().toLowerCase().contains("busy")) {

                holder.nameText.setText("Busy");
                holder.statusView.setBackgroundResource(R.drawable.badge_busy);

            }
            // Users whose type is not "human" always read Online with the online badge, overriding
            // the status result above.
            if (!holder.user.getUserType().equalsIgnoreCase("human")) {

                holder.nameText.setText("Online");
                holder.statusView.setBackgroundResource(R.drawable.badge_online);

            }
            // With no disk or memory cache, the picture loads again on each bind.
            Glide.with(getActivity()).load(holder.user.getProfilePic())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(getResources().getDrawable(R.drawable.ic_user_defualt))
                    .skipMemoryCache(true)
                    .into(holder.profileImage);


            // ItemClickListener gets this adapter and the position, and it reads the user from the
            // list only when clicked.
            holder.requestButton.setOnClickListener(new ItemClickListener(this, position));

            // A rebound holder stops hearing the user it showed before.
            if (holder.statusListener != null) {
                holder.statusReference.removeEventListener(holder.statusListener);
                holder.statusListener = null;
            }
            // Only human users get a live listener; StatusListener captures the user at this
            // position now.
            if (holder.user.getUserType().equalsIgnoreCase("human")) {
                // For example, user id "42" gives user_status/42/current_status.
                String child = "user_status/" + holder.user.getUserId() + "/current_status";
                holder.statusReference = FirebaseDatabase.getInstance().getReference(child);
                holder.statusListener = new StatusListener(this, position, holder);
                holder.statusReference.addValueEventListener(holder.statusListener);

            }
            // A tap anywhere on the cell goes to RecentProfileClickListener with this adapter and
            // position.
            holder.itemView.setOnClickListener(new RecentProfileClickListener(this, position));
        }


        @Override
        public int getItemCount() {
            // The count follows users.size(), so an empty list shows no cells.
            return users.size();
        }

        /**
         * Keeps the cell views, the bound user, and the reference and listener pair that is
         * removed on the next bind.
         */
        public class RecommendViewHolder extends RecyclerView.ViewHolder {
            public final View root;
            public final TextView bioText;
            public final TextView nameText;
            public final ImageView profileImage;
            public ImageButton requestButton;
            public final View statusView;
            public UserProfile user;
            public DatabaseReference statusReference;
            public StatusListener statusListener;

            public RecommendViewHolder(View itemView) {
                super(itemView);
                root = itemView;
                bioText = itemView.findViewById(R.id.bio);
                nameText = itemView.findViewById(R.id.User_name);
                profileImage = itemView.findViewById(R.id.img_profile);
                requestButton = itemView.findViewById(R.id.btn_sendRequest);
                statusView = itemView.findViewById(R.id.view_status);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + nameText.getText() + "'";
            }
        }
    }
}
