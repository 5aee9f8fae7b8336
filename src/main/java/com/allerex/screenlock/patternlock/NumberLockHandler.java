/*
 * Handles the lock view's delayed messages on the looper the handler was created on. RESET_MESSAGE
 * empties all four PIN boxes and restores their normal background. DISMISS_MESSAGE removes the
 * view from the window and then notifies the unlock listener, if one has been set.
 */
package com.allerex.screenlock.patternlock;

import android.os.Handler;
import android.os.Message;

import com.allerex.screenlock.R;

final class NumberLockHandler extends Handler {
  final NumberLockView owner;

  NumberLockHandler(NumberLockView numberLockView){
   super();
  owner=numberLockView;

  }

 public final void handleMessage(Message msg) {
  switch (msg.what) {
   case NumberLockView.RESET_MESSAGE:
    owner.passwordBox1.setPassword("");
    owner.passwordBox2.setPassword("");
    owner.passwordBox3.setPassword("");
    owner.passwordBox4.setPassword("");
    owner.passwordBox4.setBackgroundResource(R.drawable.num_small_normal);
    owner.passwordBox3.setBackgroundResource(R.drawable.num_small_normal);
    owner.passwordBox2.setBackgroundResource(R.drawable.num_small_normal);
    owner.passwordBox1.setBackgroundResource(R.drawable.num_small_normal);
    break;
   case NumberLockView.DISMISS_MESSAGE:
    owner.hide();
    if (owner.callback != null) {
     owner.callback.onUnlocked();
    }
    break;
  }
 }
}
