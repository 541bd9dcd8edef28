/*
 * On each scroll, checks whether the history list has reached its end. If it has, it marks the
 * fragment as loading, advances its page number and posts a HistoryLoadRunnable for the fragment's
 * adapter half a second later.
 */
package app.ui.network;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.HistoryLoadRunnable;

import com.selratix.android.userinterface.fragments.FragmentHistory;

/**
 * Loads the next history page near the list's end. It only works for FragmentHistory, since every
 * state field is read from the fragment it is given.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public LinearLayoutManager layoutManager;
    public FragmentHistory fragment;

    public EndlessScrollListener(LinearLayoutManager linearLayoutManager, FragmentHistory fragment) {
        layoutManager = linearLayoutManager;
        this.fragment = fragment;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // getChildCount is the number of laid-out rows, close to the visible count, not a
        // position.
        final int lastItem = layoutManager.getChildCount();
        final int itemCount = layoutManager.getItemCount();
        final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (!fragment.loading && !fragment.endReached) {
            // Fires once the visible rows reach the end: with 20 items, first visible 14 and 6
            // children, 14 + 6 >= 20. A first position of -1 means nothing is laid out yet.
            if ((lastItem + firstVisibleItem) >= itemCount && firstVisibleItem >= 0 && !fragment.firstLoad) {
                // Needs at least 19 loaded items, so a short list never asks for another page.
                if (fragment.historyItems.size() > 18) {
                    // Set before posting, so further scroll events skip this block until loading
                    // is cleared again.
                    fragment.loading = true;
                    fragment.currentPage++;
                    Handler handler = new Handler();
                    handler.postDelayed(new HistoryLoadRunnable(fragment.adapter), 500);
                }
            }
        }

    }

}
