/*
 * When run, stops both the refresh indicator and the load-more indicator of
 * PinnedNewsListActivity's list view.
 */
package com.allerex.screenlock;

final class RefreshLayoutRunnable implements Runnable {
	final PinnedNewsListActivity activity;

	RefreshLayoutRunnable(PinnedNewsListActivity pinnedNewsListActivity) {
		this.activity = pinnedNewsListActivity;
	}

	@Override
	public void run() {
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
	}
}
