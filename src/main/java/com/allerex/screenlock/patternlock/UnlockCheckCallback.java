/*
 * Verifies the PIN on the window-based lock view when its fourth box completes. It joins the four
 * box texts into inputPassword and compares them with the stored number password, but only while
 * the view is in MODE_DEFAULT. A match starts a thread that posts a delayed dismiss and, on API 16
 * and later, broadcasts Action_UnLock. A mismatch shows an error, shakes the info text and posts a
 * delayed reset.
 */
package com.allerex.screenlock.patternlock;

import android.content.Intent;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.allerex.screenlock.R;

final class UnlockCheckCallback
        implements PasswordCallback {
    final NumberLockView owner;

    UnlockCheckCallback(NumberLockView numberLockView) {
        owner = numberLockView;

    }

    @Override
    public final void onComplete() {


        owner.inputPassword = owner.passwordBox1.getPassword() + owner.passwordBox2.getPassword() + owner.passwordBox3.getPassword() + owner.
                passwordBox4.getPassword();

        if (owner.state == NumberLockView.MODE_DEFAULT) {
            if (owner.inputPassword.equals(LockSettings.getNumberPassword(owner.context))) {
                // unlock normal
                new Thread(new UnlockDismissTask(this)).start();
                // Below API 16 no broadcast is sent, but the dismiss task has already been
                // started, so the view still closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Intent action = new Intent("Action_UnLock");
                    owner.context.sendBroadcast(action);
                }
            } else {
                owner.infoView.setText(owner.context.getString(R.string.secret_not_correct));
                new Thread(new ResetDigitsTask(this)).start();
                Animation shakeAnimation = AnimationUtils.loadAnimation(owner.context, R.anim.shake);
                owner.infoView.startAnimation(shakeAnimation);
            }

        }
    }

}
