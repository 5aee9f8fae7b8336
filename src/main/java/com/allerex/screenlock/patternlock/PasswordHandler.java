package com.allerex.screenlock.patternlock;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.allerex.screenlock.R;

/**
 * Runs on the UI thread: hides the entered digit behind the filled box, then tells the listener.
 */
final class PasswordHandler extends Handler {
    final PasswordTextView view;

    PasswordHandler(PasswordTextView view) {
        // Handler() binds to the creating thread's looper, so messages run where the view was
        // built.
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The digit may have been deleted meanwhile.
        if (TextUtils.isEmpty(view.password)) {
            return;
        }
        // Clears the shown digit and shows the filled box instead.
        view.setText("");
        view.setBackgroundResource(R.drawable.num_small_filled);
        // With no listener set, the box is still masked.
        if (view.listener != null) {
            view.listener.onComplete();
        }
    }
}
