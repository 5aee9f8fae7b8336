/*
 * Base screen for pattern-lock activities: it inflates the shared layout, exposes the message
 * text, PatternView and two buttons to subclasses, and offers a delayed reset of the drawn
 * pattern.
 */
package com.allerex.screenlock.patternlock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerex.screenlock.R;

public class BasePatternActivity extends Activity {
    protected LinearLayout buttonContainer;
    protected TextView messageText;
    protected PatternView patternView;
    protected Button leftButton;
    protected Button rightButton;

    /**
     * One Runnable instance is kept so removeCallbacks can find and cancel the exact object that
     * was posted.
     */
    private final Runnable resetRunnable = new ClearPatternRunnable(this);

    protected final void removeResetCallback() {
        patternView.removeCallbacks(resetRunnable);
    }

    /**
     * Cancels any pending reset before posting a new one, so only the latest runs, 2000 ms from
     * now, on the PatternView's queue.
     */
    protected final void scheduleReset() {
        removeResetCallback();
        patternView.postDelayed(resetRunnable, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_base_pattern_activity);
        messageText = (TextView) findViewById(R.id.pl_message_text);
        patternView = (PatternView) findViewById(R.id.pl_pattern);
        buttonContainer = (LinearLayout) findViewById(R.id.pl_button_container);
        leftButton = (Button) findViewById(R.id.pl_left_button);
        rightButton = (Button) findViewById(R.id.pl_right_button);

        findViewById(R.id.rl_title).setOnClickListener(new TitleClickListener(this));
    }
}
