/*
 * Closes the blank activity as soon as a finger touches down.
 */
package com.allerex.screenlock;

import android.view.MotionEvent;
import android.view.View;

final class BlankActivityTouchListener implements View.OnTouchListener {
	final BlankActivity activity;

	BlankActivityTouchListener(BlankActivity blankActivity) {
		this.activity = blankActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.finish();
		}
		// Returning false leaves the touch unconsumed, so the view still gets its normal handling.
		return false;
	}
}
