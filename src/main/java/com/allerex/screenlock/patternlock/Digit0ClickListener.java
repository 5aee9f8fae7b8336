/*
 * Handles a press of the 0 key: it records 0 as the lock view's selected digit and writes "0" into
 * the first empty PIN box, scanning boxes 1 to 4.
 */
package com.allerex.screenlock.patternlock;

import android.text.TextUtils;
import android.view.View;

final class Digit0ClickListener implements View.OnClickListener {
    final NumberLockView owner;

    Digit0ClickListener(NumberLockView numberLockView) {
        this.owner = numberLockView;
    }

    public final void onClick(View v) {
        owner.selectedDigit=0;
        String selNumber =owner.selectedDigit+"";
        // E.g. with boxes 1 and 2 filled the digit lands in box 3; once all four are filled the
        // press changes no box.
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
