/*
 * Handles a failed refresh request by calling finishRefresh and showing a network-error toast; the
 * in-memory article list is left unchanged.
 */
package com.allerex.screenlock;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class NewsRefreshErrorListener implements Response.ErrorListener {
	final PinnedNewsListActivity activity;

	NewsRefreshErrorListener(PinnedNewsListActivity pinnedNewsListActivity) {
		this.activity = pinnedNewsListActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		PinnedNewsListActivity.finishRefresh(activity);
		Toast.makeText(activity.context, "网络错误", Toast.LENGTH_LONG).show();
	}
}
