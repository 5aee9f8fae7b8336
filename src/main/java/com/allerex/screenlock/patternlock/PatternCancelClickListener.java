/*
 * Click handler that calls cancelConfirm on the pattern confirmation activity it was built with.
 */
package com.allerex.screenlock.patternlock;

import android.view.View;

final class PatternCancelClickListener
  implements View.OnClickListener
{
 final ConfirmPatternActivity activity;
 PatternCancelClickListener(ConfirmPatternActivity activity) {
  this.activity=activity;
 }
 final public void onClick(View v)
 {
  activity.cancelConfirm();
 }
}
