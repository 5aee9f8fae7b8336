/*
 * Removes the most recently entered PIN digit. It clears the text of the highest-numbered box that
 * is filled and restores that box's normal background.
 */
package com.allerex.screenlock.patternlock;

import android.text.TextUtils;
import android.view.View;

import com.allerex.screenlock.R;

final class DeleteDigitClickListener implements View.OnClickListener {
 final NumberLockView owner;

 DeleteDigitClickListener(NumberLockView numberLockView) {
  this.owner=numberLockView;

 }

 public final void onClick(View v) {
  // Boxes fill from 1 to 4, so checking from 4 down finds the last digit typed; e.g. with boxes 1
  // and 2 filled only box 2 is cleared, and with all empty nothing happens.
  if (!TextUtils.isEmpty(owner.passwordBox4.getPassword())) {
   owner.passwordBox4.setPassword("");
   owner.passwordBox4.setBackgroundResource(R.drawable.num_small_normal);
  } else if (!TextUtils.isEmpty(owner.passwordBox3.getPassword())) {
   owner.passwordBox3.setPassword("");
   owner.passwordBox3.setBackgroundResource(R.drawable.num_small_normal);
  } else if (!TextUtils.isEmpty(owner.passwordBox2.getPassword())) {
   owner.passwordBox2.setPassword("");
   owner.passwordBox2.setBackgroundResource(R.drawable.num_small_normal);
  } else if (!TextUtils.isEmpty(owner.passwordBox1.getPassword())) {
   owner.passwordBox1.setPassword("");
   owner.passwordBox1.setBackgroundResource(R.drawable.num_small_normal);
  }
 }
}
