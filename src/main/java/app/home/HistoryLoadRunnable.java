/*
 * Loads the next page of call history by setting the fragment's tillDate cursor to the last loaded
 * item's date, then calling loadCallHistory.
 */
package app.home;

import com.selratix.android.userinterface.fragments.FragmentHistory;

public class HistoryLoadRunnable implements Runnable {

    public final FragmentHistory.HistoryAdapter adapterHolder;

    public HistoryLoadRunnable(FragmentHistory.HistoryAdapter adapter) {
        this.adapterHolder = adapter;
    }

    @Override
    public void run() {
        // The list must hold at least one item, since an empty list makes get(-1) throw.
        adapterHolder.fragment.tillDate = adapterHolder.fragment.historyItems.get(
                adapterHolder.fragment.historyItems.size() - 1).getDateTime();
        adapterHolder.fragment.loadCallHistory();
    }
}
