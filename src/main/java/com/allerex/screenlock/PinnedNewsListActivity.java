/*
 * Shows a pull-to-refresh news list. A pull down asks NewsFetcher for the newest items ("down",
 * "0"). Reaching the bottom asks for items older than the last one shown ("up" with its trimmed
 * upload time). The first fill runs through NewsLoadTask. Static helpers give the separate
 * listener, handler and runnable classes access to this activity's listView, handler and
 * loadingMore flag; the flag keeps a second load-more request from being sent while one is
 * pending. Read state is stored as NewsStatus rows: markUserLooked copies it onto fetched beans,
 * and onItemClick writes a row before opening NewsDetailActivity. onCreate also starts
 * ScreenService when the lock preference is on and runs an update check.
 */
package com.allerex.screenlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerex.db.DatabaseManager;
import com.allerex.db.query.DbOperations;
import com.allerex.db.query.SelectQuery;
import com.allerex.db.query.Query;
import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.beans.NewsStatus;
import com.allerex.screenlock.download.CommonUtils;
import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.download.NewsFetcher;
import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.download.UpdateManager;
import com.allerex.screenlock.adapter.NewsListAdapter;
import com.allerex.screenlock.service.ScreenService;
import com.allerex.screenlock.views.pulltorefresh.widget.XListView;
import com.allerex.screenlock.views.pulltorefresh.widget.XListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PinnedNewsListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListViewListener {

    private final static String TAG = PinnedNewsListActivity.class.getSimpleName();

    private ImageView logoButton;
    private ImageView settingButton;
    TextView titleView;

    Context context;
    XListView listView;
    NewsListAdapter newsAdapter;
    /**
     * Set when a load-more request is sent and cleared by resetLoadingMore. onLoadMore sends
     * nothing while it is true.
     */
    boolean loadingMore;

    List<NewsBean> newsList = new ArrayList<NewsBean>();

    private NewsFetcher newsLoader;
    private Intent serviceIntent;

    private final int pageSize = 20;

    Handler handler = new PinnedNewsHandler(this);

    /**
     * Passes first as false, unlike the initial call in onCreate, which passes true with a null
     * direction.
     */
    static void reloadNews(PinnedNewsListActivity activity, String direction) {
        activity.loadNews(direction, false);
    }

    final void loadNews(String direction, boolean first) {
        new NewsLoadTask(this, direction, first).execute();
    }

    static String formatNow() {
        // Formats the current moment as month-day and hours:minutes on a 24-hour clock. The list
        // shows this string as its last refresh time.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        Date date = new Date();
        return sdf.format(date);
    }

    // updates the refresh time and stops the refresh shortly after
    static void finishRefresh(PinnedNewsListActivity activity) {
        activity.listView.setRefreshTime(formatNow());
        activity.handler.postDelayed(new RefreshLayoutRunnable(activity), 100L);
    }

    /**
     * Always returns false, so the result carries no information beyond clearing the flag.
     */
    static boolean resetLoadingMore(PinnedNewsListActivity activity) {
        activity.loadingMore = false;
        return false;
    }

    /**
     * Returns the same list it receives, with each bean's userLooked set by whether an equal
     * NewsStatus exists; contains relies on NewsStatus.equals. A null or empty input, or an empty
     * status table, leaves every bean's flag unchanged.
     */
    public final List<NewsBean> markUserLooked(List<NewsBean> newsBeans) {
        if (newsBeans != null && newsBeans.size() > 0) {
            List<NewsStatus> looks = DatabaseManager.getInstance(context
                    .getApplicationContext()).queryAll(NewsStatus.class);
            if (looks != null && looks.size() > 0) {
                for (NewsBean newsBean : newsBeans) {
                    boolean userLooked = looks.contains(new NewsStatus(newsBean.getNews_id()));
                    newsBean.setUserLooked(userLooked);
                }
            }
        }
        return newsBeans;
    }

    @Override
    public final void onRefresh() {
        // A pull down always asks for the newest page, direction down with time 0, whatever is
        // already shown.
        newsLoader.requestNewsList("down", "0", new NewsRefreshResponseListener(this),
                new NewsRefreshErrorListener(this));
    }

    @Override
    public final void onLoadMore() {
        Logger.info("UmsAgent", "onLoadMore");
        // Stays 0 when the list is empty, the same value onRefresh sends. Otherwise, a last upload
        // time of 1500000000123 is sent as 1500000000.
        String lastNewsUploadTime = "0";
        if (newsList != null && newsList.size() > 0) {
            String lastUploadTime = newsList.get(newsList.size() - 1).getNews_uploadtime();
            // the request takes the upload time without its last three digits
            lastNewsUploadTime = lastUploadTime.substring(0, lastUploadTime.length() - 3);
        }

        // Skipped while an earlier load-more request is still pending; its listeners reset the
        // flag.
        if (!loadingMore) {
            loadingMore = true;
            newsLoader.requestNewsList("up", lastNewsUploadTime, new NewsLoadMoreResponseListener(this),
                    new NewsLoadMoreErrorListener(this));
        }
    }

    /**
     * Upserts by news_id. When a row already exists, its id is copied onto the bean so that
     * replace overwrites that row instead of adding another one; otherwise the bean is inserted.
     * If newsBeans holds the same news_id twice, the later bean wins, because each lookup sees the
     * rows written earlier in the loop.
     */
    public final void saveNews(List<NewsBean> newsBeans) {
        for (NewsBean news : newsBeans) {
            SelectQuery query = DbOperations.select(NewsBean.class).where("news_id", "=",
                    news.getNews_id());
            @SuppressWarnings("unchecked")
            List<NewsBean> list = DatabaseManager.getInstance(context.getApplicationContext()).query(query);
            if (list != null && list.size() > 0) {
                news.setId(list.get(0).getId());
                DatabaseManager.getInstance(context.getApplicationContext()).replace(news);
            } else {
                DatabaseManager.getInstance(context.getApplicationContext()).insert(news);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_logo:
                // Scrolls to the top only when the list has items, then starts the same refresh
                // that a manual pull down starts.
                if (newsList != null && newsList.size() > 0) {
                    listView.setSelection(0);
                }
                listView.autoRefresh();
                break;
            case R.id.iv_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        loadingMore = false;
        setContentView(R.layout.pinned_news_listview);
        CommonUtils.setThemeBackground(getApplicationContext(), findViewById(R.id.title_layout));
        newsLoader = new NewsFetcher(this);
        listView = (XListView) findViewById(R.id.listView);
        listView.enablePullRefresh();
        listView.enablePullLoad();
        listView.enableAutoLoad();
        listView.setXListViewListener(this);
        listView.setRefreshTime(formatNow());
        listView.setOnItemClickListener(this);
        newsAdapter = new NewsListAdapter(listView, context);
        listView.setAdapter(newsAdapter);
        logoButton = (ImageView) findViewById(R.id.iv_logo);
        logoButton.setOnClickListener(this);
        settingButton = (ImageView) findViewById(R.id.iv_setting);
        settingButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);

        listView.setOnScrollListener(new NewsListScrollListener(this));
        loadNews(null, true);

        // ScreenService is started only when the lock preference is on. Calling startService on a
        // service that is already running just delivers another start request to it.
        if (NewsPrefs.isOpenLock(this)) {
            NewsPrefs.setOpenLock(context, true);
            if (serviceIntent == null) {
                serviceIntent = new Intent(context, ScreenService.class);
            }
            context.startService(serviceIntent);
        }

        UpdateManager.getInstance(this).setContext(this);
        UpdateManager.getInstance(this).checkUpdate(true, new PinnedNewsListCallback(this), true, true);
        newsLoader.updateIfOutdated();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // Position 0 is never handled, and newsList is indexed at pos - 1, so the list positions
        // are taken as offset by one leading row. A position past the adapter's count is also
        // ignored.
        if (pos != 0 && pos <= newsAdapter.getCount()) {
            NewsBean nb = (NewsBean) parent.getAdapter().getItem(pos);
            // Only a tap on an unread item writes a NewsStatus row. If the insert throws either
            // exception, the read flag and the adapter are left unchanged, and the detail screen
            // still opens.
            if (!nb.isUserLooked()) {
                try {
                    DatabaseManager.getInstance(context.getApplicationContext()).execute(
                            new Query[]{DbOperations.buildInsert(new NewsStatus(nb.getNews_id(), true))});
                    newsList.get(pos - 1).setUserLooked(true);
                    Logger.info("ScreenLock", "onItemClick" + pos);
                    newsAdapter.setNewsList(newsList);
                    newsAdapter.notifyDataSetChanged();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(context, NewsDetailActivity.class);
            // NewsDetailActivity reads the bean back under this same key and needs it to be
            // present.
            intent.putExtra("currentNewsBean", nb);
            startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info(TAG, "onNewIntent");
        // A new launch intent that reaches this existing instance refreshes the list; no new
        // screen is built.
        if (listView != null) {
            listView.autoRefresh();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
