/*
 * Casts a successful load-more response to String and hands it to a new NewsLoadMoreTask, which
 * parses and merges it off the UI thread.
 */
package com.allerex.screenlock;

import com.android.volley.Response;

final class NewsLoadMoreResponseListener implements Response.Listener {
	final PinnedNewsListActivity activity;

	NewsLoadMoreResponseListener(PinnedNewsListActivity pinnedNewsListActivity) {
		this.activity = pinnedNewsListActivity;
	}

	@Override
	public void onResponse(Object response) {
		String resultString = (String) response;
		new NewsLoadMoreTask(NewsLoadMoreResponseListener.this, resultString)
				.execute();
	}
}
