package com.allerex.screenlock.patternlock;

import android.view.View;

/**
 * A tap on the title bar (its back arrow included, where the screen wires no other listener)
 * closes the pattern screen.
 */
final class TitleClickListener implements View.OnClickListener {
    final BasePatternActivity activity;

    TitleClickListener(BasePatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Closes without storing anything; a first drawing not yet confirmed is dropped.
        activity.finish();
    }
}
