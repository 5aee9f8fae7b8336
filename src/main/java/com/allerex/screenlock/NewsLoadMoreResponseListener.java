package com.allerex.screenlock;

import com.allerex.screenlock.volley.v;

/**
 * Passes the raw load-more response to NewsLoadMoreTask for background parsing.
 */
final class NewsLoadMoreResponseListener implements v {
	final PinnedNewsListActivity activity;

	NewsLoadMoreResponseListener(PinnedNewsListActivity pinnedNewsListActivity) {
		this.activity = pinnedNewsListActivity;
	}

	@Override
	public void a(Object response) {
		String resultString = (String) response;
		new NewsLoadMoreTask(NewsLoadMoreResponseListener.this, resultString)
				.execute();
	}
}
