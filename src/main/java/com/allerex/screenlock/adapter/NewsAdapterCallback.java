/*
 * DownloadCallback used for source icon requests on NewsAdapter pages outside theme 3. It holds
 * only the adapter.
 */
package com.allerex.screenlock.adapter;

import com.allerex.screenlock.download.DownloadCallback;

final class NewsAdapterCallback implements DownloadCallback {
     final  NewsAdapter  host;
    
     NewsAdapterCallback(NewsAdapter   adapter){
        host= adapter;
    }
}
