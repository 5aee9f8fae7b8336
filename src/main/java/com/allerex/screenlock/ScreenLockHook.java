package com.allerex.screenlock;

/**
 * Reports each unlock through Tracker, using the lock screen's context.
 */
final class ScreenLockHook implements UnlockListener {
	final  ScrollToNewsRunnable host;
	ScreenLockHook(ScrollToNewsRunnable act){
        host =act;
    }



    @Override
    public final void onUnlocked() {
        com.allerex.screenlock.download.Tracker.trackUnlock(host.owner.owner.context);

    }
}
