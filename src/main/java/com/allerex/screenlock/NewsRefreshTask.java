/*
 * Replaces PinnedNewsListActivity's article list with a freshly downloaded page. The background
 * step parses the JSON, runs markUserLooked and distinctSortedByTime, and saves the articles. The
 * UI step swaps the list in, creates the adapter if needed, reattaches it and shows a success
 * toast. An empty or unparsable response shows a server-error toast and keeps the old list;
 * finishRefresh runs in both cases.
 */
package com.allerex.screenlock;

import android.os.AsyncTask;
import android.widget.Toast;

import com.allerex.screenlock.adapter.NewsListAdapter;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.download.CommonUtils;

import java.util.List;

final class NewsRefreshTask extends AsyncTask<Void, Void, Boolean> {
	final String responseJson;

	List<NewsBean> newsList;

	final NewsRefreshResponseListener outer;

	NewsRefreshTask(
			NewsRefreshResponseListener newsRefreshResponseListener,
			String responseJson) {
		outer = newsRefreshResponseListener;
		this.responseJson = responseJson;

	}

	@Override
	protected Boolean doInBackground(Void... params) {
		newsList = CommonUtils.parseNewsList(responseJson);
		boolean result = false;
		if (newsList != null && newsList.size() > 0) {
			result = true;
			newsList = outer.activity.markUserLooked(newsList);
			newsList = NewsListAdapter.distinctSortedByTime(newsList);
			outer.activity.saveNews(newsList);

		}
		return result;

	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			// Articles held before the refresh are dropped from memory, not merged.
			outer.activity.newsList = newsList;
			if (outer.activity.newsAdapter == null) {
				outer.activity.newsAdapter = new NewsListAdapter(
						outer.activity.listView, outer.activity.context);
			}
			outer.activity.newsAdapter.setNewsList(outer.activity.newsList);
			outer.activity.listView.setAdapter(outer.activity.newsAdapter);

			Toast.makeText(outer.activity.context, "已更新到最新数据",
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(outer.activity.context, "服务器错误",
					Toast.LENGTH_LONG).show();
		}
		PinnedNewsListActivity.finishRefresh(outer.activity);
	}
}
