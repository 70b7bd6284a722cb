/*
 * Drives EndlessRecyclerViewScrollListener through real scrolls of a RecyclerView and records each
 * onLoadMore call as "page/total". The linear test follows one list through growth, shrinking and
 * resetState to show when a load is reported and with which page. The grid test shows a load is
 * reported sooner when two items share each row. The adapter's item count is a field, so resize
 * changes the list under the same adapter.
 */
package com.nk.snapmusic.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerViewScrollListenerTest {

    private final List<String> loads = new ArrayList<>();

    /**
     * Item count the adapter reports; changed only through resize, which also notifies the
     * adapter.
     */
    private int count = 20;

    private final RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> rows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            // A fixed height makes scroll distance map to rows: 100 pixels moves the list by one
            // row.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    };

    /** Shows rows of 100 pixels in 500 pixels, so five rows at a time. */
    private void show(RecyclerView.LayoutManager manager, EndlessRecyclerViewScrollListener listener) {
        view.setLayoutManager(manager);
        view.setAdapter(rows);
        view.addOnScrollListener(listener);
        layOut();
    }

    private void layOut() {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 500);
    }

    private void resize(int newCount) {
        count = newCount;
        // Notifies and then lays out again, so the view rebinds with the new count before the next
        // scroll.
        rows.notifyDataSetChanged();
        layOut();
    }

    @Test
    public void loadsOnceNearTheEndAndStartsAgainWhenTheListShrinks() {
        EndlessRecyclerViewScrollListener listener =
                new EndlessRecyclerViewScrollListener(new LinearLayoutManager(RuntimeEnvironment.getApplication())) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                        loads.add(page + "/" + totalItemsCount);
                    }
                };
        // Installs the listener's own layout manager, so the listener reads positions from the
        // manager that lays out the view.
        show(listener.mLayoutManager, listener);

        // After 1000 pixels rows 10 to 14 show, the last visible item being index 14 of 20, and no
        // load has been reported yet.
        view.scrollBy(0, 1000);
        assertEquals(List.of(), loads);
        // 500 more pixels reach the end of the 2000-pixel list, and the scroll back and forth
        // after it shows the load is reported once only, as page 1 with 20 items.
        view.scrollBy(0, 500);
        view.scrollBy(0, -100);
        view.scrollBy(0, 100);
        assertEquals(List.of("1/20"), loads);

        // Growing to 25 items lets the next scroll near the new end report page 2 with 25 items.
        resize(25);
        view.scrollBy(0, 500);
        assertEquals(List.of("1/20", "2/25"), loads);

        // Shrinking to 5 and then growing to 10 makes the next load report page 1 again with 10
        // items, so a count below the last one seen starts the paging over.
        resize(5);
        resize(10);
        view.scrollBy(0, 500);
        assertEquals(List.of("1/20", "2/25", "1/10"), loads);

        // After resetState a scroll of only 50 pixels up reports page 1 with 10 items again,
        // though the list has not changed.
        listener.resetState();
        view.scrollBy(0, -50);
        assertEquals(List.of("1/20", "2/25", "1/10", "1/10"), loads);
    }

    @Test
    public void gridThresholdCountsRowsOfSpans() {
        EndlessRecyclerViewScrollListener listener =
                new EndlessRecyclerViewScrollListener(new GridLayoutManager(RuntimeEnvironment.getApplication(), 2)) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                        loads.add(page + "/" + totalItemsCount);
                    }
                };
        show(listener.mLayoutManager, listener);

        // With 20 items in 10 rows of two, 300 pixels show rows 3 to 7, up to item index 15. That
        // already reports a load, while the linear list at index 14 had reported none.
        view.scrollBy(0, 300);
        assertEquals(List.of("1/20"), loads);
    }
}
