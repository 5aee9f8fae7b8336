/*
 * Handles a failed load-more request. With no articles in memory it calls finishRefresh. Otherwise
 * it calls reloadNews with the upload time of the last listed article. In both cases it then calls
 * resetLoadingMore and shows a network-error toast.
 */
package com.allerex.screenlock;

import android.widget.Toast;

import com.allerex.screenlock.beans.NewsBean;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class NewsLoadMoreErrorListener implements Response.ErrorListener {
	final PinnedNewsListActivity activity;

	NewsLoadMoreErrorListener(PinnedNewsListActivity pinnedNewsListActivity) {
		this.activity = pinnedNewsListActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.newsList == null || activity.newsList.size() <= 0) {
			PinnedNewsListActivity.finishRefresh(activity);
		} else {
			NewsBean news = activity.newsList.get(activity.newsList
					.size() - 1);
			PinnedNewsListActivity.reloadNews(activity, news.getNews_uploadtime());
		}
		PinnedNewsListActivity.resetLoadingMore(activity);
		Toast.makeText(activity.context, "网络错误",
				Toast.LENGTH_LONG).show();

	}
}
