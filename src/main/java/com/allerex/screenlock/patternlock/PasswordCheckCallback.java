/*
 * Checks the PIN typed on the confirm screen once its four boxes are complete. The four box texts
 * are joined into the activity's pinBuffer and compared with the stored number password, but only
 * when the activity's ready flag is 1. On a match, confirmType picks the action: 2 opens the
 * PIN-setting screen, 3 clears the stored PIN, and any other value confirms the pending password
 * setting and returns RESULT_OK. On a mismatch it shows an error, shakes the info text, and
 * schedules a delayed clear.
 */
package com.allerex.screenlock.patternlock;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.allerex.screenlock.R;

final class PasswordCheckCallback
  implements PasswordCallback
{
 final ConfirmNumberActivity activity;

 PasswordCheckCallback(ConfirmNumberActivity activity) {
  this.activity=activity;
 }

 @Override
 public final void onComplete() {
  activity.pinBuffer = (activity.pwdBox1.getPassword()+ activity.pwdBox2.getPassword()+ activity.pwdBox3.getPassword()+ activity.pwdBox4.
          getPassword());
  if (activity.ready ==1)
  {
   if (activity.pinBuffer.equals(LockSettings.getNumberPassword(activity)))
   {
    if (activity.confirmType ==2)
    {
     // 这里重新设置pin
     Intent intent = new Intent(activity, SetNumberActivity.class);
     // The extra carries confirmType, which is always 2 on this path.
     intent.putExtra("change", activity.confirmType);
     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     activity.startActivity(intent);
     activity.finish();
     return;

    }
    if (activity.confirmType ==3)
    {
     LockSettings.clearNumberPassword(activity);
     activity.finish();
     return;
    }

    LockSettings.confirmSettingPassword(activity);
    Log.i("717", "SURE_SETTING_PASSWORD and type is "+LockSettings.getLockType(activity));
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
    return;
   }



   activity.infoText.setText(activity.getString(R.string.secret_not_correct));
   // The thread only posts a delayed message, so the clearing itself happens on the handler's
   // thread about 200 ms later.
   new Thread(new ConfirmResetTask(this)).start();
   Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
   activity.findViewById(R.id.tv_info).startAnimation(shakeAnimation);
  }

 }
}
