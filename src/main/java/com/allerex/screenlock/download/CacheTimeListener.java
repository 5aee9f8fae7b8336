/*
 * Handles the reply to the cache-time request sent by NewsFetcher.updateIfOutdated. It parses the
 * JSON string and stores its cache_time as the news out-of-date hours. It then stamps the current
 * time as the last update, so the 24-hour check waits again from now.
 */
package com.allerex.screenlock.download;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class CacheTimeListener implements
		com.android.volley.Response.Listener {
	final NewsFetcher fetcher;

	CacheTimeListener(NewsFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public void onResponse(Object response) {
		String result = (String) response;
		// An empty or null reply stores nothing, so the old stamp stays and the next
		// updateIfOutdated call sends the request again.
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jObject = new JSONObject(result);
				String cache_time = jObject.getString("cache_time");
				// A value that is not a whole number throws NumberFormatException and, like a JSON
				// error, stores nothing.
				int hour = Integer.parseInt(cache_time);
				NewsPrefs.setNewsOutDateHours(fetcher.context, hour);
				NewsPrefs.setOutDateUpdateTime(fetcher.context,
						System.currentTimeMillis());
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}

	}

}
