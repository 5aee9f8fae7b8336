/*
 * On click, sends a broadcast with the action string jjlock_action_lock through the lock view's
 * context; receivers of that action decide the outcome.
 */
package com.allerex.screenlock.patternlock;

import android.content.Intent;
import android.view.View;

final class LockBroadcastClickListener
        implements View.OnClickListener
{
 private final NumberLockView owner;


 LockBroadcastClickListener(NumberLockView numberLockView) {
  owner=numberLockView;

 }

  public void onClick(View v) {
   Intent lockintent = new Intent("jjlock_action_lock");
   owner.context.sendBroadcast(lockintent);
  }
}
