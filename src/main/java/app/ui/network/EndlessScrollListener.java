package app.ui.network;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.HistoryLoadRunnable;

import com.selratix.android.userinterface.fragments.FragmentHistory$ScrollListener;

/**
 * Loads the next history page near the list's end. It only works as a
 * FragmentHistory$ScrollListener, since every state field is read through that cast.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        layoutManager = linearLayoutManager;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // This is the count of attached views. Example: 10 views from position 20 with 30 items
        // gives 30 >= 30, so loading triggers.
        final int lastItem = layoutManager.getChildCount();
        final int itemCount = layoutManager.getItemCount();
        final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (!((FragmentHistory$ScrollListener) this).this$0.loading && !((FragmentHistory$ScrollListener) this).this$0.endReached) {
            // A first visible position of -1 means nothing is laid out, and the check rejects it.
            if ((lastItem + firstVisibleItem) >= itemCount && firstVisibleItem >= 0 && !((FragmentHistory$ScrollListener) this).this$0.firstLoad) {
                // Pages only when more than 18 items are loaded.
                if (((FragmentHistory$ScrollListener) this).this$0.historyItems.size() > 18) {
                    ((FragmentHistory$ScrollListener) this).this$0.loading = true;
                    ((FragmentHistory$ScrollListener) this).this$0.currentPage++;
                    // loading is already true, so later scroll events skip. The load runs 500 ms
                    // later on this thread's looper.
                    Handler handler = new Handler();
                    handler.postDelayed(new HistoryLoadRunnable((FragmentHistory$ScrollListener) this), 500);
                }
            }
        }

    }

}
