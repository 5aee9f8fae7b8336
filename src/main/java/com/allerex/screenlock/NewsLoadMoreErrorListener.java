package com.allerex.screenlock;

import android.widget.Toast;

import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.volley.aa;
import com.allerex.screenlock.volley.u;

/**
 * On a load-more network error, falls back to stored items older than the last one shown. With no
 * items shown, it only ends loading.
 */
final class NewsLoadMoreErrorListener implements u {
	final PinnedNewsListActivity activity;

	NewsLoadMoreErrorListener(PinnedNewsListActivity pinnedNewsListActivity) {
		this.activity = pinnedNewsListActivity;
	}

	@Override
	public void a(aa error) {
		if (activity.newsList == null || activity.newsList.size() <= 0) {
			activity.onLoadFinished();
		} else {
			// The last item is the oldest, so it sets the time cutoff for the database query.
			NewsBean news = activity.newsList.get(activity.newsList
					.size() - 1);
			activity.loadLocalNews(news.getNews_uploadtime());
		}
		activity.onLoadMoreDone();
		Toast.makeText(activity.context, "网络错误",
				Toast.LENGTH_LONG).show();

	}
}
