/*
 * Attaches DigitalClock to an activity and steps the main looper in whole seconds to check its
 * time and date format, that it rewrites its text while attached and stops once detached, and that
 * it holds a system-settings observer only while attached. Blanking the text with an empty string
 * before an idle shows whether another tick ran.
 */
package com.allerex.screenlock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DigitalClockTest {

	/**
	 * The clock shows 24-hour time (Android reads "k" as 0-23) and its date view month/day and
	 * weekday; it ticks until it is detached.
	 */
	@Test
	public void showsTimeAndDateAndTicksWhileAttached() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		DigitalClock clock = new DigitalClock(activity);
		TextView date = new TextView(activity);
		clock.setTargetView(date);
		root.addView(clock);
		root.addView(date);
		activity.setContentView(root);
		// Idling zero seconds still runs what is due now, including the first update after attach.
		idle(0);

		// The actual text is passed as the failure message; e.g. 9:05 and 23:59 match, 24:00 does
		// not.
		assertTrue(clock.getText().toString(), clock.getText().toString().matches("([0-9]|1[0-9]|2[0-3]):[0-5][0-9]"));
		// Two-digit month, a slash, two-digit day, a space and a non-blank token, such as 05/01
		// followed by the weekday.
		assertTrue(date.getText().toString(), date.getText().toString().matches("[01][0-9]/[0-3][0-9] \\S+"));

		// Blanking then idling one second shows whether the clock rewrote itself.
		clock.setText("");
		idle(1);
		assertTrue(clock.getText().length() > 0);

		root.removeView(clock);
		// The blank text survives two seconds after removal, so no tick is left running.
		clock.setText("");
		idle(2);
		assertEquals("", clock.getText().toString());
	}

	/** The clock listens to the system settings only while attached, and ticks again when attached again. */
	@Test
	public void listensToSettingsOnlyWhileAttachedAndTicksAgainWhenReattached() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowContentResolver resolver = Shadows.shadowOf(activity.getContentResolver());
		LinearLayout root = new LinearLayout(activity);
		activity.setContentView(root);
		DigitalClock clock = new DigitalClock(activity);
		root.addView(clock);
		idle(0);
		assertEquals(1, resolver.getContentObservers(Settings.System.CONTENT_URI).size());

		root.removeView(clock);
		// Detaching removes the observer at once, without a looper step.
		assertEquals(0, resolver.getContentObservers(Settings.System.CONTENT_URI).size());

		root.addView(clock);
		// Reattaching registers one observer again, not two, and restarts ticking.
		clock.setText("");
		idle(1);
		assertEquals(1, resolver.getContentObservers(Settings.System.CONTENT_URI).size());
		assertTrue(clock.getText().length() > 0);
	}

	private static void idle(int seconds) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
