package com.allerex.screenlock.patternlock;

import android.os.Bundle;

import com.allerex.screenlock.R;

/**
 * 设置数字密码: the number keys of ConfirmNumberActivity fill the four boxes; the fourth digit
 * stores the PIN and sets lock type 1.
 */
public class SetNumberActivity extends ConfirmNumberActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoText.setText(R.string.pl_enter_new_number);
        // The fourth box's listener decides what the last digit does; here it stores the new PIN.
        pwdBox4.setListener(new NumberSetCallback(this));
    }
}
