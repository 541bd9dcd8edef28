/*
 * Shows recommended users as a stack of cards. onCreateView sets up the RecyclerView with a
 * CardLayoutManager and the adapter and hides the list. Four seconds later LoadRecommendedTask
 * requests users, and RecommendedCallback replaces the users list and shows the list. The adapter
 * binds each card from users, works out the distance from the stored location, and listens in
 * Firebase for live status changes of human users. Taps on a card and on its call button go to
 * ProfileClickListener and CallClickListener, which read users by the bound position.
 */
package app.profile.nearby;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selratix.android.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import app.model.UserProfile;
import app.net.AppPreferences;

public class NearbyFragment extends Fragment {

    public RecyclerView recyclerView;
    public InterstitialAd interstitialAd;

    /**
     * Replaced as a whole by RecommendedCallback. The adapter and the listeners read this field
     * each time, so they see the new list.
     */
    public ArrayList<UserProfile> users = new ArrayList<>();

    public NearbyAdapter adapter;
    public Handler handler;
    /**
     * Kept so that onDestroyView can cancel the delayed load posted in onCreateView.
     */
    public Runnable loader;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_nearby_list, viewGroup, false);
        if (inflate instanceof RecyclerView) {
            this.recyclerView = (RecyclerView) inflate;


            // These values override LayoutConfig's defaults. shrinkX and shrinkY fall within the
            // annotated 0 to 1 range, and scaleFactor within 1 to 2.
            LayoutConfig config = new LayoutConfig();
            config.shrinkX = 0.95f;
            config.shrinkY = 0.4f;
            config.maxVisibleItems = 4;
            config.startIndex = 4;
            config.duration = 45;
            config.scaleFactor = 1.5f;
            config.direction = Direction.TOP;
            recyclerView.setLayoutManager(new CardLayoutManager(config));

            adapter = new NearbyAdapter();
            // With vertical set, onCreateViewHolder inflates vertical_item_card instead of
            // item_card.
            adapter.vertical = true;

            recyclerView.setAdapter(adapter);
        }

        // Stays hidden until RecommendedCallback receives a non-empty list.
        recyclerView.setVisibility(View.GONE);
        // The no-argument Handler uses the looper of the thread running onCreateView, the main
        // thread, so the delayed task also starts on the main thread.
        handler = new Handler();
        loader = new LoadRecommendedTask(this);
        handler.postDelayed(loader, 4000);

        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again posts its own load; this one's would find no activity.
        handler.removeCallbacks(loader);
    }

    /**
     * Reads NearbyFragment.users directly, so each bind uses whatever list the fragment holds at
     * that moment.
     */
    public class NearbyAdapter extends RecyclerView.Adapter {
        // The owning fragment, used by the item listeners.
        final NearbyFragment fragment = NearbyFragment.this;
        public LayoutInflater inflater;
        public boolean vertical;
        /**
         * Shows up to two decimals and drops trailing zeros.
         */
        public DecimalFormat distanceFormat = new DecimalFormat("#.##");

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is created once from the first parent's context and then reused.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            if (vertical)
                return new ItemViewHolder(inflater.inflate(R.layout.vertical_item_card, parent, false));
            else
                return new ItemViewHolder(inflater.inflate(R.layout.item_card, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            UserProfile item = users.get(i);
            Glide.with(getActivity()).load(item.getProfilePic()).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(getResources().getDrawable(R.drawable.ic_user_defualt)).skipMemoryCache(true).into(itemHolder.cover);
            itemHolder.usernameText.setText(item.getDisplayName());
            // Default text, replaced below by either a distance or "Not Available".
            itemHolder.locationText.setText("Not Mentioned");
            // The "off" test comes first. A status that matches none of the three tests leaves the
            // text and badge as they were.
            if (item.getStatus().toLowerCase().contains("off")) {
                itemHolder.statusText.setText("Offline");
                itemHolder.statusView.setBackgroundResource(R.drawable.circle_shape);
            } else if (item.getStatus().toLowerCase().contains("on")) {
                itemHolder.statusText.setText("Online");
                itemHolder.statusView.setBackgroundResource(R.drawable.badge_online);
            } else if (item.getStatus().toLowerCase().contains("busy")) {
                itemHolder.statusText.setText("Busy");
                itemHolder.statusView.setBackgroundResource(R.drawable.badge_busy);
            }

            // A user whose type is not "human" is always shown as Online, overriding the status
            // above, and gets no live status listener below.
            if (!item.getUserType().equalsIgnoreCase("human")) {
                itemHolder.statusText.setText("Online");
                itemHolder.statusView.setBackgroundResource(R.drawable.badge_online);

            }

            try {
                Location ourLocation = new Location("");
                // A missing or unparsable coordinate makes parseDouble throw, and the catch turns
                // that into "Not Available".
                ourLocation.setLatitude(Double.parseDouble(AppPreferences.preferences.getString("latitude", "")));
                ourLocation.setLongitude(Double.parseDouble(AppPreferences.preferences.getString("longitute", "")));
                Location matchLocation = new Location("");
                matchLocation.setLatitude(Double.parseDouble(item.getCurrLatitude()));
                matchLocation.setLongitude(Double.parseDouble(item.getCurrLongitude()));
                // distanceTo returns meters, which are divided by 1000 for kilometers. With
                // rounding UP, 1234.5 m becomes 1.2345 km and displays as 1.24.
                double distance = ((ourLocation.distanceTo(matchLocation)) / 1000);
                distanceFormat.setRoundingMode(RoundingMode.UP);
                String dist = distanceFormat.format(distance);
                itemHolder.locationText.setText(dist + " k.m Far");
            } catch (Exception e) {
                itemHolder.locationText.setText("Not Available");
            }

            // Each bind sets a new listener, replacing the one left from the holder's previous
            // position.
            itemHolder.callButton.setOnClickListener(new CallClickListener(this, i, item));

            // A rebound holder stops hearing the user it showed before.
            if (itemHolder.statusListener != null) {
                itemHolder.statusReference.removeEventListener(itemHolder.statusListener);
                itemHolder.statusListener = null;
            }
            // Only human users are watched, at user_status/<id>/current_status. The listener is
            // stored on the holder so a later bind can remove it.
            if (item.getUserType().equalsIgnoreCase("human")) {

                itemHolder.statusReference = FirebaseDatabase.getInstance().getReference("user_status/" + item.getUserId() + "/current_status");
                itemHolder.statusListener = new StatusListener(this, i, itemHolder);
                itemHolder.statusReference.addValueEventListener(itemHolder.statusListener);
            }

            itemHolder.itemView.setOnClickListener(new ProfileClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            // Reports no items when users is null.
            return users == null ? 0 : users.size();
        }


        /**
         * Holds one card's views plus its live status subscription, so a rebind can detach the old
         * subscription.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView cover;
            public TextView usernameText, locationText, statusText;
            public final View statusView;
            public final ImageButton callButton;
            public DatabaseReference statusReference;
            public StatusListener statusListener;

            public ItemViewHolder(View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.cover);
                usernameText = itemView.findViewById(R.id.username);
                locationText = itemView.findViewById(R.id.txt_location);
                statusText = itemView.findViewById(R.id.Status_text);
                statusView = itemView.findViewById(R.id.view_status);
                callButton = itemView.findViewById(R.id.btn_call);


            }
        }
    }
}
