/*
 * Refreshes a DigitalClock's text and optional date view once per second, then reschedules itself;
 * once the clock reports detached, it stops rescheduling.
 */
package com.allerex.screenlock.views;

import android.os.SystemClock;
import android.text.format.DateFormat;

final class ClockTicker implements Runnable {
	final DigitalClock clock;
	
	ClockTicker(DigitalClock clock){
		this.clock = clock;
	}

    public final void run() {

        if(clock.detached)
            return;

        clock.calendar.setTimeInMillis(System.currentTimeMillis());

        clock.setText(DateFormat.format(clock.format, clock.calendar));

        if(clock.targetView != null){
            clock.targetView.setText(DateFormat.format("MM/dd EEE", clock.calendar));
        }
        clock.invalidate();
        long now = SystemClock.uptimeMillis();
        // Rounds up to the next whole second of uptime. For example, now 12345 gives 12345 + 655 =
        // 13000, and an exact 13000 gives 14000.
        long next = now + (1000 - now % 1000);
        clock.handler.postAtTime(clock.tickRunnable, next);
    }
}
