/*
 * Volley success listener for a refresh. It clears the activity's loading state and shows the
 * progress indicator, then parses the String response in a RefreshNewsTask, which hides the
 * progress when it finishes.
 */
package com.allerex.screenlock;

import com.android.volley.Response;

final class RefreshResponseListener implements Response.Listener {
    final ViewPagerNewsActivity activity;

    RefreshResponseListener(ViewPagerNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        ViewPagerNewsActivity.clearLoading(activity);
        activity.showProgress();
        new RefreshNewsTask(this, (String) response).execute();
    }
}
