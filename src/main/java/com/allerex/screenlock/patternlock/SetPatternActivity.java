/*
 * Screen on which the user draws a new pattern twice. firstPattern keeps the first drawing between
 * the two detections. A matching second drawing is saved and the screen closes, while a mismatch
 * clears firstPattern so the user starts over.
 */
package com.allerex.screenlock.patternlock;

import android.os.Bundle;
import android.view.View;

import com.allerex.screenlock.R;

import java.util.List;

/**
 * 设置解锁图案: draw a new pattern, draw it again to confirm; then it is stored and the lock type
 * becomes 2.
 */
public class SetPatternActivity extends BasePatternActivity implements PatternCallback {
    /**
     * Null until a first drawing is taken, and set back to null after a mismatch.
     */
    private List<PatternCell> firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageText.setText(R.string.pl_draw_new_pattern);
        patternView.setOnPatternListener(this);
        leftButton.setText(R.string.pl_cancel);
        leftButton.setOnClickListener(new TitleClickListener(this));
        rightButton.setVisibility(View.GONE);
    }

    @Override
    public final void onPatternDetected(List<PatternCell> pattern) {
        if (firstPattern == null) {
            // The view passes a copy, so clearing the view on the next line leaves this list
            // intact.
            firstPattern = pattern;
            messageText.setText(R.string.pl_redraw_pattern_to_confirm);
            patternView.clearPattern();
        } else if (pattern.equals(firstPattern)) {
            LockSettings.savePattern(pattern, this);
            finish();
        } else {
            // The two drawings differ: start again from the first one.
            firstPattern = null;
            messageText.setText(R.string.pl_patterns_not_match);
            patternView.setDisplayMode(DisplayMode.Wrong);
            scheduleReset();
        }
        // Read out after each outcome so that screen-reader users hear the new instruction.
        AccessibilityUtils.announceForAccessibility(messageText, messageText.getText());
    }

    @Override
    public final void onPatternCorrect() {
        removeResetCallback();
        patternView.setDisplayMode(DisplayMode.Correct);
    }
}
