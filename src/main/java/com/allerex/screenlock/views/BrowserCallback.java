package com.allerex.screenlock.views;

/**
 * UrlBrowserView calls onDownloadStarted before it launches the external view intent.
 */
public interface BrowserCallback {

	/**
	 * Back button is pressed
	 */
	public void onBackClicked();

	/**
	 * File download is started
	 */
	public void onDownloadStarted();

}
