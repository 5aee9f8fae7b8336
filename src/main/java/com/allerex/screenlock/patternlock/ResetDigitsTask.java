/*
 * Started on a worker thread after a wrong PIN, it posts RESET_MESSAGE to the lock view's handler
 * with a 200 ms delay.
 */
package com.allerex.screenlock.patternlock;

final class ResetDigitsTask
  implements Runnable
{
 final UnlockCheckCallback owner;
 ResetDigitsTask(UnlockCheckCallback unlockCheckCallback) {
  owner=unlockCheckCallback;
 }
 final public void run()
 {
  owner.owner.handler.sendMessageDelayed(
          owner.owner.handler.obtainMessage(NumberLockView.RESET_MESSAGE), 200L);
 }
}
