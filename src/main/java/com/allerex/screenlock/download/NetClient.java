/*
 * Downloads a URL through HttpHelper and streams the body in 8 KB chunks to a DownloadListener,
 * keeping an ErrorCode the caller reads with getErrCode. download reports the content length
 * through onProgress, then feeds chunks until end of stream, a cancel, or
 * CommonUtils.isNotMobileNetwork turning false. downloadWithRetry drives the attempts: onFinish on
 * success, onStart after each failure.
 */
package com.allerex.screenlock.download;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * 网络访问
 * 
 */
public final class NetClient {

    private final static String TAG = "NetClient";
    private String url = null;
    /**
     * Holds the outcome of the last attempt; download resets it to ERR_NETWORK_NOT_CONNECTION
     * first, so that code stands whenever an attempt stops early.
     */
    private ErrorCode errCode = ErrorCode.ERR_NONE;// 错误码
    private int retryCount = 0; // 已经重试的次数
    private long contentLength;
    private Context context;

    public NetClient(Context context, String url) {
        super();
        this.context = context;
        this.retryCount = 0;
        // Only spaces are escaped, e.g. "a b.jpg" becomes "a%20b.jpg"; other characters pass
        // through unchanged.
        this.url = url.replace(" ", "%20");
        this.errCode = ErrorCode.ERR_NONE;
    }

    /**
     * 获取url内容流，携带range信息
     */
    private boolean download(DownloadListener listener) {
        boolean isRet = false;
        // Both stay -1, so the Range branch below never runs and every request is a plain GET
        // judged by status 200.
        long startpos = -1;
        long endpos = -1;
        InputStream in = null;
        boolean canceled = false;
        errCode = ErrorCode.ERR_NETWORK_NOT_CONNECTION;

        try {

            HttpGet get = new HttpGet(url);
            get.addHeader("Os", "Android");

            boolean isRangeRequest = false;
            if (startpos != -1 && endpos != -1) {
                String range = "bytes=" + startpos + "-" + endpos;
                get.setHeader("Range", range);
                isRangeRequest = true;
            }
            HttpResponse response = HttpHelper.execute(get);

            in = response.getEntity().getContent();
            contentLength = response.getEntity().getContentLength();
            // The long length is cast to int before it reaches the listener.
            listener.onProgress((int) contentLength);
            byte[] buffer = new byte[8 * 1024];
            int size = 0;
            // The network check runs after each chunk, so the first chunk is always delivered;
            // when the check fails the loop ends with size not -1.
            do {
                size = in.read(buffer, 0, buffer.length);
                if (size == -1) {
                    break;
                }
                // onData returns true to cancel; it gets the shared buffer and must use only the
                // first size bytes before the next read overwrites them.
                canceled = listener.onData(buffer, size);
                // A cancel records the error code and stops the read.
                if (canceled) {
                    errCode = ErrorCode.ERR_NETWORK_INITIATIVE_NOT_CONNECT;
                    break;
                }
            } while (CommonUtils.isNotMobileNetwork(context));
            // A partial read returns false with the error code set before the loop, a cancel with
            // its own.
            if (size != -1) {
                // stopped before the end of the stream
                return isRet;
            }
            // The status is checked only after the whole body is read; a 404 page is read fully,
            // then download returns false with errCode still ERR_NETWORK_NOT_CONNECTION.
            int statusCode = response.getStatusLine().getStatusCode();
            Log.d(TAG, "url ：" + url + " statuCode :" + statusCode);
            if (isRangeRequest) {
                if (statusCode == 206) {
                    errCode = ErrorCode.ERR_NONE;
                    isRet = true;
                } else
                    errCode = ErrorCode.ERR_NETWORK_DDXC_ERROR;
            } else {
                if (statusCode == 200) {
                    errCode = ErrorCode.ERR_NONE;
                    isRet = true;
                }
            }
            return isRet;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            errCode = ErrorCode.ERR_NETWORK_NOT_CONNECTION;

        } catch (IOException e) {
            e.printStackTrace();
            errCode = ErrorCode.ERR_NETWORK_NOT_CONNECTION;
        } catch (Exception e) {
            e.printStackTrace();
            errCode = ErrorCode.ERR_UNKNOWN;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return isRet;
    }

    public ErrorCode getErrCode() {
        return errCode;
    }

    /**
     * 获取url内容流
     */
    public boolean downloadWithRetry(DownloadListener listener) {
        boolean isRet = false;
        // At most three attempts are shared across calls, because retryCount is not reset here.
        while (retryCount < 3) {
            isRet = download(listener);
            if (isRet) {
                listener.onFinish();
                break;
            } else {
                Log.d(TAG, "url ：" + url + " mErrCode :" + errCode);
                retryCount++;
                // Also called after the third failure, so the listener sees onStart even when no
                // attempt follows.
                listener.onStart();
            }
        }
        return isRet;
    }
}
