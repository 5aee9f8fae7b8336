/*
 * Fetches a URL's body as one string over Apache HttpClient, with fixed timeouts, a user agent and
 * an Os header. For the four WAP codes from NetworkType it also sets a fixed proxy host on port
 * 80. The constructor builds the client and attaches a DownloadRetryHandler, which retries inside
 * each execute. fetch adds its own loop of up to three passes on top and shuts the connection
 * manager down when it is done.
 */
package com.allerex.screenlock.download;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class TextDownloader {
	static final String LOG_TAG = TextDownloader.class.getSimpleName();
	
	private Context context;
	String url;
	
	private ErrorCode errorCode;
	private long contentLength;

	private int retryCount;

	private DefaultHttpClient httpClient ;
	private String[] extraHeaders;
	
	public TextDownloader(final Context context, String url)
	{
		errorCode = ErrorCode.ERR_NONE;

		retryCount = 0;

		httpClient = null;
		extraHeaders = null;

		this.context = context;
		// Spaces are percent-encoded so HttpGet accepts the URL; a null url throws here.
		this.url = url.replace(" ", "%20");
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		HttpProtocolParams.setUserAgent(httpParams, "Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");

		// Codes outside the four listed, including 0 and 2, set no proxy.
		switch(NetworkType.getNetworkType(context))
		{
			case NetworkType.CTWAP:
				ConnRouteParams.setDefaultProxy(httpParams,
						new HttpHost("10.0.0.200", 80));
				break;
			case NetworkType.CMWAP:
			case NetworkType.UNIWAP:
			case NetworkType.WAP3G:
				//是否需要强制使用代理？
		        ConnRouteParams.setDefaultProxy(httpParams,
		        		new HttpHost("10.0.0.172", 80));
				break;
		}
		httpClient = new DefaultHttpClient(httpParams); 
		httpClient.setHttpRequestRetryHandler(new DownloadRetryHandler(this));
	}
	
	/**
	 * Each pass counts as an attempt whether it threw or got a non-2xx status, and only a status
	 * from 200 to 206 ends the loop early. With the retry handler, one call can send up to six
	 * requests. Lines are joined without separators. The body of the last pass is returned
	 * whatever its status, while an empty body gives null.
	 */
	public final String fetch()
	{
		retryCount = 0;
		StringBuilder sb = null;
		for (; retryCount < 3;) 
		{
			errorCode = ErrorCode.ERR_NETWORK_NOT_CONNECTION;
			try {
				sb = new StringBuilder();
				HttpGet httpGet = new HttpGet(url);
				httpGet.addHeader("Os", "Android");
			    HttpResponse response = httpClient.execute(httpGet);
			    contentLength = response.getEntity().getContentLength();

			    BufferedReader reader  = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
    	        String text = "";
			    while ((text = reader.readLine()) != null)
			    {
			    	sb.append(text);
			    }
			    ++retryCount;
			    int statusCode = response.getStatusLine().getStatusCode();
			    Logger.log(LOG_TAG,"url ：" + url + " contentLength:" + contentLength + " statuCode :" + statusCode);
			    if(statusCode >=200 && statusCode <= 206)
			    {
			    	errorCode = ErrorCode.ERR_NONE;
			    	break;
			    }
			    
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				errorCode = ErrorCode.ERR_NETWORK_NOT_CONNECTION;
				++retryCount;
			} catch (IOException e) {
				e.printStackTrace();
				errorCode = ErrorCode.ERR_NETWORK_NOT_CONNECTION;
				++retryCount;
			}
		}
		
		if(httpClient != null)
		{
			Logger.log(LOG_TAG,"client shutdown!");
			httpClient.getConnectionManager().shutdown();
		}
		
		if(!sb.toString().equals(""))
		{
			return sb.toString();
		}
		else
		{
			return null;
		}
	}
}
