/*
 * Asks the user to draw the saved unlock pattern and acts on the result. A match either runs a
 * LockSettings follow-up chosen by the "confirm" extra or returns RESULT_OK; a miss shows an
 * error, marks the pattern wrong, schedules the base class reset and counts the failure, and the
 * count survives recreation through the saved state bundle.
 */
package com.allerex.screenlock.patternlock;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.allerex.screenlock.R;

import java.util.List;

public class ConfirmPatternActivity extends BasePatternActivity implements
        PatternCallback {
    protected int failedAttempts;
    private ImageView backButton;
    private int confirmType = -1;

    @Override
    public final void onPatternDetected(final List<PatternCell> pattern) {
        if (LockSettings.checkPattern(pattern, this)) {
            // Types 2 and 3 finish without setting a result, so a caller waiting for a result
            // receives the default RESULT_CANCELED.
            if (confirmType == 2) {
                LockSettings.onConfirmedForChange(this);
                finish();
            } else if (confirmType == 3) {
                LockSettings.onConfirmedForSecurity(this);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            messageText.setText(R.string.pl_wrong_pattern1);
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            findViewById(R.id.pl_message_text).startAnimation(shake);
            patternView.setDisplayMode(DisplayMode.Wrong);
            // The wrong pattern stays on screen until the reset posted here fires 2000 ms later,
            // unless a new drawing starts first.
            scheduleReset();
            AccessibilityUtils.announceForAccessibility(messageText, messageText.getText());
            failedAttempts++;
        }
    }

    @Override
    public final void onPatternCorrect() {
        removeResetCallback();
        patternView.setDisplayMode(DisplayMode.Correct);
    }

    @Override
    public final void onPatternStart() {
        // Cancels a pending reset so it cannot clear a pattern the user has just begun drawing.
        removeResetCallback();
    }

    protected final void cancelConfirm() {
        setResult(RESULT_CANCELED);
        finish();
    }

    protected final void finishWithForgot() {
        setResult(RESULT_FIRST_USER);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first: it sets the layout and assigns messageText, patternView
        // and the buttons used below.
        super.onCreate(savedInstanceState);
        findViewById(R.id.rl_title).setBackgroundResource(R.color.white);
        messageText.setText(R.string.pl_draw_pattern_to_unlock);
        // Stealth mode is the inverse of the "pattern visible" preference.
        patternView.setInStealthMode(
                !PrefHelper.getBoolean("pref_key_pattern_visible", Defaults.defaultPatternVisible.booleanValue(), this));
        patternView.setOnPatternListener(this);
        leftButton.setText(R.string.pl_cancel);
        leftButton.setOnClickListener(new PatternCancelClickListener(this));
        rightButton.setText(R.string.pl_forgot_pattern);
        rightButton.setOnClickListener(new PatternForgotClickListener(this));
        AccessibilityUtils.announceForAccessibility(messageText, messageText.getText());
        if (savedInstanceState == null) {
            failedAttempts = 0;
        } else {
            // Same key as onSaveInstanceState writes; the two must stay in sync.
            failedAttempts = savedInstanceState.getInt("num_failed_attempts");
        }
        //根据传入的confirm类型调整提示文字
        if (getIntent() != null) {
            confirmType = getIntent().getIntExtra("confirm", -1);
            if (confirmType == 2) {
                messageText.setText("绘制旧解锁图案");
            }
        }
        backButton = (ImageView) findViewById(R.id.BTN_TITLE_back);
        backButton.setOnClickListener(new PatternFinishClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("num_failed_attempts", failedAttempts);
    }
}
