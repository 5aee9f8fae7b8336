/*
 * Drives XListView, with pull refresh, pull load and auto load enabled, through scripted vertical
 * drags and records which listener callbacks fire and in what order. The list is filled with forty
 * items, given a refresh time and attached. Each drag is a down, ten evenly spaced moves and an
 * up, followed by two seconds of looper time so pending work finishes. The test expects a refresh
 * only after a long enough pull, one load-more until stopLoadMore is called, and scroll events
 * still reaching the scroll listener set on the list.
 */
package com.allerex.screenlock.views.pulltorefresh.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.allerex.screenlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	/**
	 * Callback names in call order; comparing toString checks the exact sequence.
	 */
	private final List<String> calls = new ArrayList<String>();
	/**
	 * Counts onScroll calls reaching the listener set through setOnScrollListener.
	 */
	private int scrolls;
	/**
	 * Kept in a field so drag can send its events to it.
	 */
	private XListView list;

	/** A pull down at the top refreshes once; a drag to the end loads more; the owner's scroll listener keeps hearing. */
	@Test
	public void refreshesOnAPullDownAndLoadsMoreAtTheEnd() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.enablePullRefresh();
		list.enablePullLoad();
		list.enableAutoLoad();
		list.setXListViewListener(new XListViewListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int state) {
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
				scrolls++;
			}
		});
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < 40; i++)
			items.add("news " + i);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		list.setRefreshTime("05-01 12:00");
		activity.setContentView(list);
		idle();
		// getCount reports two positions more than the forty adapter items.
		assertEquals(42, list.getCount());
		// Layout alone already produced at least one onScroll call.
		assertTrue(scrolls > 0);

		// A short pull does not refresh.
		drag(100, 150);
		// A 50 px pull fires nothing; the 500 px pull below fires one refresh.
		assertEquals("[]", calls.toString());
		drag(100, 600);
		assertEquals("[refresh]", calls.toString());
		TextView hint = (TextView) list.findViewById(R.id.xlistview_header_hint);
		// While refreshing, the hint shows the loading text and the time row shows the value set
		// before attaching.
		assertEquals(activity.getString(R.string.xlistview_header_hint_loading), hint.getText().toString());
		assertEquals("05-01 12:00", ((TextView) list.findViewById(R.id.xlistview_header_time)).getText().toString());
		list.stopRefresh();
		assertEquals(activity.getString(R.string.xlistview_header_hint_normal), hint.getText().toString());

		// Drags upward from near the bottom until the last position is visible, capped at 30 tries
		// so a list that never reaches its end fails the assertion instead of looping.
		for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++)
			drag(list.getHeight() - 20, 20);
		assertEquals("[refresh, more]", calls.toString());
		// Loading more once at a time: a second scroll at the end waits for stopLoadMore.
		drag(list.getHeight() - 20, 20);
		assertEquals("[refresh, more]", calls.toString());
		// stopLoadMore lets the next drag at the end load again.
		list.stopLoadMore();
		drag(list.getHeight() - 20, 20);
		assertEquals("[refresh, more, more]", calls.toString());
	}

	private void drag(int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		int x = list.getWidth() / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		// The up comes at 1000 ms, after the last move at 500 ms.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, toY, 0));
		idle();
	}

	private static void idle() {
		// Each idle advances two seconds of looper time.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}
