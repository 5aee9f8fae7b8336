package com.allerex.screenlock.patternlock;

/**
 * The fourth digit of a new PIN was entered: store it and close the screen.
 */
final class NumberSetCallback implements PasswordCallback {
    final SetNumberActivity activity;

    NumberSetCallback(SetNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        // One digit per box, joined in box order: 1, 2, 3, 4 gives "1234".
        String pin = activity.pwdBox1.getPassword() + activity.pwdBox2.getPassword()
                + activity.pwdBox3.getPassword() + activity.pwdBox4.getPassword();
        LockSettings.saveNumberPassword(pin, activity);
        // The screen closes only after the PIN and type are committed.
        activity.finish();
    }
}
