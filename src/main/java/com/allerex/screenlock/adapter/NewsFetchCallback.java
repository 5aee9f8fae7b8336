/*
 * DownloadCallback for the icon requests of theme 3 NewsAdapter pages. It stores only its adapter.
 */
package com.allerex.screenlock.adapter;

import com.allerex.screenlock.download.DownloadCallback;

final class NewsFetchCallback implements DownloadCallback {
final	NewsAdapter host;

	
	NewsFetchCallback(NewsAdapter adapter) {
		host = adapter;
	}

}
