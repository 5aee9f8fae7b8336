/*
 * Builds FeedBackActivity and JJTipActivity with Robolectric and checks how each one closes. The
 * form stays open after its action button and finishes only on its back button. The tip, given a
 * "message" extra, shows that text with only its middle button, and clicking it finishes the tip.
 */
package com.allerex.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feedback form and the one-button tip screen open and close. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackAndTipTest {

	/**
	 * Restores the JVM's default uncaught-exception handler after each test, because starting
	 * these activities replaces it with the app's own handler.
	 */
	@Rule
	public final KeepDefaultHandler defaultHandler = new KeepDefaultHandler();

	/** Submit does nothing (its listener is empty); back closes the form. */
	@Test
	public void feedbackFormClosesOnBackOnly() {
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((TextView) activity.findViewById(R.id.advise_feedback_edit)).setText("更多新闻分类");
		// Clicking the action button with text already in the field shows that text alone does not
		// make the form finish.
		activity.findViewById(R.id.BTN_TITLE_action).performClick();
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.BTN_TITLE_back).performClick();
		assertTrue(activity.isFinishing());
	}

	/** The tip shows its message with only the OK button, which closes it. */
	@Test
	public void tipShowsItsMessageAndOkCloses() {
		// The message travels as an intent extra, so the intent has to be passed to buildActivity
		// for onCreate to read it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JJTipActivity.class).putExtra("message", "先取消锁屏密码");
		JJTipActivity activity = Robolectric.buildActivity(JJTipActivity.class, intent).setup().get();
		assertEquals("先取消锁屏密码", ((TextView) activity.findViewById(R.id.message)).getText().toString());
		// button1 and button3 are both GONE, which leaves button2 as the only button; it carries
		// the OK string.
		assertEquals(View.GONE, activity.findViewById(R.id.button1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.button3).getVisibility());
		TextView ok = (TextView) activity.findViewById(R.id.button2);
		assertEquals(activity.getString(R.string.jjlock_ok), ok.getText().toString());
		ok.performClick();
		assertTrue(activity.isFinishing());
	}
}
