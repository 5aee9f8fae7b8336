/*
 * Enters the digit 2: the lock view's selectedDigit becomes 2, and its text form goes into the
 * first PIN box, of four, that is still empty.
 */
package com.allerex.screenlock.patternlock;

import android.text.TextUtils;
import android.view.View;

final class Digit2ClickListener implements View.OnClickListener {
    final NumberLockView owner;

    Digit2ClickListener(NumberLockView numberLockView) {
        this.owner = numberLockView;

    }

    public final void onClick(View v) {
        owner.selectedDigit = 2;
        String selNumber = owner.selectedDigit + "";
        // E.g. after "5" and "7" have been entered, this press fills box 3; with every box full it
        // leaves the boxes unchanged.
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
