package com.allerex.screenlock.views.pulltorefresh.widget;

import android.view.View;

/**
 * A tap on the footer loads more.
 */
final class FooterClickListener implements View.OnClickListener {
	final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	public final void onClick(View v) {
		// startLoadMore ignores the tap while pull load is off or a load is running.
		listView.startLoadMore();
	}
}
