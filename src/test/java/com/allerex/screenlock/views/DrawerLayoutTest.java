package com.allerex.screenlock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerLayoutTest {

	/** The left child opens over the content; a tap outside it or back closes it; the listener hears each. */
	@Test
	public void opensTheLeftDrawerAndClosesItOnATapOutsideOrBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DrawerLayout layout = new DrawerLayout(activity);
		layout.addView(new TextView(activity), new FrameLayout.LayoutParams(-1, -1));
		TextView drawer = new TextView(activity);
		layout.addView(drawer, new FrameLayout.LayoutParams(100, -1, Gravity.LEFT));
		final List<String> calls = new ArrayList<String>();
		layout.setDrawerListener(new DrawerLayout.DrawerListener() {
			public void onDrawerOpened(View view) {
				calls.add("opened " + (view == drawer));
			}

			public void onDrawerClosed(View view) {
				calls.add("closed " + (view == drawer));
			}
		});
		activity.setContentView(layout);
		idle();
		assertEquals(View.GONE, drawer.getVisibility());

		layout.openDrawer(Gravity.LEFT);
		idle();
		assertEquals(View.VISIBLE, drawer.getVisibility());
		// A tap on the drawer itself keeps it open.
		tap(layout, 50);
		assertEquals("[opened true]", calls.toString());
		tap(layout, 200);
		assertEquals(View.GONE, drawer.getVisibility());
		assertEquals("[opened true, closed true]", calls.toString());

		layout.openDrawer(Gravity.LEFT);
		idle();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, drawer.getVisibility());
		assertEquals("[opened true, closed true, opened true, closed true]", calls.toString());
		assertFalse(activity.isFinishing());
	}

	private static void tap(View view, int x) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 100, 0));
		idle();
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
