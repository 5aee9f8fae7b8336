/*
 * Builds a dialog through CustomDialogBuilder, shows it on an activity and reads its views by id
 * to check texts, which panels and buttons are visible and how a lone button is laid out. The
 * first test loops over the positive and negative buttons, building a fresh dialog each round
 * because a click dismisses it; the shared listener records the dialog and the which value so each
 * click is matched to its own constant. The main looper is drained after every show and click so
 * posted work, such as dismissal, has run before anything is checked.
 */
package com.allerex.screenlock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerex.screenlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuiDialogTest {

	/** Each button of the app's dialog calls its own listener with its own "which", then dismisses. */
	@Test
	public void showsTitleMessageAndButtonsAndEachButtonCallsItsListenerAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// This array and the next are indexed together: button1 pairs with BUTTON_POSITIVE and
		// button2 with BUTTON_NEGATIVE.
		int[] buttons = { R.id.button1, R.id.button2 };
		int[] whichOf = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE };
		for (int i = 0; i < buttons.length; i++) {
			// New lists each round, so a size of one proves this click called the listener exactly
			// once.
			final List<Integer> calls = new ArrayList<Integer>();
			final List<DialogInterface> from = new ArrayList<DialogInterface>();
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					from.add(dialog);
					calls.add(which);
				}
			};
			// One listener serves both buttons, so only the which value tells the two clicks
			// apart.
			SuiDialog dialog = new CustomDialogBuilder(activity).withTitle("Update").withMessage("A new version is out")
					.withPositiveButton("Install", listener).withNegativeButton("Later", listener).create();
			dialog.show();
			idle();

			assertEquals("Update", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
			assertEquals("A new version is out", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
			Button positive = (Button) dialog.findViewById(R.id.button1);
			Button negative = (Button) dialog.findViewById(R.id.button2);
			assertEquals("Install", positive.getText().toString());
			assertEquals("Later", negative.getText().toString());
			assertEquals(View.VISIBLE, positive.getVisibility());
			assertEquals(View.VISIBLE, negative.getVisibility());
			// No neutral button was set, so button3 is GONE.
			assertEquals(View.GONE, dialog.findViewById(R.id.button3).getVisibility());

			dialog.findViewById(buttons[i]).performClick();
			idle();
			assertEquals("button " + i, 1, calls.size());
			assertEquals(whichOf[i], (int) calls.get(0));
			// assertSame demands the very dialog that was shown, not just any DialogInterface.
			assertSame(dialog, from.get(0));
			assertFalse(dialog.isShowing());
		}
	}

	/** Without a title the title panel goes; a lone button stands in the middle between both spacers. */
	@Test
	public void hidesTheTitleWithoutOneAndCentresALoneButton() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SuiDialog dialog = new CustomDialogBuilder(activity).withMessage("Cache cleared")
				.withPositiveButton("OK", null).create();
		dialog.show();
		idle();

		// Without withTitle the whole top panel is GONE.
		assertEquals(View.GONE, dialog.findViewById(R.id.topPanel).getVisibility());
		// Both spacers show around the single button to keep it in the middle.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.leftSpacer).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.rightSpacer).getVisibility());
		// A button without a listener still closes the dialog.
		dialog.findViewById(R.id.button1).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// The unused negative button stays GONE; its view is still readable after dismissal.
		assertTrue(dialog.findViewById(R.id.button2).getVisibility() == View.GONE);
	}

	/** A lone negative button is centred as a lone positive one is. */
	@Test
	public void centresALoneNegativeButton() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SuiDialog dialog = new CustomDialogBuilder(activity).withMessage("Nothing to update")
				.withNegativeButton("Close", null).create();
		dialog.show();
		idle();

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.button2).getLayoutParams();
		// Weight 0.5 must match exactly (delta 0), and with horizontal centre gravity the lone
		// negative button takes half the width in the middle.
		assertEquals(0.5f, params.weight, 0f);
		assertEquals(Gravity.CENTER_HORIZONTAL, params.gravity);
	}

	private static void idle() {
		// Runs only messages already due; unlike idleFor it does not advance the clock.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
