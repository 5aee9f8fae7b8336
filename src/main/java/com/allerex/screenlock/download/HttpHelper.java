/*
 * Sends HTTP GET requests through one shared Apache HttpClient that is built on first use. execute
 * checks the system's default proxy for each request and, if one is set, puts it on that request's
 * own parameters before handing it to the shared client.
 */
package com.allerex.screenlock.download;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 共用的 HttpClient，超时同 TextDownloader；系统设置了运营商代理时走代理
 */
public final class HttpHelper {

	private static DefaultHttpClient client;

	/**
	 * Synchronized so that two threads calling execute at once cannot each build a client; the
	 * first call creates it and every later call returns the same one.
	 */
	private static synchronized DefaultHttpClient getClient() {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			// With stale checking off, a pooled connection is reused without first being tested.
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			// Ten seconds to open a connection, then thirty seconds allowed between reads.
			HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
			HttpConnectionParams.setSoTimeout(params, 30 * 1000);
			HttpConnectionParams.setSocketBufferSize(params, 8192);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
			// At most eight pooled connections per route, so concurrent downloads to one host
			// beyond that wait for a free connection.
			manager.setDefaultMaxPerRoute(8);
			client = new DefaultHttpClient(manager, params);
		}
		return client;
	}

	public static HttpResponse execute(HttpGet get) throws IOException {
		String proxyHost = android.net.Proxy.getDefaultHost();
		// The proxy is set only on this request's parameters, so a request made while no proxy is
		// configured goes direct.
		if (proxyHost != null) {
			ConnRouteParams.setDefaultProxy(get.getParams(),
					new HttpHost(proxyHost, android.net.Proxy.getDefaultPort()));
		}
		return getClient().execute(get);
	}
}
