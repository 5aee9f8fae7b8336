/*
 * Error listener for the cache-time request that ignores every failure, so the stored cache-time
 * settings and stamp stay unchanged.
 */
package com.allerex.screenlock.download;

import com.android.volley.VolleyError;

final class NoOpErrorListener implements
		com.android.volley.Response.ErrorListener {
	final NewsFetcher fetcher;

	NoOpErrorListener(NewsFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
