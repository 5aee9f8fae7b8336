/*
 * Reads up to 20 saved articles from the local database into PinnedNewsListActivity. A null
 * lastUploadTime loads a first page and replaces the in-memory list. Otherwise the task loads rows
 * whose news_uploadtime is below lastUploadTime and appends them. On the UI thread the merged list
 * goes through distinctSortedByTime and is bound to the adapter. isRefresh decides how the loading
 * indicator is stopped.
 */
package com.allerex.screenlock;

import android.os.AsyncTask;

import com.allerex.db.DatabaseManager;
import com.allerex.db.query.DbOperations;
import com.allerex.db.query.SelectQuery;
import com.allerex.screenlock.adapter.NewsListAdapter;
import com.allerex.screenlock.beans.NewsBean;

import java.util.List;

final class NewsLoadTask extends
		AsyncTask<Void, Void, Boolean> {
	final int pageSize;

	List<NewsBean> newsList;

	final boolean isRefresh;

	final PinnedNewsListActivity activity;

	final String lastUploadTime;

	NewsLoadTask(PinnedNewsListActivity pinnedNewsListActivity,
			String lastUploadTime, boolean isRefresh) {
		activity = pinnedNewsListActivity;
		this.lastUploadTime = lastUploadTime;
		// Fixed page size: each query is limited to 20 rows.
		pageSize = 20;
		this.isRefresh = isRefresh;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		SelectQuery query;
		// Paging by time: only rows strictly older than the last shown upload time are read, so
		// the boundary article is not fetched twice.
		if (lastUploadTime != null) {
			query = DbOperations
					.select(NewsBean.class)
					.where("news_uploadtime", "<",
							lastUploadTime)
					.orderBy("news_uploadtime")
					.limit(pageSize);

		} else {
			query = DbOperations.select(NewsBean.class)
					.orderBy("news_uploadtime")
					.limit(pageSize);
		}
		newsList = DatabaseManager.getInstance(
				activity.context.getApplicationContext()).query(query);
		boolean result = false;
		if (newsList != null && newsList.size() > 0) {
			result = true;
			if (lastUploadTime == null) {
				// The clear happens only when rows were found, so an empty first page keeps the
				// old list.
				activity.newsList.clear();
			}
			newsList = activity.markUserLooked(newsList);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			activity.newsList.addAll(newsList);
			activity.newsList = NewsListAdapter.distinctSortedByTime(activity.newsList);
			if (activity.newsAdapter == null) {
				activity.newsAdapter = new NewsListAdapter(activity.listView,
						activity.context);
				activity.newsAdapter.setNewsList(activity.newsList);
				activity.newsAdapter.notifyDataSetChanged();
			} else {
				activity.newsAdapter.setNewsList(activity.newsList);
			}

			// A first page attaches the adapter to the list view again; later pages only notify
			// the adapter that its data changed.
			if (lastUploadTime == null) {
				activity.listView.setAdapter(activity.newsAdapter);
			} else {
				activity.newsAdapter.notifyDataSetChanged();
			}
		}
		// Runs whether or not rows were found. A true isRefresh ends the list's refresh state
		// directly, and a false one calls finishRefresh.
		if (isRefresh) {
			activity.listView.onRefreshComplete();
		} else {
			PinnedNewsListActivity.finishRefresh(activity);
		}
	}
}
