package com.allerex.screenlock;

import android.widget.Toast;

import com.allerex.screenlock.volley.aa;
import com.allerex.screenlock.volley.u;

/**
 * On a refresh network error, ends loading and shows a network-error toast.
 */
final class NewsRefreshErrorListener implements u {
	final PinnedNewsListActivity activity;

	NewsRefreshErrorListener(PinnedNewsListActivity pinnedNewsListActivity) {
		this.activity = pinnedNewsListActivity;
	}

	@Override
	public void a(aa error) {
		activity.onLoadFinished();
		Toast.makeText(activity.context, "网络错误", Toast.LENGTH_LONG).show();
	}
}
