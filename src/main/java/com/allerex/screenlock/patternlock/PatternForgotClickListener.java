/*
 * Click handler that calls finishWithForgot on the pattern confirmation activity it was given.
 */
package com.allerex.screenlock.patternlock;

import android.view.View;

final class PatternForgotClickListener
  implements View.OnClickListener
{
 final ConfirmPatternActivity activity;

 PatternForgotClickListener(ConfirmPatternActivity activity) {
  this.activity=activity;
 }
 final public void onClick(View v)
 {
  activity.finishWithForgot();
 }
}
