/*
 * Asks the given DigitalClock to recompute its format whenever the observed content changes.
 */
package com.allerex.screenlock.views;

import android.database.ContentObserver;
import android.os.Handler;

final class ClockSettingsObserver extends ContentObserver {
	final DigitalClock clock;
	
	public ClockSettingsObserver(DigitalClock clock){
		// A no-argument Handler binds to the constructing thread's looper, so that thread must
		// have one.
		super(new Handler());
		this.clock = clock;
	}
	
	@Override
	public final void onChange(boolean selfChange){
		clock.updateFormat();
	}
}
