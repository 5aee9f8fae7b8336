package com.allerex.screenlock.download;

/**
 * Handed to AsyncImageLoader.requestDrawable by the adapters; it declares no methods.
 */
public interface DownloadCallback {

}
