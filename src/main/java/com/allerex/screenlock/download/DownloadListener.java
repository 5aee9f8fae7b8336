/*
 * Receives a download's events: start, a progress value, each chunk of data, and finish.
 */
package com.allerex.screenlock.download;

public interface DownloadListener {
	public void onStart();
	public void onProgress(int progress);
	public boolean onData(byte[] buffer, int size);
	public void onFinish();
}
