package com.allerex.screenlock.patternlock;

import android.view.View;

final class PatternOkClickListener
  implements View.OnClickListener
{
 final ConfirmPatternActivity activity;
 PatternOkClickListener(ConfirmPatternActivity activity) {
  this.activity=activity;
 }
 final public void onClick(View paramView)
 {
  // Only calls cancelConfirm on the activity.
  activity.cancelConfirm();
 }
}
