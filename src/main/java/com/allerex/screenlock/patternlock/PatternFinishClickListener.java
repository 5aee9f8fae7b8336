/*
 * Click handler that closes the pattern confirmation activity with finish, setting no result of
 * its own.
 */
package com.allerex.screenlock.patternlock;

import android.view.View;

final class PatternFinishClickListener
  implements View.OnClickListener
{
 final ConfirmPatternActivity activity;

 PatternFinishClickListener(ConfirmPatternActivity activity) {
  this.activity=activity;
 }
 final public void onClick(View v)
 {
  activity.finish();
 }
}
