/*
 * Reads one page of saved news from the local database off the UI thread and merges it into
 * ViewPagerNewsActivity's list and pager. A null beforeTime means the first page, which replaces
 * the list and rebinds the adapter to the pager. A non-null beforeTime fetches rows older than
 * that upload time and appends them. Either way the task then starts a refresh or hides the
 * progress indicator, and updates the news header.
 */
package com.allerex.screenlock;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.allerex.db.DatabaseManager;
import com.allerex.db.query.DbOperations;
import com.allerex.db.query.SelectQuery;
import com.allerex.screenlock.adapter.NewsAdapter;
import com.allerex.screenlock.adapter.NewsListAdapter;
import com.allerex.screenlock.beans.NewsBean;

import java.util.List;

final class LocalNewsLoadTask extends AsyncTask<Void, Void, Boolean> {
    final ViewPagerNewsActivity activity;
    final String beforeTime;

    /**
     * The size of news page
     */
    final int pageSize;
    /**
     * Rows returned by the query; written in doInBackground and read in onPostExecute, which
     * AsyncTask runs after it.
     */
    List<NewsBean> newsList;
    final boolean isRefresh;

    LocalNewsLoadTask(ViewPagerNewsActivity activity, String beforeTime, boolean isRefresh) {
        super();
        this.activity = activity;
        this.beforeTime = beforeTime;
        pageSize = 20;
        this.isRefresh = isRefresh;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        SelectQuery selectquery;
        // With all 8 types selected, the first page is read without a type filter; older pages are
        // still filtered by type.
        if (ViewPagerNewsActivity.getSelectedTypeArray(activity).length == 8) {
            Log.i("shen", "length is " + ViewPagerNewsActivity.getSelectedTypeArray(activity).length);
            // The comparison is strict "<", so only rows older than beforeTime are returned and
            // rows with exactly that upload time are not.
            if (beforeTime != null) {
                selectquery = DbOperations.select(NewsBean.class).where("news_uploadtime", "<", beforeTime).and("news_type", "in", ViewPagerNewsActivity.getSelectedTypeArray(activity)).orderBy("news_uploadtime").limit(pageSize);
            } else {
                selectquery = DbOperations.select(NewsBean.class).orderBy("news_uploadtime").limit(pageSize);
            }
        } else {
            Log.i("shen", "length is " + ViewPagerNewsActivity.getSelectedTypeArray(activity).length);
            if (beforeTime != null) {
                selectquery = DbOperations.select(NewsBean.class).where("news_uploadtime", "<", beforeTime).and("news_type", "in", ViewPagerNewsActivity.getSelectedTypeArray(activity)).orderBy("news_uploadtime").limit(pageSize);
            } else {
                selectquery = DbOperations.select(NewsBean.class).where("news_type", "in", ViewPagerNewsActivity.getSelectedTypeArray(activity)).orderBy("news_uploadtime").limit(pageSize);
            }
        }
        // Each query is capped at pageSize (20) rows. A null or empty result counts as nothing
        // loaded.
        newsList = DatabaseManager.getInstance(activity.appContext.getApplicationContext()).query(selectquery);
        boolean loaded;
        if (newsList != null && newsList.size() > 0) {
            loaded = true;
        } else {
            loaded = false;
        }
        return loaded;
    }

    @Override
    protected final void onPostExecute(Boolean loaded) {
        if (loaded) {
            if (activity.loadingText.isShown()) {
                activity.loadingText.setVisibility(View.GONE);
            }
            // The list is cleared only on a first-page load that returned rows, so an empty result
            // leaves the items already shown in place; it is cleared here, on the UI thread, since
            // the adapter holds this list.
            if (beforeTime == null) {
                activity.newsList.clear();
            }
            activity.newsList.addAll(newsList);
            activity.newsList = NewsListAdapter.distinctSortedByTime(activity.newsList);
            // A newly created adapter is not set on the pager here; the pager receives it below
            // only for a first-page load.
            if (activity.adapter == null) {
                activity.adapter = new NewsAdapter(activity.appContext);
                activity.adapter.setNewsList(activity.newsList);
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.adapter.setNewsList(activity.newsList);
            }
            // A first page binds the adapter to the pager again, while an older page only notifies
            // the existing adapter that rows were added.
            if (beforeTime == null) {
                activity.newsPager.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        }
        // Runs whether or not rows were found. With isRefresh set, the local page is followed by
        // refreshNews(); otherwise the progress indicator is hidden here.
        if (isRefresh) {
            activity.refreshNews();
        } else {
            activity.hideProgress();
        }
        // Called with the activity's list even when nothing loaded, so the header matches what is
        // already shown.
        ViewPagerNewsActivity.showNewsHeader(activity, activity.newsList);
    }
}
