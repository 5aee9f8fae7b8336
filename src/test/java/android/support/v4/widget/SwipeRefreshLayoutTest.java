package android.support.v4.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.fentenia.LayoutIds;
import cn.fentenia.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshLayoutTest {

	private static void pull(SwipeRefreshLayout layout, int distance) {
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
	}

	@Test
	public void aPullAtTheTopCallsOnRefreshAndShowsTheSpinnerUntilStopped() {
		Context context = RuntimeEnvironment.getApplication();
		View screen = LayoutInflater.from(context).inflate(LayoutIds.activityHelpDesk, null);
		SwipeRefreshLayout layout = (SwipeRefreshLayout) screen.findViewById(ViewIds.refreshLayout);
		View spinner = layout.getChildAt(1);
		int[] calls = { 0 };
		layout.setOnRefreshListener(() -> calls[0]++);

		pull(layout, 20);
		assertEquals(0, calls[0]);
		pull(layout, 200);
		assertEquals(1, calls[0]);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		pull(layout, 200);
		assertEquals(1, calls[0]);
		layout.setRefreshing(false);
		assertEquals(View.GONE, spinner.getVisibility());

		// a list scrolled down takes the pull itself
		layout.removeViewAt(0);
		layout.addView(new ListView(context) {
			@Override
			public boolean canScrollVertically(int direction) {
				return true;
			}
		}, 0);
		pull(layout, 200);
		assertEquals(1, calls[0]);
	}
}
