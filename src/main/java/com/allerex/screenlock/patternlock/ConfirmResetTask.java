package com.allerex.screenlock.patternlock;

import android.os.Message;

final class ConfirmResetTask implements Runnable
{
 final PasswordCheckCallback owner;
 ConfirmResetTask(PasswordCheckCallback passwordCheckCallback) {
  this.owner=passwordCheckCallback;
 }
 final public void run()
 {
  // The delayed message 100 is handled on the activity's handler thread, not on this worker.
  Message localMessage = owner.activity.handler.obtainMessage(100);
  owner.activity.handler.sendMessageDelayed(localMessage, 200L);
 }
}
