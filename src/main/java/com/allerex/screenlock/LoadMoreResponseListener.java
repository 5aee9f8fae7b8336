/*
 * Volley success listener for a load-more request. It casts the response to String and hands it to
 * a new LoadMoreNewsTask, so a non-String response fails the cast.
 */
package com.allerex.screenlock;

import com.android.volley.Response;

final class LoadMoreResponseListener implements Response.Listener {
    final ViewPagerNewsActivity activity;

    LoadMoreResponseListener(ViewPagerNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        new LoadMoreNewsTask(this, (String) response).execute();
    }
}
