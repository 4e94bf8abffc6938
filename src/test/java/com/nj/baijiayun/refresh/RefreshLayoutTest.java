/*
 * Drives NxRefreshView with synthetic touch gestures sent to its SmartRefreshLayout, which is its
 * first child. It checks the listener calls, isRefreshing and isLoading, and the list's
 * translationY. The adapter's row count is a mutable field: 3 rows for the pull tests, then 40
 * rows so scrolling to the end can trigger a load. The second test sends one gesture that pulls
 * down and then moves above its start.
 */
package com.nj.baijiayun.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.zhx.AppDriver;
import com.nj.baijiayun.refresh.smartrv.NxRefreshView;
import com.nj.baijiayun.refresh.smartrv.RefreshController;
import com.nj.baijiayun.refresh.smartrv.RefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app's list view with pull-to-refresh: pulls and scrolling to the end call its listener once each. */
@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {
    /**
     * Read by getItemCount; after changing it, notifyDataSetChanged must be called for the list to
     * see it.
     */
    private int rows = 3;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Each row is 80 px high, so 40 rows span 3200 px.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return rows;
        }
    };

    /** A finger drag of dy pixels (down when positive), then let go. */
    private static void pull(View layout, int dy) {
        // All events share down time t, and the moves are 10 ms apart.
        long t = SystemClock.uptimeMillis();
        // Down pulls start at y 40 and up pulls at 420. For dy = 400 the finger goes 40, 140, 240,
        // 340, 440; for dy = -400 it goes 420, 320, 220, 120, 20.
        float y = dy > 0 ? 40 : 420;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int k = 1; k <= 4; k++) {
            // Four equal steps of dy / 4 each; the float division keeps fractional steps.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, 100, y + dy * k / 4f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y + dy, 0));
        // Lets the spring-back or refresh animation settle before the caller asserts.
        AppDriver.run(500);
    }

    @Test
    public void pullsAndScrollingCallTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NxRefreshView view = new NxRefreshView(activity);
        view.setAdapter(adapter);
        activity.setContentView(view);
        List<String> calls = new ArrayList<>();
        view.enableRefresh(true).enableLoadMore(true);
        view.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(RefreshController controller) {
                assertSame(view, controller);
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(RefreshController controller) {
                assertSame(view, controller);
                calls.add("more");
            }
        });
        AppDriver.run(100);
        // The cast relies on the first child of NxRefreshView being the SmartRefreshLayout.
        SmartRefreshLayout layout = (SmartRefreshLayout) view.getChildAt(0);
        RecyclerView list = view.getRecyclerView();

        // 60 px is too short to trigger a refresh.
        pull(layout, 60); // not past the header: springs back
        assertEquals(List.of(), calls);
        assertEquals(0f, list.getTranslationY(), 0.01f);
        // A 400 px pull triggers onRefresh, and the list stays shifted down while refreshing.
        pull(layout, 400);
        assertEquals(List.of("refresh"), calls);
        assertTrue(layout.isRefreshing());
        assertTrue(list.getTranslationY() > 0);
        // While refreshing, a second pull adds no call.
        pull(layout, 400); // while it refreshes, another pull starts nothing
        assertEquals(List.of("refresh"), calls);
        // After finishRefresh, the run lets the header close and the translation return to 0.
        view.finishRefresh();
        AppDriver.run(500);
        assertFalse(layout.isRefreshing());
        assertEquals(0f, list.getTranslationY(), 0.01f);

        // A 400 px upward pull on the three-row list triggers onLoadMore.
        pull(layout, -400);
        assertEquals(List.of("refresh", "more"), calls);
        assertTrue(layout.isLoading());
        view.finishLoadMore();
        AppDriver.run(500);

        // a long list loads more when it is scrolled to its end
        rows = 40;
        adapter.notifyDataSetChanged();
        AppDriver.run(100);
        // 400 px into a 3200 px list is not the end, so no load happens.
        list.scrollBy(0, 400);
        AppDriver.run(100);
        assertEquals(List.of("refresh", "more"), calls);
        // The oversized scroll stops at the end of the list, which triggers one more load.
        list.scrollBy(0, 100000);
        AppDriver.run(100);
        assertEquals(List.of("refresh", "more", "more"), calls);
        view.finishLoadMore();

        // With both features off, a pull down from the top after scrolling back adds no call; the
        // count stays 3.
        view.enableRefresh(false).enableLoadMore(false);
        list.scrollBy(0, -100000);
        AppDriver.run(500);
        pull(layout, 400);
        assertEquals(3, calls.size());
    }

    @Test
    public void aPullDownMovedBackAboveItsStartLoadsNoMore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NxRefreshView view = new NxRefreshView(activity);
        view.setAdapter(adapter);
        activity.setContentView(view);
        List<String> calls = new ArrayList<>();
        view.enableRefresh(true).enableLoadMore(true);
        view.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(RefreshController controller) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(RefreshController controller) {
                calls.add("more");
            }
        });
        AppDriver.run(100);
        SmartRefreshLayout layout = (SmartRefreshLayout) view.getChildAt(0);

        // one gesture: 200 down, then back up to 400 above where the finger went down
        long t = SystemClock.uptimeMillis();
        // The finger goes down at 420, moves down 200 px in 50 px steps to 620, then up to 20,
        // which is 400 px above the start.
        float[] ys = {420, 470, 520, 570, 620, 420, 220, 20};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int k = 1; k < ys.length; k++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, 100, ys[k], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
        AppDriver.run(500);
        // Though the gesture ends above its start, neither listener is called, no load starts and
        // the list returns to 0.
        assertEquals(List.of(), calls);
        assertFalse(layout.isLoading());
        assertEquals(0f, view.getRecyclerView().getTranslationY(), 0.01f);
    }
}
