/*
 * Queues message code 100 on the confirm activity's handler with a 200 ms delay; the wrong-PIN
 * path starts it on a new thread.
 */
package com.allerex.screenlock.patternlock;

final class ConfirmResetTask implements Runnable
{
 final PasswordCheckCallback owner;
 ConfirmResetTask(PasswordCheckCallback passwordCheckCallback) {
  this.owner=passwordCheckCallback;
 }
 final public void run()
 {
  owner.activity.handler.sendMessageDelayed(owner.activity.handler.obtainMessage(100), 200L);
 }
}
