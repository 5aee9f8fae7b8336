/*
 * Runs a full-screen news pager with a left drawer of eight category toggles, whose on/off state
 * is kept in NewsPrefs and shown by a check mark and a mask per category. onCreate binds the
 * views, syncs the drawer icons from the stored choices, and starts a local load task. It also
 * starts ScreenService when NewsPrefs.isOpenLock is true, checks for updates and listens for
 * connectivity changes. Server requests go through NewsFetcher with an id string built from the
 * enabled categories: refreshNews asks for the newest items, and loadMore asks for items older
 * than the last one in newsList, guarded by isLoading. Package-level static helpers let the
 * listener, task and receiver classes change the activity's flags and header.
 */
package com.allerex.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allerex.db.DatabaseManager;
import com.allerex.db.query.DbOperations;
import com.allerex.db.query.SelectQuery;
import com.allerex.screenlock.adapter.NewsAdapter;
import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.download.NewsFetcher;
import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.download.UpdateManager;
import com.allerex.screenlock.service.ScreenService;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.allerex.screenlock.views.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity is its own click listener, so every clickable view registered in onCreate is routed
 * to the single onClick switch, keyed on view id.
 */
public class ViewPagerNewsActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = ViewPagerNewsActivity.class
			.getSimpleName();

	// App Context
	Context appContext;

	/**
	 * Filled once in onCreate from getSelectedTypeNames, so it reflects the stored categories at
	 * creation time and is not refreshed when the drawer toggles change them.
	 */
	List<String> selectedTypes;

	/**
	 * Each category has three views: the tappable image, a mask, and a check mark. onCreate and
	 * onClick always set the mask and check to opposite visibilities, so a visible check means the
	 * category is enabled.
	 */
	private ImageView guoneiButton;

	private ImageView guoneiMask;

	private ImageView guoneiCheck;

	private ImageView kejiButton;

	private ImageView kejiMask;

	private ImageView kejiCheck;

	private ImageView jingjiButton;

	private ImageView jingjiMask;

	private ImageView jingjiCheck;

	private ImageView guojiButton;

	private ImageView guojiMask;

	private ImageView guojiCheck;

	private ImageView tiyuButton;

	private ImageView tiyuMask;

	private ImageView tiyuCheck;

	private ImageView yuleButton;

	private ImageView yuleMask;

	private ImageView yuleCheck;

	private ImageView shenghuoButton;

	private ImageView shenghuoMask;

	private ImageView shenghuoCheck;

	private ImageView gaoxiaoButton;

	private ImageView gaoxiaoMask;

	private ImageView gaoxiaoCheck;

	// 新闻列表
	List<NewsBean> newsList = new ArrayList<NewsBean>();

	// 每页的新闻个数
	private final int pageSize = 20;

	// Gesture Detector
	private GestureDetector gestureDetector;

	// Column width
	int columnWidth;

	/**
	 * Set to true by loadMore just before sending an "up" request; while true, further loadMore
	 * calls send nothing. clearLoading is the shown way to reset it.
	 */
	boolean isLoading;

	// 新闻适配器
	NewsAdapter adapter;

	// ViewPager，展示新闻
	ViewPager newsPager;

	TextView newsTitle;

	// 新闻种类icon
	ImageView newsTypeIcon;

	// 加载时的旋转圆圈
	ProgressWheel progressWheel;

	// 重新加载text
	View loadingText;

	// 指示滚动到顶端的按钮
	private RelativeLayout scrollToTopLayout;

	/**
	 * Only written by markDataReady, which other classes call.
	 */
	boolean dataReady = false;

	/**
	 * Only written by markCacheLoaded, which other classes call.
	 */
	boolean cacheLoaded = false;

	/**
	 * Index of the page whose header is shown; showNewsHeader resets it to 0.
	 */
	int currentIndex = 0;

	private DrawerLayout drawerLayout;

	private ActionBarDrawerToggle drawerToggle;

	private Button classButton;

	// Service
	private Intent serviceIntent;

	private ImageView settingButton;

	private ImageView logoView;

	/**
	 * Created in onCreate and used by refreshNews, loadMore and the stale-data check, so none of
	 * these may run before onCreate.
	 */
	private NewsFetcher newsApi;

	/**
	 * Static entry point so helper classes holding the activity can trigger a load without access
	 * to the private loadNews.
	 */
	static void startNewsLoad(ViewPagerNewsActivity activity, String time,
			boolean feedFirst) {
		activity.loadNews(time, feedFirst);
	}

	/**
	 * Starts the background news load task
	 * 
	 */
	private void loadNews(String time, boolean feedFirst) {
		// Each call creates and executes a new task; nothing here cancels or de-duplicates a task
		// that is still running. onCreate passes a null time and feedFirst true.
		new LocalNewsLoadTask(ViewPagerNewsActivity.this, time, feedFirst)
				.execute();
	}

	// True when no category other than the given one is enabled
	private boolean isOnlySelected(int category) {
		// Starts as true and is cleared if any other category's preference is enabled. Codes 1 to
		// 8 follow the drawer order pic_guonei, pic_keji, pic_jingji, pic_guoji, pic_tiyu,
		// pic_yule, pic_shenghuo, pic_gaoxiao. For example, with only pic_guonei stored as
		// enabled, isOnlySelected(1) returns true and onClick refuses to turn it off.
		boolean onlySelected = true;
		// The check reads the stored preferences, not the views, so the answer matches what
		// buildTypeIds would send.
		switch (category) {
		case 1:
			if (NewsPrefs.isNewsCategoryEnabled(ViewPagerNewsActivity.this, "pic_keji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_jingji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_guoji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_tiyu")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_yule")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_shenghuo")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_gaoxiao")) {
				onlySelected = false;
			}
			break;
		case 2:
			if (NewsPrefs.isNewsCategoryEnabled(ViewPagerNewsActivity.this, "pic_guonei")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_jingji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_guoji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_tiyu")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_yule")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_shenghuo")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_gaoxiao")) {
				onlySelected = false;
			}
			break;
		case 3:
			if (NewsPrefs.isNewsCategoryEnabled(ViewPagerNewsActivity.this, "pic_guonei")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_keji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_guoji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_tiyu")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_yule")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_shenghuo")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_gaoxiao")) {
				onlySelected = false;
			}
			break;
		case 4:
			if (NewsPrefs.isNewsCategoryEnabled(ViewPagerNewsActivity.this, "pic_guonei")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_keji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_jingji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_tiyu")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_yule")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_shenghuo")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_gaoxiao")) {
				onlySelected = false;
			}
			break;
		case 5:
			if (NewsPrefs.isNewsCategoryEnabled(ViewPagerNewsActivity.this, "pic_guonei")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_keji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_jingji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_guoji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_yule")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_shenghuo")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_gaoxiao")) {
				onlySelected = false;
			}
			break;
		case 6:
			if (NewsPrefs.isNewsCategoryEnabled(ViewPagerNewsActivity.this, "pic_guonei")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_keji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_jingji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_guoji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_tiyu")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_shenghuo")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_gaoxiao")) {
				onlySelected = false;
			}
			break;
		case 7:
			if (NewsPrefs.isNewsCategoryEnabled(ViewPagerNewsActivity.this, "pic_guonei")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_keji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_jingji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_guoji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_tiyu")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_yule")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_gaoxiao")) {
				onlySelected = false;
			}
			break;
		case 8:
			if (NewsPrefs.isNewsCategoryEnabled(ViewPagerNewsActivity.this, "pic_guonei")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_keji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_jingji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_guoji")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_tiyu")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_yule")
					|| NewsPrefs.isNewsCategoryEnabled(
							ViewPagerNewsActivity.this, "pic_shenghuo")) {
				onlySelected = false;
			}
			break;
		// Any code outside 1 to 8 returns false, so the caller never blocks the toggle for it.
		default:
			onlySelected = false;
			break;
		}
		return onlySelected;
	}

	// Sorts both lists in place, then compares them element by element
	public static <T extends Comparable<T>> boolean haveSameElements(
			List<T> list1, List<T> list2) {
		// When the sizes differ the method returns false before sorting, so the callers' lists are
		// only reordered when the sizes match. Example: [b, a] and [a, b] both sort to [a, b] and
		// give true; [a] and [a, b] give false unchanged.
		boolean result = false;
		if (list1.size() == list2.size()) {
			Collections.sort(list1);
			Collections.sort(list2);
			for (int i = 0; i < list1.size(); i++) {
				// Uses equals rather than compareTo, so the elements' equals must agree with their
				// ordering for a correct answer.
				if (!list1.get(i).equals(list2.get(i))) {
					return false;
				}
			}
			result = true;
		}
		return result;
	}

	// Shows the title and category icon of the first news item
	static void showNewsHeader(ViewPagerNewsActivity activity,
			List<NewsBean> list) {
		// A null or empty list leaves the title, icon and currentIndex as they were.
		if (list != null && list.size() > 0) {
			NewsBean bean = list.get(0);
			activity.currentIndex = 0;
			activity.newsTitle.setText(bean.getNews_title());
			// Exact string comparison against the eight category names; any other type value,
			// including one with extra spaces, falls through to the news_qita icon.
			if (bean.getNews_type().equals("国内")) {
				activity.newsTypeIcon.setBackgroundResource(R.drawable.news_guonei);
			} else if (bean.getNews_type().equals("科技")) {
				activity.newsTypeIcon.setBackgroundResource(R.drawable.news_keji);
			} else if (bean.getNews_type().equals("国际")) {
				activity.newsTypeIcon.setBackgroundResource(R.drawable.news_guoji);
			} else if (bean.getNews_type().equals("经济")) {
				activity.newsTypeIcon.setBackgroundResource(R.drawable.news_jingji);
			} else if (bean.getNews_type().equals("体育")) {
				activity.newsTypeIcon.setBackgroundResource(R.drawable.news_tiyu);
			} else if (bean.getNews_type().equals("娱乐")) {
				activity.newsTypeIcon.setBackgroundResource(R.drawable.news_yule);
			} else if (bean.getNews_type().equals("生活")) {
				activity.newsTypeIcon.setBackgroundResource(R.drawable.news_shenghuo);
			} else if (bean.getNews_type().equals("搞笑")) {
				activity.newsTypeIcon.setBackgroundResource(R.drawable.news_gaoxiao);
			} else {
				activity.newsTypeIcon.setBackgroundResource(R.drawable.news_qita);
			}
		}
	}

	void showProgress() {
		progressWheel.setVisibility(ProgressWheel.VISIBLE);
		// The retry text is hidden only when it is currently shown; hideProgress does not bring it
		// back.
		if (loadingText.isShown()) {
			loadingText.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the id string sent with list requests, one entry per enabled category, in a fixed
	 * order. With all eight enabled the result is "10,6,2,11,1,3,13,25". The comma before the
	 * first enabled id is dropped.
	 */
	private String buildTypeIds() {

		// Each append after the first carries its own leading comma, so the string needs trimming
		// only when pic_guonei is off. Example: with just pic_keji and pic_tiyu enabled, the
		// buffer is ",6,1" and becomes "6,1". With nothing enabled the result is an empty string.
		StringBuffer sb = new StringBuffer();
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_guonei")) {
			sb.append("10");
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_keji")) {
			sb.append(",6");
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_jingji")) {
			sb.append(",2");
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_guoji")) {
			sb.append(",11");
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_tiyu")) {
			sb.append(",1");
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_yule")) {
			sb.append(",3");
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_shenghuo")) {
			sb.append(",13");
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_gaoxiao")) {
			sb.append(",25");
		}
		if (sb.length() > 0 && sb.charAt(0) == ',') {
			sb.deleteCharAt(0);
		}
		Log.i("111", "sb is " + sb.toString());
		return sb.toString();
	}

	/**
	 * Returns the category names in the same order buildTypeIds uses; with none enabled it returns
	 * an empty list, which onCreate checks for.
	 */
	final List<String> getSelectedTypeNames() {
		List<String> types = new ArrayList<String>();
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_guonei")) {
			types.add("国内");
			Log.i("111", "faaaaa is " + types.get(0));
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_keji")) {
			types.add("科技");
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_jingji")) {
			types.add("经济");
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_guoji")) {
			types.add("国际");
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_tiyu")) {
			types.add("体育");
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_yule")) {
			types.add("娱乐");
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_shenghuo")) {
			types.add("生活");
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_gaoxiao")) {
			types.add("搞笑");
		}
		return types;
	}

	// Names of the enabled categories as an array
	static String[] getSelectedTypeArray(ViewPagerNewsActivity activity) {
		// Builds the same ordered names as getSelectedTypeNames but for a given activity, so
		// classes without an instance method call can use it.
		List<String> types = new ArrayList<String>();
		if (NewsPrefs.isNewsCategoryEnabled(activity, "pic_guonei")) {
			types.add("国内");
			Log.i("111", "faaaaa is " + types.get(0));
		}
		if (NewsPrefs.isNewsCategoryEnabled(activity, "pic_keji")) {
			types.add("科技");
		}
		if (NewsPrefs.isNewsCategoryEnabled(activity, "pic_jingji")) {
			types.add("经济");
		}
		if (NewsPrefs.isNewsCategoryEnabled(activity, "pic_guoji")) {
			types.add("国际");
		}
		if (NewsPrefs.isNewsCategoryEnabled(activity, "pic_tiyu")) {
			types.add("体育");
		}
		if (NewsPrefs.isNewsCategoryEnabled(activity, "pic_yule")) {
			types.add("娱乐");
		}
		if (NewsPrefs.isNewsCategoryEnabled(activity, "pic_shenghuo")) {
			types.add("生活");
		}
		if (NewsPrefs.isNewsCategoryEnabled(activity, "pic_gaoxiao")) {
			types.add("搞笑");
		}
		int size = types.size();
		// Passing an array of exactly the list's size lets toArray fill and return that array, so
		// the result length always equals the number of enabled categories.
		String[] names = types.toArray(new String[size]);
		Log.i("111", "classname is " + names.length + " and size is " + size);
		return names;
	}

	/**
	 * Returns true unconditionally, so callers can use the call directly as a boolean result.
	 */
	static boolean markCacheLoaded(ViewPagerNewsActivity activity) {
		activity.cacheLoaded = true;
		return true;
	}

	static boolean markDataReady(ViewPagerNewsActivity activity) {
		activity.dataReady = true;
		return true;
	}

	/**
	 * Returns false unconditionally, unlike the two marker helpers above, which return true.
	 */
	static boolean clearLoading(ViewPagerNewsActivity activity) {
		activity.isLoading = false;
		return false;
	}

	public final void hideProgress() {
		// Only hides the wheel; the retry text keeps whatever visibility it had.
		progressWheel.setVisibility(ProgressWheel.GONE);
	}

	public final void saveNews(List<NewsBean> news) {
		// Each item costs one query plus one write, so a list of n items means n lookups by
		// news_id.
		for (NewsBean aNews : news) {
			SelectQuery query = DbOperations.select(NewsBean.class).where("news_id",
					"=", aNews.getNews_id());
			List<NewsBean> existing = DatabaseManager.getInstance(
					appContext.getApplicationContext()).query(query);
			// No row with this news_id yet, so the item is inserted as new. Because items are
			// handled one by one, a second item with the same news_id in the same list finds the
			// row just inserted and takes the update branch.
			if (existing == null || existing.size() <= 0) {
				DatabaseManager.getInstance(appContext.getApplicationContext())
						.insert(aNews);
			} else {
				// Copies the stored row's id onto the incoming bean before replace, so the
				// existing record is overwritten instead of a second row being added.
				aNews.setId(existing.get(0).getId());
				DatabaseManager.getInstance(appContext.getApplicationContext())
						.replace(aNews); // update existing record.
			}
		}
	}

	public final void refreshNews() {
		// Spinner is shown before the request; hiding it is left to the response or error
		// listener.
		showProgress();
		String ids = buildTypeIds();
		// Direction "down" with time "0" asks for the newest items of the enabled categories.
		// Unlike loadMore, this path neither checks nor sets isLoading, so a refresh can run
		// alongside a pending load-more.
		newsApi.requestNewsListByCategory("down", "0", ids,
				new RefreshResponseListener(this),
				new NewsErrorListener(this));
	}

	/**
	 * Loads older news after the last loaded one
	 */
	public final void loadMore() {
		Logger.log("UmsAgent", "onLoadMore");
		final String oldestNewsTime;
		// The cursor is the upload time of the last item in newsList. Example: an upload time of
		// "1234567890123" has its last three characters removed and becomes "1234567890". With an
		// empty list the cursor is "0".
		if (newsList != null && newsList.size() > 0) {
			String upTime = newsList.get(newsList.size() - 1)
					.getNews_uploadtime();
			// 服务器返回时间是毫秒，实际需要的时间是秒级的
			oldestNewsTime = upTime.substring(0, upTime.length() - 3);
		} else {
			oldestNewsTime = "0";
		}

		// The ids are rebuilt on each call, so a category change in the drawer affects the next
		// page request without a restart.
		String ids = buildTypeIds();
		// Skipped while an earlier load-more request is still pending; its listeners clear the flag.
		if (!isLoading) {
			showProgress();
			// The flag is set before the request is sent, so a second scroll event arriving before
			// the response is ignored.
			isLoading = true;
			newsApi.requestNewsListByCategory("up", oldestNewsTime, ids,
					new LoadMoreResponseListener(this),
					new ViewPagerNewsErrorListener(this));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the gesture detector reports that it handled the event, the event is turned into
		// ACTION_CANCEL but still dispatched. Child views then see a cancel instead of the
		// original action, which stops them from also acting on the same touch.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_logo:
			// Jumps back to the first page only when there is something loaded, then always
			// refreshes.
			if (newsList != null && newsList.size() > 0) {
				newsPager.setCurrentItem(0);
			}
			refreshNews();
			break;
		// Tapping the retry text sends a fresh "down" request, the same as the logo without the
		// page jump.
		case R.id.loading_text:
			refreshNews();
			break;
		case R.id.class_tanchu:
			drawerLayout.openDrawer(Gravity.LEFT);
			break;

		// The check mark's isShown() is taken as the category's current state; turning off the
		// last enabled category is refused with a toast and nothing changes.
		case R.id.pic_guonei:
			if (guoneiCheck.isShown() && isOnlySelected(1)) {
				Toast.makeText(this, "请至少选择一个分类", Toast.LENGTH_SHORT).show();
				break;
			}

			// The view swap and the preference write happen together in both branches, keeping the
			// icon state and NewsPrefs in step. Loaded news is not reloaded here; the new choice
			// takes effect on the next request.
			if (guoneiCheck.isShown()) {
				guoneiCheck.setVisibility(RelativeLayout.INVISIBLE);
				guoneiMask.setVisibility(RelativeLayout.VISIBLE);
				NewsPrefs.setNewsCategoryEnabled(this, "pic_guonei", false);
			} else {
				guoneiCheck.setVisibility(RelativeLayout.VISIBLE);
				guoneiMask.setVisibility(RelativeLayout.INVISIBLE);
				NewsPrefs.setNewsCategoryEnabled(this, "pic_guonei", true);
			}
			break;
		case R.id.pic_keji:

			// Same pattern as pic_guonei, with code 2 for the isOnlySelected check.
			if (kejiCheck.isShown() && isOnlySelected(2)) {
				Toast.makeText(this, "请至少选择一个分类", Toast.LENGTH_SHORT).show();
				break;
			}

			if (kejiCheck.isShown()) {
				// In this branch the preference is written before the views change; the end state
				// is the same as in the other categories.
				NewsPrefs.setNewsCategoryEnabled(this, "pic_keji", false);
				kejiCheck.setVisibility(RelativeLayout.INVISIBLE);
				kejiMask.setVisibility(RelativeLayout.VISIBLE);
			} else {
				kejiCheck.setVisibility(RelativeLayout.VISIBLE);
				kejiMask.setVisibility(RelativeLayout.INVISIBLE);
				NewsPrefs.setNewsCategoryEnabled(this, "pic_keji", true);
			}
			break;
		case R.id.pic_jingji:

			// Same pattern, code 3.
			if (jingjiCheck.isShown() && isOnlySelected(3)) {
				Toast.makeText(this, "请至少选择一个分类", Toast.LENGTH_SHORT).show();
				break;
			}

			if (jingjiCheck.isShown()) {
				jingjiCheck.setVisibility(RelativeLayout.INVISIBLE);
				jingjiMask.setVisibility(RelativeLayout.VISIBLE);
				NewsPrefs.setNewsCategoryEnabled(this, "pic_jingji", false);
			} else {
				jingjiCheck.setVisibility(RelativeLayout.VISIBLE);
				jingjiMask.setVisibility(RelativeLayout.INVISIBLE);
				NewsPrefs.setNewsCategoryEnabled(this, "pic_jingji", true);
			}
			break;
		case R.id.pic_guoji:

			// Same pattern, code 4.
			if (guojiCheck.isShown() && isOnlySelected(4)) {
				Toast.makeText(this, "请至少选择一个分类", Toast.LENGTH_SHORT).show();
				break;
			}

			if (guojiCheck.isShown()) {
				guojiCheck.setVisibility(RelativeLayout.INVISIBLE);
				guojiMask.setVisibility(RelativeLayout.VISIBLE);
				NewsPrefs.setNewsCategoryEnabled(this, "pic_guoji", false);
			} else {
				guojiCheck.setVisibility(RelativeLayout.VISIBLE);
				guojiMask.setVisibility(RelativeLayout.INVISIBLE);
				NewsPrefs.setNewsCategoryEnabled(this, "pic_guoji", true);
			}
			break;
		case R.id.pic_tiyu:

			// Same pattern, code 5.
			if (tiyuCheck.isShown() && isOnlySelected(5)) {
				Toast.makeText(this, "请至少选择一个分类", Toast.LENGTH_SHORT).show();
				break;
			}

			if (tiyuCheck.isShown()) {
				tiyuCheck.setVisibility(RelativeLayout.INVISIBLE);
				tiyuMask.setVisibility(RelativeLayout.VISIBLE);
				NewsPrefs.setNewsCategoryEnabled(this, "pic_tiyu", false);
			} else {
				tiyuCheck.setVisibility(RelativeLayout.VISIBLE);
				tiyuMask.setVisibility(RelativeLayout.INVISIBLE);
				NewsPrefs.setNewsCategoryEnabled(this, "pic_tiyu", true);
			}
			break;
		case R.id.pic_yule:

			// Same pattern, code 6.
			if (yuleCheck.isShown() && isOnlySelected(6)) {
				Toast.makeText(this, "请至少选择一个分类", Toast.LENGTH_SHORT).show();
				break;
			}

			if (yuleCheck.isShown()) {
				yuleCheck.setVisibility(RelativeLayout.INVISIBLE);
				yuleMask.setVisibility(RelativeLayout.VISIBLE);
				NewsPrefs.setNewsCategoryEnabled(this, "pic_yule", false);
			} else {
				yuleCheck.setVisibility(RelativeLayout.VISIBLE);
				yuleMask.setVisibility(RelativeLayout.INVISIBLE);
				NewsPrefs.setNewsCategoryEnabled(this, "pic_yule", true);
			}
			break;
		case R.id.pic_shenghuo:

			// Same pattern, code 7.
			if (shenghuoCheck.isShown() && isOnlySelected(7)) {
				Toast.makeText(this, "请至少选择一个分类", Toast.LENGTH_SHORT).show();
				break;
			}

			if (shenghuoCheck.isShown()) {
				shenghuoCheck.setVisibility(RelativeLayout.INVISIBLE);
				shenghuoMask.setVisibility(RelativeLayout.VISIBLE);
				NewsPrefs.setNewsCategoryEnabled(this, "pic_shenghuo", false);
			} else {
				shenghuoCheck.setVisibility(RelativeLayout.VISIBLE);
				shenghuoMask.setVisibility(RelativeLayout.INVISIBLE);
				NewsPrefs.setNewsCategoryEnabled(this, "pic_shenghuo", true);
			}
			break;
		case R.id.pic_gaoxiao:

			// Same pattern, code 8.
			if (gaoxiaoCheck.isShown() && isOnlySelected(8)) {
				Toast.makeText(this, "请至少选择一个分类", Toast.LENGTH_SHORT).show();
				break;
			}

			if (gaoxiaoCheck.isShown()) {
				gaoxiaoCheck.setVisibility(RelativeLayout.INVISIBLE);
				gaoxiaoMask.setVisibility(RelativeLayout.VISIBLE);
				NewsPrefs.setNewsCategoryEnabled(this, "pic_gaoxiao", false);
			} else {
				gaoxiaoCheck.setVisibility(RelativeLayout.VISIBLE);
				gaoxiaoMask.setVisibility(RelativeLayout.INVISIBLE);
				NewsPrefs.setNewsCategoryEnabled(this, "pic_gaoxiao", true);
			}
			break;
		// Two different views lead to the same settings screen.
		case R.id.shezhi:
		case R.id.iv_setting1:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this line and the flags have
		// to stay ahead of the layout inflation below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
		setContentView(R.layout.viewpager_news_activity);

		// Reads preferences through this, so it can run before appContext is assigned.
		selectedTypes = getSelectedTypeNames();
		if (selectedTypes.size() == 0) {
			// When no category is enabled, the stored choices are reset through NewsPrefs so the
			// drawer state and id string are rebuilt from those preferences.
			NewsPrefs.resetNewsCategories(this);
		}

		// Must be set before the gesture detector and before any saveNews call, both of which use
		// appContext.
		appContext = this;

		newsApi = new NewsFetcher(this);

		gestureDetector = new GestureDetector(appContext,
				new NewsFlingListener(this));

		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		// One third of the screen width in pixels, with integer division; for example a 1080 pixel
		// wide screen gives 360.
		columnWidth = dm.widthPixels / 3;

		// 设置按钮
		settingButton = (ImageView) findViewById(R.id.iv_setting1);

		// logo视图
		logoView = (ImageView) findViewById(R.id.iv_logo);
		// 新闻视图
		newsPager = (ViewPager) findViewById(R.id.newsViewPager);
		// loading spinner
		progressWheel = (ProgressWheel) findViewById(R.id.progressBar);
		// 重新加载按钮
		loadingText = findViewById(R.id.loading_text);

		// 左侧 分类选择弹窗

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle is registered as the drawer's listener so it is told when the drawer opens
		// and closes.
		classButton = (Button) findViewById(R.id.class_tanchu);
		drawerToggle = new NewsDrawerToggle(this, this, drawerLayout);
		drawerLayout.setDrawerListener(drawerToggle);

		// The ids pair by suffix: pic_mengbanN is the mask and pic_gouxuanN the check mark for the
		// Nth category in drawer order.
		guoneiButton = (ImageView) findViewById(R.id.pic_guonei);
		guoneiMask = (ImageView) findViewById(R.id.pic_mengban1);
		guoneiCheck = (ImageView) findViewById(R.id.pic_gouxuan1);

		kejiButton = (ImageView) findViewById(R.id.pic_keji);
		kejiMask = (ImageView) findViewById(R.id.pic_mengban2);
		kejiCheck = (ImageView) findViewById(R.id.pic_gouxuan2);

		jingjiButton = (ImageView) findViewById(R.id.pic_jingji);
		jingjiMask = (ImageView) findViewById(R.id.pic_mengban3);
		jingjiCheck = (ImageView) findViewById(R.id.pic_gouxuan3);

		guojiButton = (ImageView) findViewById(R.id.pic_guoji);
		guojiMask = (ImageView) findViewById(R.id.pic_mengban4);
		guojiCheck = (ImageView) findViewById(R.id.pic_gouxuan4);

		tiyuButton = (ImageView) findViewById(R.id.pic_tiyu);
		tiyuMask = (ImageView) findViewById(R.id.pic_mengban5);
		tiyuCheck = (ImageView) findViewById(R.id.pic_gouxuan5);

		yuleButton = (ImageView) findViewById(R.id.pic_yule);
		yuleMask = (ImageView) findViewById(R.id.pic_mengban6);
		yuleCheck = (ImageView) findViewById(R.id.pic_gouxuan6);

		shenghuoButton = (ImageView) findViewById(R.id.pic_shenghuo);
		shenghuoMask = (ImageView) findViewById(R.id.pic_mengban7);
		shenghuoCheck = (ImageView) findViewById(R.id.pic_gouxuan7);

		gaoxiaoButton = (ImageView) findViewById(R.id.pic_gaoxiao);
		gaoxiaoMask = (ImageView) findViewById(R.id.pic_mengban8);
		gaoxiaoCheck = (ImageView) findViewById(R.id.pic_gouxuan8);

		// 新闻种类icon
		newsTypeIcon = (ImageView) findViewById(R.id.iv_fenlei);
		// 新闻标题
		newsTitle = (TextView) findViewById(R.id.news_title);

		// 指示滚动到顶端的按钮
		scrollToTopLayout = (RelativeLayout) findViewById(R.id.layout_indicate_scroll2top);

		Log.i("111",
				"guonei is "
						+ NewsPrefs
								.isNewsCategoryEnabled(this, "pic_guonei")
						+ " and keji is "
						+ NewsPrefs.isNewsCategoryEnabled(this, "pic_keji")
						+ "and jingji is "
						+ NewsPrefs.isNewsCategoryEnabled(this, "pic_jingji"));
		// Initial icon state comes from the stored preferences; after this, onClick treats the
		// check mark's visibility as the state, so these two must stay in agreement.
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_guonei")) {
			guoneiCheck.setVisibility(RelativeLayout.VISIBLE);
			guoneiMask.setVisibility(RelativeLayout.INVISIBLE);
		} else {
			guoneiCheck.setVisibility(RelativeLayout.INVISIBLE);
			guoneiMask.setVisibility(RelativeLayout.VISIBLE);
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_keji")) {
			kejiCheck.setVisibility(RelativeLayout.VISIBLE);
			kejiMask.setVisibility(RelativeLayout.INVISIBLE);
		} else {
			kejiCheck.setVisibility(RelativeLayout.INVISIBLE);
			kejiMask.setVisibility(RelativeLayout.VISIBLE);
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_jingji")) {
			jingjiCheck.setVisibility(RelativeLayout.VISIBLE);
			jingjiMask.setVisibility(RelativeLayout.INVISIBLE);
		} else {
			jingjiCheck.setVisibility(RelativeLayout.INVISIBLE);
			jingjiMask.setVisibility(RelativeLayout.VISIBLE);
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_guoji")) {
			guojiCheck.setVisibility(RelativeLayout.VISIBLE);
			guojiMask.setVisibility(RelativeLayout.INVISIBLE);
		} else {
			guojiCheck.setVisibility(RelativeLayout.INVISIBLE);
			guojiMask.setVisibility(RelativeLayout.VISIBLE);
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_tiyu")) {
			tiyuCheck.setVisibility(RelativeLayout.VISIBLE);
			tiyuMask.setVisibility(RelativeLayout.INVISIBLE);
		} else {
			tiyuCheck.setVisibility(RelativeLayout.INVISIBLE);
			tiyuMask.setVisibility(RelativeLayout.VISIBLE);
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_yule")) {
			yuleCheck.setVisibility(RelativeLayout.VISIBLE);
			yuleMask.setVisibility(RelativeLayout.INVISIBLE);
		} else {
			yuleCheck.setVisibility(RelativeLayout.INVISIBLE);
			yuleMask.setVisibility(RelativeLayout.VISIBLE);
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_shenghuo")) {
			shenghuoCheck.setVisibility(RelativeLayout.VISIBLE);
			shenghuoMask.setVisibility(RelativeLayout.INVISIBLE);
		} else {
			shenghuoCheck.setVisibility(RelativeLayout.INVISIBLE);
			shenghuoMask.setVisibility(RelativeLayout.VISIBLE);
		}
		if (NewsPrefs.isNewsCategoryEnabled(this, "pic_gaoxiao")) {
			gaoxiaoCheck.setVisibility(RelativeLayout.VISIBLE);
			gaoxiaoMask.setVisibility(RelativeLayout.INVISIBLE);
		} else {
			gaoxiaoCheck.setVisibility(RelativeLayout.INVISIBLE);
			gaoxiaoMask.setVisibility(RelativeLayout.VISIBLE);
		}

		// ViewPager
		newsPager.setOnPageChangeListener(new NewsPageChangeListener(this));
		// Every click listener points at this activity, so a new clickable view also needs a
		// matching case in onClick.
		settingButton.setOnClickListener(this);
		logoView.setOnClickListener(this);
		loadingText.setOnClickListener(this);
		classButton.setOnClickListener(this);
		guoneiButton.setOnClickListener(this);
		kejiButton.setOnClickListener(this);
		jingjiButton.setOnClickListener(this);
		guojiButton.setOnClickListener(this);
		tiyuButton.setOnClickListener(this);
		yuleButton.setOnClickListener(this);
		shenghuoButton.setOnClickListener(this);
		gaoxiaoButton.setOnClickListener(this);
		findViewById(R.id.shezhi).setOnClickListener(this);
		scrollToTopLayout.setOnTouchListener(new NewsTouchListener(this));

		// The first load runs through the local task with no time and feedFirst set; it is started
		// before the lock service and the update check.
		loadNews(null, true);

		// Start screen lock service
		if (NewsPrefs.isOpenLock(this)) {
			// Writes true to the same setting that was just read as enabled.
			NewsPrefs.setOpenLock(appContext, true);
			// The intent is created lazily and kept in the field, so later starts reuse it.
			if (serviceIntent == null) {
				serviceIntent = new Intent(appContext, ScreenService.class);
			}
			appContext.startService(serviceIntent);
		}

		UpdateManager.getInstance(ViewPagerNewsActivity.this).setContext(this);
		// Setting the context first and then calling checkUpdate on the same shared instance
		// passes this activity to the update check; the result is delivered to a
		// ViewPagerNewsCallback.
		UpdateManager.getInstance(ViewPagerNewsActivity.this).checkUpdate(
				true, new ViewPagerNewsCallback(this), true, true);
		newsApi.updateIfOutdated();

		IntentFilter filter = new IntentFilter();
		// Listens for the platform's connectivity-change broadcast; the receiver is the instance
		// created with this activity.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectivityReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onCreate registered; the field is assigned when the
		// activity is constructed.
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
	}

	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(
			this);

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.log(TAG, "onNewIntent");
		// A new intent may arrive before the views exist; refreshNews is only sent once newsPager
		// has been bound, which also means newsApi and progressWheel are set.
		if (newsPager != null) {
			refreshNews();
		}
	}
}
