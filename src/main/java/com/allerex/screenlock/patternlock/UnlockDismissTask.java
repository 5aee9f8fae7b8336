/*
 * Started on a worker thread after a correct PIN, it posts DISMISS_MESSAGE to the lock view's
 * handler 200 ms later; the handler then hides the view and notifies the listener.
 */
package com.allerex.screenlock.patternlock;

final class UnlockDismissTask
        implements Runnable {
    final UnlockCheckCallback owner;

    UnlockDismissTask(UnlockCheckCallback unlockCheckCallback) {
        owner = unlockCheckCallback;
    }

    final public void run()
    {
        owner.owner.handler.sendMessageDelayed(
                owner.owner.handler.obtainMessage(NumberLockView.DISMISS_MESSAGE), 200L);
    }
}
