/*
 * DownloadCallback given with the icon requests of theme 3 lock pages. It holds just the adapter.
 */
package com.allerex.screenlock.adapter;

import com.allerex.screenlock.download.DownloadCallback;

final class LockPageFetchCallback implements DownloadCallback {
	final LockPagerAdapter host;
	
	LockPageFetchCallback(LockPagerAdapter adapter) {
		host = adapter;
	}

}
