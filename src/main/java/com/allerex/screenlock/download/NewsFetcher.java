/*
 * Fetches news lists through a Volley queue owned by each instance. requestHeadNews sends one
 * head-news request at a time, guarded by the loading flag, and handles the reply itself.
 * onResponse parses the reply, records the load time and newest upload time, upserts each item by
 * news_id, preloads images off mobile networks and passes the raw string to the caller's listener.
 * updateIfOutdated refreshes the cache-time setting through CacheTimeListener when the last stored
 * update is over 24 hours old. The two news-list methods hand their replies straight to
 * caller-supplied listeners.
 */
package com.allerex.screenlock.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.allerex.db.DatabaseManager;
import com.allerex.db.query.DbOperations;
import com.allerex.db.query.SelectQuery;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.stats.agent.common.IdUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 新闻抓取
 * 
 */
public final class NewsFetcher implements ErrorListener, Listener {

    /**
     * Package-private so CacheTimeListener can reach the preferences through it.
     */
    Context context;
    private RequestQueue requestQueue;
    private Listener<String> listener;
    /**
     * True from sending a head-news request until its response or error arrives; requestHeadNews
     * calls in that window are dropped, not queued.
     */
    private boolean loading = false;

    public NewsFetcher(Context context) {
        super();
        this.context = context;
        // requestQueue is always null at this point, so each NewsFetcher builds its own queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
    }

    /**
     * 保存新闻至数据库
     */
    private void saveNews(List<NewsBean_LockPage> listData) {
        Iterator<NewsBean_LockPage> it = listData.iterator();
        while (it.hasNext()) {
            NewsBean_LockPage news = it.next();
            // Upsert keyed on news_id: a new id is inserted, while a known one takes the stored
            // row's id and replaces that row, so no duplicate appears.
            SelectQuery query = DbOperations.select(NewsBean_LockPage.class).where("news_id", "=", news.getNews_id());
            List<NewsBean_LockPage> stored = DatabaseManager.getInstance(context).query(query);
            if (stored == null || stored.size() <= 0) {
                boolean inserted = DatabaseManager.getInstance(context).insert(news);
                Logger.debug("insert", new StringBuilder().append(inserted).append("-").append(news.getNews_id()).toString());
            } else {
                news.setId(stored.get(0).getId());
                DatabaseManager.getInstance(context).replace(news);
            }
        }
    }

    public void updateIfOutdated() {
        long lastupdate = NewsPrefs.getOutDateUpdateTime(context);
        int timeHour = NewsPrefs.getNewsOutDateHours(context);
        Logger.debug("UmsAgent", "timeHour:" + timeHour);
        // 24 * 3600 * 1000 is 86,400,000 ms, which fits in an int; the stored timeHour is only
        // logged, not used in this check.
        if (System.currentTimeMillis() - lastupdate > 24 * 3600 * 1000) {
            StringRequest stringRequest = new StringRequest(AppConfig.cacheTimeUrl, new CacheTimeListener(this),
                    new NoOpErrorListener(this));
            Logger.info("news_outdate_time_update_url", "url:" + AppConfig.cacheTimeUrl);
            requestQueue.add(stringRequest);
        }
    }

    public void requestHeadNews(Context context, int pagesize,
            Listener<String> listener) {
        if (!loading) {
            // The listener is replaced only when a request goes out, so a dropped call's listener
            // is never notified.
            this.listener = listener;
            String deviceId = IdUtils.getDeviceId(context);
            StringBuffer headNewsUrl = new StringBuffer(AppConfig.headListUrl);
            headNewsUrl.append("?uuid=").append(deviceId);
            headNewsUrl.append("&pagesize=").append(pagesize);
            String url = headNewsUrl.toString();

            StringRequest stringRequest = new StringRequest(url, this, this);
            Logger.info("head_news_url", "url:" + url);
            requestQueue.add(stringRequest);
            loading = true;
        }
    }

    /**
     * StringRequest Listener
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // The failure goes only to stderr and the caller's listener is not told; clearing loading
        // lets a new head-news request be sent.
        System.err.println("error:" + error);
        loading = false;
    }

    /**
     * StringRequest Listener
     */
    @Override
    public void onResponse(Object response) {
        String data = (String) response;
        // Cleared before parsing, so a new request can be sent even if parsing yields nothing.
        loading = false;
        NewsPrefs.setNewsLoadTime(context, System.currentTimeMillis());
        Logger.debug("onResponse", "data=" + data);
        final ArrayList<NewsBean_LockPage> jsonlist = CommonUtils.parseLockPageList(data);

        // A null or empty list skips saving, image loading and the caller's listener.
        if (jsonlist != null && jsonlist.size() > 0) {
            // Item 0's upload time is stored as the newest.
            NewsPrefs.setNewsMaxTime(context, jsonlist.get(0).getNews_uploadtime());
            Logger.info("testNews", "write time:" + jsonlist.get(0).getNews_uploadtime());
            saveNews(jsonlist);
            if (CommonUtils.isNotMobileNetwork(context)) {
                ImageLoaderManager.getInstance().loadImages(context, jsonlist);
            }
            // The caller gets the raw response string, not the parsed list.
            if (listener != null)
                listener.onResponse(data);
        }
    }

    /**
     * 获取 新闻列表
     */
    public void requestNewsList(String act, String marktime,
            Listener<String> listener, ErrorListener errorListener) {
        StringBuffer listUrl = new StringBuffer(AppConfig.newsListUrl);
        // Page size is fixed at 20; act and marktime are appended as given, with no URL encoding.
        listUrl.append("?pagesize=20");
        listUrl.append("&act=").append(act);
        listUrl.append("&marktime=").append(marktime);
        String url = listUrl.toString();
        StringRequest stringrequest = new StringRequest(url, listener,
                errorListener);
        requestQueue.add(stringrequest);
        Logger.verbose("client_news_list_url", "url:" + url);
    }

    /**
     * 根据新闻类别 获取新闻列表 cid 分类ids
     * */
    public void requestNewsListByCategory(String act, String marktime,
            String cid, Listener<String> listener,
            ErrorListener errorListener) {
        StringBuffer listUrl = new StringBuffer(AppConfig.newsListUrl);
        listUrl.append("?pagesize=20");
        listUrl.append("&act=").append(act);
        listUrl.append("&marktime=").append(marktime);
        // A null or empty cid leaves the category filter out, giving the same URL as
        // requestNewsList.
        if(!TextUtils.isEmpty(cid))
        listUrl.append("&cid=").append(cid);
        String url = listUrl.toString();
        Log.i("shen", "---url is---" + url);
        StringRequest stringrequest = new StringRequest(url, listener,
                errorListener);
        requestQueue.add(stringrequest);
        Logger.verbose("client_news_list_url", "url:" + url);
    }

}
