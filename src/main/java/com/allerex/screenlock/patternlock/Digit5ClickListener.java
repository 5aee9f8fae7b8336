/*
 * Handles the 5 key: 5 becomes the view's selected digit, and "5" is placed in the first empty PIN
 * box from box 1 onwards.
 */
package com.allerex.screenlock.patternlock;

import android.text.TextUtils;
import android.view.View;

final class Digit5ClickListener implements View.OnClickListener {
 final NumberLockView owner;

 Digit5ClickListener(NumberLockView numberLockView) {
  this.owner=numberLockView;
 }

 public final void onClick(View v) {
  owner.selectedDigit=5;
  String selNumber =owner.selectedDigit+"";
  // Filling stops at the first empty box found; if boxes 1 to 4 are all filled the press is
  // ignored.
  if (TextUtils.isEmpty(owner.passwordBox1.getPassword()))
   owner.passwordBox1.setPassword(selNumber);
  else if (TextUtils.isEmpty(owner.passwordBox2.getPassword()))
   owner.passwordBox2.setPassword(selNumber);
  else if (TextUtils.isEmpty(owner.passwordBox3.getPassword()))
   owner.passwordBox3.setPassword(selNumber);
  else if (TextUtils.isEmpty(owner.passwordBox4.getPassword()))
   owner.passwordBox4.setPassword(selNumber);
 }
}
