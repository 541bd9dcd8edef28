/*
 * Drives the call-history tab against the test backend. The first load shows 20 calls and a
 * progress row. Scrolling to the end asks for page 1, with till_date set to the last row shown. A
 * short page stops further requests, and all 23 fetched calls are also kept in the local
 * chat_history table. A user with no calls gets the empty layout.
 */
package com.selratix.android.userinterface.fragments;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.selratix.android.AppTestCase;
import com.selratix.android.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;

import app.database.ChatHistoryDbHelper;

/** The history tab; the seed has 23 calls of user 4, the newest on 2024-04-23. */
public class FragmentHistoryTest extends AppTestCase {

    @Test
    public void pagesOnScrollToTheEndAndKeepsACopy() throws Exception {
        FragmentHistory history = fragment(home("4"), FragmentHistory.class);
        await(() -> history.adapter.getItemCount() > 0);
        // A full page of 20 and the progress row.
        assertEquals(21, history.adapter.getItemCount());
        // View type 1 is the extra progress row after the 20 calls.
        assertEquals(1, history.adapter.getItemViewType(20));
        assertEquals(View.GONE, history.emptyLayout.getVisibility());
        assertEquals("Mei", text(history, 0, R.id.txt_reciverName));
        assertEquals("Duration (184)", text(history, 0, R.id.txt_duration));

        // A scroll far past the content reaches the end whatever the row height, which starts the
        // next page.
        history.recyclerView.scrollBy(0, 100000);
        await(() -> history.adapter.getItemCount() == 23);
        assertEquals("1", backend.lastParams("call_history").get("page"));
        assertEquals("2024-04-04 13:39:00", backend.lastParams("call_history").get("till_date"));
        history.recyclerView.scrollToPosition(22);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so row 22
        // must be on screen before text reads it.
        pass(Duration.ofMillis(500));
        assertEquals("2024-04-01 10:00:00", text(history, 22, R.id.txt_dateTime));

        // The last page was short: scrolling on asks for nothing more.
        history.recyclerView.scrollBy(0, 100000);
        pass(Duration.ofSeconds(2));
        // Only two requests are made, the first page and page 1; a third would mean paging went on
        // after the short page.
        assertEquals(2, Collections.frequency(backend.requests(), "call_history"));

        try (Cursor rows = new ChatHistoryDbHelper(app).getReadableDatabase().rawQuery(
                "SELECT count(*), min(date_time), max(date_time) FROM chat_history WHERE caller_id = '4'", null)) {
            rows.moveToFirst();
            assertEquals(23, rows.getInt(0));
            assertEquals("2024-04-01 10:00:00", rows.getString(1));
            assertEquals("2024-04-23 12:46:00", rows.getString(2));
        }
    }

    @Test
    public void userWithoutCallsSeesTheEmptyView() throws Exception {
        FragmentHistory history = fragment(home("5"), FragmentHistory.class);
        await(() -> history.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, history.adapter.getItemCount());
    }

    /**
     * The row must be laid out, or the view holder is null and this throws.
     */
    static String text(FragmentHistory history, int position, int id) {
        return ((TextView) history.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
