/*
 * Shows the user's call history as a paged list fetched from the server, with an optional native
 * ad load. onCreateView builds the list, stamps tillDate with the current time and requests page
 * 0. The endless-scroll listener then requests further pages while the last page held more than 18
 * rows. Each response is parsed with Gson and appended to the adapter, and its last entry's date
 * becomes the till_date for the next request. A pending page is marked by an empty CallHistory at
 * the end of the adapter, drawn as a progress row and removed when that page arrives.
 */
package com.selratix.android.userinterface.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.ChatHistoryDbHelper;
import app.model.CallHistory;
import app.net.ApiClient;
import app.net.AppPreferences;
import app.net.ResponseCallback;
import app.ui.network.EndlessScrollListener;
import app.home.NativeAdLoadedListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selratix.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHistory extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public LinearLayout emptyLayout;
    public View rootView;
    public HistoryAdapter adapter;
    public List<CallHistory> historyItems = new ArrayList<>();
    /**
     * Cleared when a later page arrives; together with endReached it gates the scroll listener.
     */
    public boolean loading = false;
    /**
     * Set once a page comes back empty or currentPage reaches maxPage, after which scrolling sends
     * no more requests.
     */
    public boolean endReached = false;
    public int maxPage = 5000;
    public int currentPage = 0;
    public boolean firstLoad = true;
    /**
     * Cursor sent as till_date: the load time for page 0, then the date-time of the last row of
     * the latest page.
     */
    public String tillDate = "";

    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public FragmentHistory() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        // The ad is requested only when the stored isHistoryPageNative flag is true; any exception
        // from ad setup is printed and the list still loads.
        if (AppPreferences.preferences.getBoolean("isHistoryPageNative", false)) {
            try {
                MobileAds.initialize(getActivity(), AppPreferences.preferences.getString("addmob_app_id", ""));
                AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppPreferences.preferences.getString("admob_native", ""));
                builder.forUnifiedNativeAd(new NativeAdLoadedListener(this)).build().loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        emptyLayout = rootView.findViewById(R.id.layout_empty);

        recyclerView = rootView.findViewById(R.id.recyclerview_call_history);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HistoryAdapter(getContext());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager, this) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The page counter moves on every callback, before the checks. A request is sent
                // only when the last response held more than 18 rows, e.g. 20 rows allow it but 10
                // do not.
                currentPage += 1;
                if (!endReached && !loading) {
                    if (historyItems.size() > 18) {
                        loadCallHistory();
                    }
                }
            }
        });

        // tillDate must be set before the first request, since page 0 sends it as till_date.
        tillDate = dateFormat.format(new Date());
        loadCallHistory();

        return rootView;
    }

    public final void loadCallHistory() {

        // The request parameters live in a static map on ApiClient, so a fresh map is built and
        // filled for every call before sendRequest is called.
        ApiClient.requestParams = new HashMap<>();
        ApiClient.requestParams.put("user_id", AppPreferences.preferences.getString("user_id", ""));
        ApiClient.requestParams.put("page", String.valueOf(currentPage));
        ApiClient.requestParams.put("till_date", tillDate);

        ApiClient.sendRequest(getActivity(), "call_history", new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // historyItems is reset on every response, so afterwards it holds only this
                    // page, which is what the size checks and the database insert use.
                    historyItems.clear();
                    String response = String.valueOf(result);
                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");
                    // Any status other than "true" skips parsing, and only the refresh and
                    // database step below run.
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray history = jObject.getJSONArray("msg");

                        Gson gson = new Gson();

                        Type type = new TypeToken<ArrayList<CallHistory>>() {
                        }.getType();
                        // The msg array is turned back into JSON text and mapped by Gson onto a
                        // list of CallHistory.
                        historyItems = gson.fromJson(history + "", type);

                        // Page 0 fills the empty list. currentPage is 0 here, so the maxPage check
                        // always passes, and a progress row is added when more than 18 rows came
                        // back.
                        if (currentPage == 0) {
                            if (historyItems != null && historyItems.size() > 0) {
                                tillDate = historyItems.get(historyItems.size() - 1).getDateTime();
                            }
                            adapter.addItems(historyItems);
                            if (currentPage <= maxPage) {
                                if (historyItems.size() > 18) {
                                    adapter.showProgress();
                                }
                            } else {
                                endReached = true;
                            }
                        } else {
                            // Remove the trailing progress row before appending the next page
                            adapter.loadingMore = false;
                            // Taken as the progress row that showProgress appended for this
                            // request; it is removed only when not null.
                            int position = adapter.items.size() - 1;
                            CallHistory item = adapter.items.get(position);
                            if (item != null) {
                                adapter.items.remove(position);
                                adapter.notifyItemRemoved(position);
                            }


                            loading = false;
                            // An empty page ends paging and shows a snackbar. Otherwise the rows
                            // are appended and the cursor moves to the last row's date. A new
                            // progress row follows if more than 18 rows came back, unless this was
                            // page maxPage.
                            if (historyItems.size() > 0) {
                                adapter.addItems(historyItems);
                                tillDate = historyItems.get(historyItems.size() - 1).getDateTime();
                                if (currentPage != maxPage) {
                                    if (historyItems.size() > 18) {
                                        adapter.showProgress();
                                    }
                                } else {
                                    endReached = true;
                                }
                            } else {
                                endReached = true;
                                Snackbar.make(recyclerView, "No More Call History found!", Snackbar.LENGTH_LONG)
                                        .show();
                            }
                        }

                        firstLoad = false;
                    }
                    // A full refresh follows the item-level notifications; the empty placeholder
                    // shows only when the adapter, progress row included, has no rows.
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    // Each response's rows are handed to the local database helper, even when the
                    // list is empty.
                    ChatHistoryDbHelper chatHistoryDbHelper = new ChatHistoryDbHelper(getContext());
                    chatHistoryDbHelper.insertCallHistory(historyItems);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Call rows in display order, with an empty CallHistory at the end acting as the progress
         * row while a page is pending.
         */
        public List<CallHistory> items = new ArrayList<>();
        /**
         * True while the last item is the progress row; getItemViewType depends on it.
         */
        public boolean loadingMore = false;
        // enclosing fragment, reached from HistoryLoadRunnable
        public final FragmentHistory fragment = FragmentHistory.this;

        public HistoryAdapter(Context context) {
        }

        /**
         * Sends one insertion notice per item, at its new index.
         */
        public void addItems(List<CallHistory> historyItems) {
            for (CallHistory item : historyItems) {
                items.add(item);
                notifyItemInserted(items.size() - 1);
            }
        }

        // Appends an empty item that is rendered as the loading row
        public void showProgress() {
            loadingMore = true;
            CallHistory item = new CallHistory();
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 (progress) only for the final row while loadingMore is set; every other row
            // is type 0.
            return (position == items.size() - 1 && loadingMore) ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CallHistory item = items.get(position);
            // Progress rows need no binding, so only type 0 is filled in.
            switch (getItemViewType(position)) {
                case 0:
                    final HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
                    historyViewHolder.receiverName.setText(item.getReceiverDisplayName());
                    historyViewHolder.receiverId.setText(item.getReceiverId());
                    historyViewHolder.dateTime.setText(item.getDateTime());
                    historyViewHolder.duration.setText("Duration (" + item.getCallDuration() + ")");

                    // Glide loads the receiver image into the circular view, showing the default
                    // user drawable until it arrives and caching on disk and in memory.
                    Glide.with(getActivity())
                            .load(item.getReceiverImg())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(getResources().getDrawable(R.drawable.ic_user_defualt))
                            .skipMemoryCache(false)
                            .into(historyViewHolder.profileImage);
                    break;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder holder = null;

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // getItemViewType yields only 0 or 1, and each maps to its own layout.
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.item_call_history, parent, false);
                    holder = new HistoryViewHolder(view);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.item_progress, parent, false);
                    holder = new HistoryAdapter.ProgressViewHolder(view);
                    break;
            }
            return holder;
        }


        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            public final View root;
            public final TextView receiverName;
            public final TextView receiverId;
            public final TextView dateTime;
            public final TextView duration;
            public final CircleImageView profileImage;
            public final View statusView;

            public HistoryViewHolder(final View view) {
                super(view);
                root = view;
                receiverName = view.findViewById(R.id.txt_reciverName);
                receiverId = view.findViewById(R.id.txt_riceverID);
                dateTime = view.findViewById(R.id.txt_dateTime);
                duration = view.findViewById(R.id.txt_duration);
                profileImage = view.findViewById(R.id.img_profile_big);
                statusView = view.findViewById(R.id.view_status);

            }
        }

        public class ProgressViewHolder extends RecyclerView.ViewHolder {

            public ProgressViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
