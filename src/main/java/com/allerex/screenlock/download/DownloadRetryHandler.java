/*
 * Decides whether Apache HttpClient retries a failed request for a TextDownloader, and logs that
 * downloader's URL on each call.
 */
package com.allerex.screenlock.download;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class DownloadRetryHandler implements HttpRequestRetryHandler {
	final TextDownloader downloader;

	DownloadRetryHandler(TextDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public final boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		Logger.log(TextDownloader.LOG_TAG, "url ：" + downloader.url + "retry times:" + executionCount + "retry when excption:" + executionCount);

		// The first failure arrives with executionCount 1 and may be retried; at 2 the handler
		// stops, so each execute makes at most two attempts.
		if(executionCount >= 2)
		{
			return false;
		}

		// Timeouts, unknown hosts and refused connections are retried; an SSLException is not, and
		// any other IOException also gets a retry.
		if (exception instanceof InterruptedIOException) {
			// Timeout
			return true;
		}
		else if (exception instanceof UnknownHostException) {
			return true;
		}
		else if (exception instanceof ConnectException) {
			// Connection refused
			return true;
		}else if (exception instanceof SSLException) {
			// SSL handshake exception
			return false;
		}

		HttpRequest request = (HttpRequest) context.getAttribute("http.request");
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
		if (idempotent) {
			// Retry if the request is considered idempotent
			return true;
		}

		return true;
	}

}
