package com.allerex.screenlock;

import com.allerex.screenlock.volley.v;

/**
 * Parses and applies the refresh response off the main thread through NewsRefreshTask.
 */
final class NewsRefreshResponseListener implements v {
	final PinnedNewsListActivity activity;

	NewsRefreshResponseListener(PinnedNewsListActivity pinnedNewsListActivity) {
		this.activity = pinnedNewsListActivity;
	}

	@Override
	public void a(Object response) {
		// The response is expected to be a String; any other type throws ClassCastException.
		String resultString = (String) response;
		new NewsRefreshTask(NewsRefreshResponseListener.this, resultString)
				.execute();
	}
}
