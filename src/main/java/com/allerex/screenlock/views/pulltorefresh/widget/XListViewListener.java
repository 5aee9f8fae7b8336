package com.allerex.screenlock.views.pulltorefresh.widget;

/**
 * What an XListView asks its owner for: new items after a pull down, older items at the end.
 */
public interface XListViewListener {

	public void onRefresh();

	public void onLoadMore();
}
