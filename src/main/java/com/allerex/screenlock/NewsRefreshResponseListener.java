/*
 * Casts a successful refresh response to String and hands it to a new NewsRefreshTask, which
 * parses it and replaces the list off the UI thread.
 */
package com.allerex.screenlock;

import com.android.volley.Response;

final class NewsRefreshResponseListener implements Response.Listener {
	final PinnedNewsListActivity activity;

	NewsRefreshResponseListener(PinnedNewsListActivity pinnedNewsListActivity) {
		this.activity = pinnedNewsListActivity;
	}

	@Override
	public void onResponse(Object response) {
		String resultString = (String) response;
		new NewsRefreshTask(NewsRefreshResponseListener.this, resultString)
				.execute();
	}
}
