package com.allerex.screenlock.download;

import com.allerex.screenlock.volley.VolleyError;

/**
 * Ignores a failed cache-time request, so the stored update time stays as it was.
 */
final class NoOpErrorListener implements
		com.allerex.screenlock.volley.ErrorListener {
	final NewsFetcher fetcher;

	NoOpErrorListener(NewsFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
