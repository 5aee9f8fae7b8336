package com.allerex.screenlock.patternlock;

import android.os.Message;

/**
 * Started on its own thread by PasswordTextView.setPassword: the digit shows for a moment, then
 * the view's handler masks it.
 */
final class ClearPasswordTask implements Runnable {
    final PasswordTextView view;

    ClearPasswordTask(PasswordTextView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // PasswordHandler masks the digit whatever the message.
        Message msg = view.handler.obtainMessage(1);
        // The digit stays visible for 100 ms before it is masked.
        view.handler.sendMessageDelayed(msg, 100L);
    }
}
