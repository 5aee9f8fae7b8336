package com.allerex.screenlock.patternlock;

import android.os.Message;

final class UnlockDismissTask
        implements Runnable {
    final UnlockCheckCallback owner;

    UnlockDismissTask(UnlockCheckCallback unlockCheckCallback) {
        owner = unlockCheckCallback;
    }

    final public void run()
    {
        // Only posts a message; the hide itself runs later on the handler's thread.
        Message localMessage = owner.owner.handler.obtainMessage(101);
        owner.owner.handler.sendMessageDelayed(localMessage, 200L);
    }
}
