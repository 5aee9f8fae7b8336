/*
 * View click listener built with a FeedBackActivity, which it keeps in a final field. Its onClick
 * body is empty.
 */
package com.allerex.screenlock;

import android.view.View;

final class FeedBackClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    }
}
