/*
 * Click listener that closes its JJTipActivity by calling finish(), whichever view was clicked.
 */
package com.allerex.screenlock;

import android.view.View;

final class JJTipCloseListener implements View.OnClickListener {
    final JJTipActivity activity;

    JJTipCloseListener(JJTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
