/*
 * Click handler that closes the confirm-PIN activity by calling its finish method.
 */
package com.allerex.screenlock.patternlock;

import android.view.View;

final class FinishClickListener  implements View.OnClickListener
{
 final ConfirmNumberActivity activity;

 FinishClickListener(ConfirmNumberActivity activity) {
  this.activity=activity;
 }

 public final void onClick(View v) {
  activity.finish();
 }

}
