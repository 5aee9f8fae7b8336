/*
 * Gives the guide overlay a click listener that does nothing, so taps on the overlay trigger no
 * action.
 */
package com.allerex.screenlock;

import android.view.View;

final class NewsGuideClickListener implements View.OnClickListener
{
	final LockScreenController owner;

	NewsGuideClickListener(LockScreenController owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{

	}
}
