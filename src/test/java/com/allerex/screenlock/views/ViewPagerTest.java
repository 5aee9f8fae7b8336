/*
 * Drives ViewPager over a three-page adapter, first with a scripted leftward swipe and then with
 * setCurrentItem, draining the main looper after each so scrolling settles. A listener for the
 * two-method PageChangeListener records scroll positions and selected pages. After each move the
 * test checks the last selected page and getCurrentItem.
 */
package com.allerex.screenlock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerTest {

	/** A swipe left and setCurrentItem reach the app's two-method listener as scrolls and page selections. */
	@Test
	public void reportsSwipesAndPageMovesThroughPageChangeListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		final List<Integer> selected = new ArrayList<Integer>();
		final List<Integer> scrolled = new ArrayList<Integer>();
		pager.setOnPageChangeListener(new PageChangeListener() {
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				scrolled.add(position);
			}

			public void onPageSelected(int position) {
				selected.add(position);
			}
		});
		// init() is called explicitly here, before the adapter is set and before the pager is
		// attached.
		pager.init();
		pager.setAdapter(new Pages());
		activity.setContentView(pager);
		idle();

		long t = SystemClock.uptimeMillis();
		int y = pager.getHeight() / 2;
		// The swipe starts 20 px in from the right edge at half height.
		int x = pager.getWidth() - 20;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten steps of width / 15 (integer division) move about two thirds of the width, e.g.
			// 480 px on a 720 px pager, leftward toward the next page.
			x -= pager.getWidth() / 15;
			// Event times step by 10 ms, so the moves span 100 ms and the up comes at 110 ms.
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		assertFalse(scrolled.isEmpty());
		// Only the newest selection is checked, since earlier entries may also be in the list.
		assertEquals(1, (int) selected.get(selected.size() - 1));
		assertEquals(1, pager.getCurrentItem());

		// A programmatic jump from 1 to 2 is also reported through onPageSelected.
		pager.setCurrentItem(2);
		idle();
		assertEquals(2, (int) selected.get(selected.size() - 1));
		assertTrue(pager.getCurrentItem() == 2);
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	static final class Pages extends PagerAdapter {
		public int getCount() {
			// Three pages give positions 0 to 2, so the swipe from 0 reaches 1 and
			// setCurrentItem(2) reaches the last page.
			return 3;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(container.getContext());
			page.setText("page " + position);
			// The page adds itself to the container and is returned as its own key, which
			// isViewFromObject compares by identity.
			container.addView(page);
			return page;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
