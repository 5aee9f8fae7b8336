/*
 * DownloadCallback passed to requestDrawable for the source icon of a non-theme-3 lock page. It
 * holds only the adapter.
 */
package com.allerex.screenlock.adapter;

import com.allerex.screenlock.download.DownloadCallback;

final class LockPageAdapterCallback implements DownloadCallback {
	final LockPagerAdapter host;

	LockPageAdapterCallback(LockPagerAdapter adapter) {
		host = adapter;
	}
}
