/*
 * Merges a further page of articles from a server response into PinnedNewsListActivity's list. In
 * the background it parses the JSON, runs the articles through markUserLooked and saves them. On
 * the UI thread it appends them, passes the combined list through distinctSortedByTime and gives
 * it to the adapter, creating and attaching the adapter if there is none yet. An empty or
 * unparsable page shows a no-more-data toast instead. finishRefresh runs in both cases.
 */
package com.allerex.screenlock;

import android.os.AsyncTask;
import android.widget.Toast;

import com.allerex.screenlock.adapter.NewsListAdapter;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.download.CommonUtils;

import java.util.List;

final class NewsLoadMoreTask extends AsyncTask<Void, Void, Boolean> {
	final String responseJson;

	List<NewsBean> newsList;

	final NewsLoadMoreResponseListener outer;

	NewsLoadMoreTask(NewsLoadMoreResponseListener newsLoadMoreResponseListener,
			String responseJson) {
		outer = newsLoadMoreResponseListener;
		this.responseJson = responseJson;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// resetLoadingMore is called on the background thread, before parsing starts.
		PinnedNewsListActivity.resetLoadingMore(outer.activity);
		newsList = CommonUtils.parseNewsList(responseJson);
		boolean result = false;
		// A null or empty parse result saves nothing and leads to the no-more-data toast.
		if (newsList != null && newsList.size() > 0) {
			result = true;
			newsList = outer.activity.markUserLooked(newsList);
			outer.activity.saveNews(newsList);
		}
		return result;

	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			outer.activity.newsList.addAll(newsList);
			outer.activity.newsList = NewsListAdapter.distinctSortedByTime(outer.activity.newsList);
			if (outer.activity.newsAdapter == null) {
				outer.activity.newsAdapter = new NewsListAdapter(
						outer.activity.listView, outer.activity.context);
				outer.activity.newsAdapter.setNewsList(outer.activity.newsList);
				outer.activity.listView.setAdapter(outer.activity.newsAdapter);
			} else {
				outer.activity.newsAdapter.setNewsList(outer.activity.newsList);
				outer.activity.newsAdapter.notifyDataSetChanged();
			}

		} else {
			Toast.makeText(outer.activity.context, "没有更多数据了！",
					Toast.LENGTH_LONG).show();
		}
		PinnedNewsListActivity.finishRefresh(outer.activity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
