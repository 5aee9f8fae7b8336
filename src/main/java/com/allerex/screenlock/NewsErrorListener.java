/*
 * Handles a failed news request by clearing the loading state and hiding progress. It then toasts
 * a fixed error message when the pager already has items, or shows the loading text view when it
 * has none.
 */
package com.allerex.screenlock;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class NewsErrorListener implements Response.ErrorListener {
    final ViewPagerNewsActivity activity;

    NewsErrorListener(ViewPagerNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        ViewPagerNewsActivity.clearLoading(activity);
        activity.hideProgress();
        if (activity.adapter != null && activity.adapter.getCount() > 0) {
            Toast.makeText(activity.appContext, "\u7F51\u7EDC\u9519\u8BEF", Toast.LENGTH_LONG).show();
        } else if (!activity.loadingText.isShown()) {
            activity.loadingText.setVisibility(View.VISIBLE);
        }
    }
}
