/*
 * While the list scrolls, keeps the activity's title set to the relative upload time of the
 * article near the top of the visible list.
 */
package com.allerex.screenlock;

import android.widget.AbsListView;

import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.download.TimeFormatter;

final class NewsListScrollListener implements AbsListView.OnScrollListener {
	final PinnedNewsListActivity activity;

	NewsListScrollListener(PinnedNewsListActivity pinnedNewsListActivity) {
		this.activity = pinnedNewsListActivity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		System.err.println("firstVisibleItem" + firstVisibleItem);
		// With no adapter, or an adapter with no items, the title is cleared.
		if (activity.newsAdapter == null || activity.newsAdapter.getCount() <= 0) {
			activity.titleView.setText("");
			return;
		}
		// The adapter index is firstVisibleItem minus one, floored at zero. For example, 5 reads
		// item 4, while 0 and 1 both read item 0.
		int index = 0;
		if (firstVisibleItem > 0) {
			index = firstVisibleItem - 1;
		} else {
			index = 0;
		}
		NewsBean newsBean = (NewsBean) activity.newsAdapter.getItem(index);
		// The upload time must parse as a long.
		String newsTime = TimeFormatter.formatRelativeTime(activity, Long
				.parseLong(newsBean
						.getNews_uploadtime()));
		String title = activity.titleView.getText().toString();
		// The text is set only when it changes, because onScroll is called many times during a
		// scroll.
		if (!newsTime.equals(title)) {
			activity.titleView.setText(newsTime);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
