package com.allerex.screenlock.patternlock;

import android.os.Message;

final class ResetDigitsTask
  implements Runnable
{
 final UnlockCheckCallback owner;
 ResetDigitsTask(UnlockCheckCallback unlockCheckCallback) {
  owner=unlockCheckCallback;
 }
 final public void run()
 {
  // Posts the clear-digits message instead of touching the boxes from this worker thread.
  Message localMessage = owner.owner.handler.obtainMessage(100);
  owner.owner.handler.sendMessageDelayed(localMessage, 200L);
 }
}
