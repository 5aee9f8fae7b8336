/*
 * Tests the news screens, the fetcher and its helpers against a NewsServer that one class-wide
 * setup starts and another stops. Each test works on the static server and its requests list,
 * which is cleared before each test. Tests that stop the server build a new one in a finally block
 * so later tests still have one. Holding the server's monitor keeps its replies back, which lets a
 * test see the screen's state before a reply lands. The await helper pumps the main looper until a
 * condition holds, so background loads and their posted results can finish.
 */
package com.allerex.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.allerex.db.DatabaseManager;
import com.allerex.screenlock.adapter.NewsListAdapter;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.beans.NewsStatus;
import com.allerex.screenlock.download.NewsFetcher;
import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.download.NewsServer;
import com.allerex.screenlock.download.TimeFormatter;
import com.stats.agent.common.IdUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The news reader's jobs against the news server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsReaderTest {

	/**
	 * The cid parameter sent with the default category choice; disabling pic_guonei drops the 10
	 * and enabling pic_gaoxiao appends 25, as the drawer and cid tests check.
	 */
	private static final String SEVEN = "cid=10,6,2,11,1,3,13";
	/**
	 * Shared by every test in the class; a test that stops it replaces it before returning.
	 */
	private static NewsServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final KeepDefaultHandler defaultHandler = new KeepDefaultHandler();

	@BeforeClass
	public static void startServer() throws Exception {
		server = new NewsServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void clearRequests() {
		// Cleared so that requested() only sees URLs sent during the current test.
		server.requests.clear();
	}

	/** Runs the main looper until the server's replies and the tasks have done what is awaited. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 1000 rounds of a looper pass plus a 10 ms sleep, about ten seconds, before the
		// final assert fails the test.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean requested(String part) {
		// Locks the same monitor the tests hold to keep replies back, while it scans the recorded
		// request URLs for a substring.
		synchronized (server) {
			for (String r : server.requests) {
				if (r.contains(part)) {
					return true;
				}
			}
			return false;
		}
	}

	private ViewPagerNewsActivity newsScreen() throws InterruptedException {
		ViewPagerNewsActivity a = Robolectric.buildActivity(ViewPagerNewsActivity.class).setup().get();
		// The first page is 20 items (pagesize=20), and the hidden progress wheel means the load
		// has finished.
		await(() -> a.newsList.size() == 20 && !a.progressWheel.isShown());
		return a;
	}

	/** A horizontal fling across the screen, as the activity's gesture detector sees it. */
	private static void fling(Activity a, float fromX, float toX) {
		// Down, halfway move and up within 20 ms; 250 to 50 swipes left and loads more at the last
		// item, while 50 to 250 swipes right and refreshes at the first.
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	private static void tap(Activity a, float x, float y) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Inserts a NewsBean whose title is "stored " plus the id, with the given type and an upload
	 * time string in milliseconds, so it is there before a screen loads.
	 */
	private NewsBean stored(String id, String type, String uploadTime) {
		NewsBean bean = new NewsBean((String) null);
		bean.setNews_id(id);
		bean.setNews_title("stored " + id);
		bean.setNews_content("content " + id);
		bean.setNews_type(type);
		bean.setNews_uploadtime(uploadTime);
		DatabaseManager.getInstance(app).insert(bean);
		return bean;
	}

	/**
	 * Returns the resource id the view's background was inflated from, so it can be compared with
	 * R.drawable icons.
	 */
	private static int backgroundRes(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Only attached pages are pager children, so this finds the child tagged with newsList's item
	 * at index or fails.
	 */
	private static View page(ViewPagerNewsActivity a, int index) {
		for (int i = 0; i < a.newsPager.getChildCount(); i++) {
			View child = a.newsPager.getChildAt(i);
			if (a.newsList.get(index).equals(child.getTag())) {
				return child;
			}
		}
		throw new AssertionError("no page " + index);
	}

	// Job 1
	@Test
	public void opensWithStoredNewsThenRefreshesAndTheHeaderFollowsThePage() throws Exception {
		// The stored item is the only news before the server replies, so it fills the header.
		stored("s1", "体育", "1400000000000");
		ViewPagerNewsActivity a;
		// holding the server's lock keeps its replies back while the stored news show
		synchronized (server) {
			a = Robolectric.buildActivity(ViewPagerNewsActivity.class).setup().get();
			await(() -> a.adapter != null);
			assertEquals("stored s1", a.newsTitle.getText().toString());
			assertEquals(R.drawable.news_tiyu, backgroundRes(a.newsTypeIcon));
		}

		await(() -> a.newsList.size() == 20);
		// The first request asks for page size 20, act down and marktime 0 with the default
		// categories.
		assertTrue(requested("/news/list?pagesize=20&act=down&marktime=0&" + SEVEN));
		assertEquals("高铁新线今日开通", a.newsTitle.getText().toString());
		assertEquals(R.drawable.news_guonei, backgroundRes(a.newsTypeIcon));
		assertEquals(20, a.newsPager.getAdapter().getCount());
		// Idling after the page change lets the header update and currentIndex follow.
		a.newsPager.setCurrentItem(1);
		idle();
		assertEquals("国产芯片取得新突破", a.newsTitle.getText().toString());
		assertEquals(R.drawable.news_keji, backgroundRes(a.newsTypeIcon));
		assertEquals(1, a.currentIndex);
	}

	// Job 2
	@Test
	public void flingsRefreshAndLoadOlderNewsByMarktime() throws Exception {
		ViewPagerNewsActivity a = newsScreen();
		// Upload times are millisecond strings.
		String last = a.newsList.get(19).getNews_uploadtime();
		a.newsPager.setCurrentItem(19);
		idle();
		fling(a, 250, 50);
		// The next page from the server brings four more items, 20 to 24.
		await(() -> a.newsList.size() == 24 && !a.progressWheel.isShown());
		// the server's times are seconds: the last item's time without its three added digits
		assertTrue(requested("act=up&marktime=" + last.substring(0, last.length() - 3) + "&" + SEVEN));
		// The pager moves to index 20, the first of the newly loaded items.
		assertEquals(20, a.newsPager.getCurrentItem());

		a.newsPager.setCurrentItem(23);
		idle();
		fling(a, 250, 50);
		// A second load-more at the end gets nothing new and toasts instead, so the list stays at
		// 24.
		await(() -> "没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(24, a.newsList.size());

		a.newsPager.setCurrentItem(0);
		idle();
		server.requests.clear();
		fling(a, 50, 250);
		// A refresh replaces the list, so it is back to 20 items.
		await(() -> a.newsList.size() == 20 && "已更新到最新数据".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(requested("act=down&marktime=0&" + SEVEN));

		server.requests.clear();
		a.findViewById(R.id.iv_logo).performClick();
		// Tapping the logo shows the wheel at once, before the request goes out.
		assertTrue(a.progressWheel.isShown());
		await(() -> requested("act=down&marktime=0") && !a.progressWheel.isShown());
	}

	// Job 2, the server down
	@Test
	public void withTheServerDownRefreshToastsAndLoadMoreFallsBackToStoredNews() throws Exception {
		stored("s1", "国内", "1400000000000");
		ViewPagerNewsActivity a = newsScreen();
		// The finally block builds a new server even if an assert fails, so later tests still have
		// one.
		server.stop();
		try {
			a.newsPager.setCurrentItem(19);
			idle();
			fling(a, 250, 50);
			// With the server unreachable, load-more appends stored news, so s1 becomes item 20
			// and a network error toast shows.
			await(() -> a.newsList.size() == 21);
			assertEquals("s1", a.newsList.get(20).getNews_id());
			assertEquals("网络错误", ShadowToast.getTextOfLatestToast());

			// Cleared so that the await below waits for a new toast and not the earlier one.
			ShadowToast.reset();
			a.findViewById(R.id.iv_logo).performClick();
			await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()) && !a.progressWheel.isShown());
			// The list is not empty, so the retry text stays hidden.
			assertFalse(a.loadingText.isShown());
		} finally {
			server = new NewsServer();
		}
	}

	// Job 2 with nothing to show, and the network coming back
	@Test
	public void anEmptyScreenShowsTheRetryTextUntilTheNetworkComesBack() throws Exception {
		server.stop();
		ViewPagerNewsActivity a;
		try {
			a = Robolectric.buildActivity(ViewPagerNewsActivity.class).setup().get();
			// There is no server and nothing stored, so the retry text shows and no adapter is
			// made.
			await(() -> a.loadingText.isShown() && !a.progressWheel.isShown());
			assertNull(a.adapter);
		} finally {
			server = new NewsServer();
		}
		// A connectivity broadcast makes the screen load again from the new server.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await(() -> a.newsList.size() == 20);
		assertFalse(a.loadingText.isShown());
	}

	// Job 3
	@Test
	public void theDrawerChangesTheCategoriesSentAndShown() throws Exception {
		ViewPagerNewsActivity a = newsScreen();
		// Opens the category drawer; the visible check mark means pic_guonei is enabled.
		a.findViewById(R.id.class_tanchu).performClick();
		View guoneiCheck = a.findViewById(R.id.pic_gouxuan1);
		assertTrue(guoneiCheck.isShown());
		// closing with the same choice loads nothing
		a.findViewById(R.id.pic_guonei).performClick();
		assertFalse(guoneiCheck.isShown());
		assertTrue(a.findViewById(R.id.pic_mengban1).isShown());
		assertFalse(NewsPrefs.isNewsCategoryEnabled(a, "pic_guonei"));
		server.requests.clear();
		// A tap outside the drawer closes it, and the changed choice sends a request with 10
		// removed from the cid.
		tap(a, 300, 300);
		await(() -> requested("act=down&marktime=0&cid=6,2,11,1,3,13") && !a.progressWheel.isShown());
		for (NewsBean bean : a.newsList) {
			assertFalse(bean.getNews_type().equals("国内"));
		}

		a.findViewById(R.id.class_tanchu).performClick();
		// Five more categories go off; turning off pic_shenghuo, the last one left, is refused
		// with a toast and it stays enabled and checked.
		for (int id : new int[] { R.id.pic_keji, R.id.pic_jingji, R.id.pic_guoji, R.id.pic_tiyu, R.id.pic_yule }) {
			a.findViewById(id).performClick();
		}
		a.findViewById(R.id.pic_shenghuo).performClick();
		assertEquals("请至少选择一个分类", ShadowToast.getTextOfLatestToast());
		assertTrue(NewsPrefs.isNewsCategoryEnabled(a, "pic_shenghuo"));
		assertTrue(a.findViewById(R.id.pic_gouxuan7).isShown());
		a.findViewById(R.id.shezhi).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	// Job 4
	@Test
	public void tappingACardMarksItReadAndOpensItsDetailAndSource() throws Exception {
		ViewPagerNewsActivity a = newsScreen();
		a.newsPager.setCurrentItem(1);
		idle();
		NewsBean bean = a.newsList.get(1);
		// Tapping the page stores one NewsStatus for the shown item, with isUserLooked set, and
		// opens the detail screen.
		page(a, 1).performClick();
		List<NewsStatus> read = DatabaseManager.getInstance(app).queryAll(NewsStatus.class);
		assertEquals(Arrays.asList(new NewsStatus(bean.getNews_id())), read);
		assertTrue(read.get(0).isUserLooked());
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());

		NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
		assertEquals("国产芯片取得新突破", ((TextView) d.findViewById(R.id.news_title)).getText().toString());
		assertEquals(TimeFormatter.formatDateTime(Long.parseLong(bean.getNews_uploadtime())),
				((TextView) d.findViewById(R.id.news_time)).getText().toString());
		assertEquals("新芯片功耗降低三成,年内量产。", ((TextView) d.findViewById(R.id.news_detail_content)).getText().toString());
		// the picture keeps the server's 640x360 proportion at the screen's width
		int width = d.getResources().getDisplayMetrics().widthPixels;
		// The height follows the width at 360/640, so a 480-pixel-wide screen gives 270.
		assertEquals(width * 360 / 640, d.picView.getLayoutParams().height);
		await(() -> d.picView.getDrawable() != null);
		// a partner's news (cooperate 1) shows its source page
		assertEquals(bean.getNews_source_url(), shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl());

		// The source link opens UrlBrowserActivity, which loads the same URL.
		d.findViewById(R.id.news_source_url).performClick();
		Intent browse = shadowOf(d).getNextStartedActivity();
		UrlBrowserActivity u = Robolectric.buildActivity(UrlBrowserActivity.class, browse).setup().get();
		assertEquals(bean.getNews_source_url(),
				shadowOf((WebView) u.findViewById(R.id.webrecommend)).getLastLoadedUrl());
	}

	// Job 5
	@Test
	public void pinnedListRefreshesLoadsMoreGreysReadRowsAndOpensTheDetail() throws Exception {
		stored("s1", "国内", "1400000000000");
		// Marks s1 as read, so the pinned list shows it as read before any fetch.
		DatabaseManager.getInstance(app).insert(new NewsStatus("s1", true));
		PinnedNewsListActivity p = Robolectric.buildActivity(PinnedNewsListActivity.class).setup().get();
		await(() -> p.newsList.size() == 1);
		assertTrue(p.newsList.get(0).isUserLooked());

		p.findViewById(R.id.iv_logo).performClick();
		await(() -> p.newsList.size() == 20);
		// The pinned list's request carries no cid, so it does not filter by category.
		assertTrue(requested("/news/list?pagesize=20&act=down&marktime=0"));
		assertFalse(requested("cid="));
		// the fetched news are stored
		assertEquals(21, DatabaseManager.getInstance(app).queryAll(NewsBean.class).size());

		ListAdapter rows = p.listView.getAdapter();
		// The footer of the last row starts a load-more that brings six more items, and its
		// marktime comes from item 19, the last of the refreshed page.
		rows.getView(rows.getCount() - 1, null, p.listView).findViewById(R.id.xlistview_footer_content).performClick();
		await(() -> p.newsList.size() == 26);
		String last = p.newsList.get(19).getNews_uploadtime();
		assertTrue(requested("act=up&marktime=" + last.substring(0, last.length() - 3)));

		p.listView.performItemClick(null, 1, 1);
		assertTrue(p.newsList.get(0).isUserLooked());
		assertEquals(NewsDetailActivity.class.getName(),
				shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		TextView readTitle = (TextView) p.newsAdapter.getView(0, null, p.listView).findViewById(R.id.news_title);
		TextView newTitle = (TextView) p.newsAdapter.getView(1, null, p.listView).findViewById(R.id.news_title);
		// Read rows draw their title grey (153,153,153) and unread rows dark (46,46,46).
		assertEquals(Color.rgb(153, 153, 153), readTitle.getCurrentTextColor());
		assertEquals(Color.rgb(46, 46, 46), newTitle.getCurrentTextColor());
	}

	// Job 6
	@Test
	public void headNewsAreFetchedStoredAndHandedOnAndTheCacheTimeIsKept() throws Exception {
		NewsFetcher fetcher = new NewsFetcher(app);
		List<String> replies = new ArrayList<String>();
		// Each call sends one reply to the callback and stores five NewsBean_LockPage rows; the
		// second call adds five more rather than replacing them, giving 10.
		fetcher.requestHeadNews(app, 5, replies::add);
		await(() -> replies.size() == 1);
		assertTrue(requested("/news/head?uuid=" + IdUtils.getDeviceId(app) + "&pagesize=5"));
		List<NewsBean_LockPage> heads = DatabaseManager.getInstance(app).queryAll(NewsBean_LockPage.class);
		assertEquals(5, heads.size());
		fetcher.requestHeadNews(app, 5, replies::add);
		await(() -> replies.size() == 2);
		assertEquals(10, DatabaseManager.getInstance(app).queryAll(NewsBean_LockPage.class).size());

		// The first call fetches the cache time, storing 12 hours and a nonzero update time; a
		// second call inside that period sends no /news/cachetime request.
		fetcher.updateIfOutdated();
		await(() -> NewsPrefs.getOutDateUpdateTime(app) > 0);
		assertEquals(12, NewsPrefs.getNewsOutDateHours(app));
		server.requests.clear();
		fetcher.updateIfOutdated();
		// The short sleep and idle give a wrongly sent request time to show up before the negative
		// check.
		Thread.sleep(100);
		idle();
		assertFalse(requested("/news/cachetime"));
	}

	// Rules: category ids, the unfiltered first page with all eight, the header's icon for others
	@Test
	public void theCidListsTheChosenCategoriesAndAllEightReadEveryStoredType() throws Exception {
		for (String key : new String[] { "pic_guonei", "pic_keji", "pic_jingji", "pic_guoji", "pic_tiyu", "pic_yule",
				"pic_shenghuo", "pic_gaoxiao" }) {
			NewsPrefs.setNewsCategoryEnabled(app, key, true);
		}
		// An upload time far above the others sorts s1 first, and its type gets the news_qita
		// header icon.
		stored("s1", "其它", "9400000000000");
		ViewPagerNewsActivity a;
		synchronized (server) {
			a = Robolectric.buildActivity(ViewPagerNewsActivity.class).setup().get();
			await(() -> a.adapter != null);
			assertEquals("s1", a.newsList.get(0).getNews_id());
			assertEquals(R.drawable.news_qita, backgroundRes(a.newsTypeIcon));
		}
		// With all eight categories enabled, the cid also carries 25.
		await(() -> requested("cid=10,6,2,11,1,3,13,25") && !a.progressWheel.isShown());

		for (String key : new String[] { "pic_guonei", "pic_keji", "pic_jingji", "pic_guoji", "pic_tiyu", "pic_yule",
				"pic_shenghuo" }) {
			NewsPrefs.setNewsCategoryEnabled(app, key, false);
		}
		// With only pic_gaoxiao left on, the refresh sends cid=25 alone.
		a.refreshNews();
		await(() -> requested("marktime=0&cid=25") && !a.progressWheel.isShown());
		// The comparison ignores order but not content.
		assertTrue(ViewPagerNewsActivity.haveSameElements(Arrays.asList("科技", "国内"), Arrays.asList("国内", "科技")));
		assertFalse(ViewPagerNewsActivity.haveSameElements(Arrays.asList("科技"), Arrays.asList("国内")));
	}

	// Rules: the touch strip opens the shown news as read; a move is no tap
	@Test
	public void theHeaderStripOpensTheShownNewsOnlyOnATap() throws Exception {
		ViewPagerNewsActivity a = newsScreen();
		View strip = a.findViewById(R.id.layout_indicate_scroll2top);
		long t = SystemClock.uptimeMillis();
		// A 30-pixel move between down and up is not a tap, so nothing opens.
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 10, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 40, 10, 0));
		assertNull(shadowOf(a).getNextStartedActivity());
		// A 2-pixel move counts as a tap: it opens item 0, passed as currentNewsBean, and stores
		// one read status.
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 12, 10, 0));
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(a.newsList.get(0), open.getSerializableExtra("currentNewsBean"));
		assertEquals(1, DatabaseManager.getInstance(app).queryAll(NewsStatus.class).size());
	}

	// Rules: merging lists, time formatting
	@Test
	public void listsMergeByIdNewestFirstAndTimesReadRelativeToNow() {
		NewsBean older = new NewsBean((String) null);
		older.setNews_id("a");
		older.setNews_uploadtime("1400000000000");
		NewsBean newer = new NewsBean((String) null);
		newer.setNews_id("b");
		newer.setNews_uploadtime("1500000000000");
		NewsBean again = new NewsBean((String) null);
		again.setNews_id("a");
		again.setNews_uploadtime("1400000000000");
		// The second "a" is dropped as a duplicate id, and the newer time comes first; an empty
		// input gives null, not an empty list.
		assertEquals(Arrays.asList(newer, older), NewsListAdapter.distinctSortedByTime(Arrays.asList(older, newer, again)));
		assertNull(NewsListAdapter.distinctSortedByTime(new ArrayList<NewsBean>()));

		long now = System.currentTimeMillis();
		// Under a minute ago reads as "just now", and so does a time in the future; five minutes
		// ago reads as five minutes; 400 days ago falls back to the full yyyy-MM-dd HH:mm date.
		assertEquals("刚刚", TimeFormatter.formatRelativeTime(app, now - 30 * 1000L));
		assertEquals("刚刚", TimeFormatter.formatRelativeTime(app, now + 3600 * 1000L));
		assertEquals("5分钟前", TimeFormatter.formatRelativeTime(app, now - 5 * 60 * 1000L));
		long longAgo = now - 400L * 24 * 3600 * 1000;
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(longAgo)),
				TimeFormatter.formatRelativeTime(app, longAgo));
	}

	// A first-page local load (a changed category choice) empties the shown list only with its result
	@Test
	public void aFirstPageLocalLoadKeepsTheShownListUntilItsResultArrives() throws Exception {
		ViewPagerNewsActivity a = newsScreen();
		a.findViewById(R.id.class_tanchu).performClick();
		a.findViewById(R.id.pic_guonei).performClick();
		// Closing the drawer with pic_guonei now off starts a local first-page load.
		tap(a, 300, 300);
		// the serial executor reaches this once the load's background part has run
		java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
		// The serial executor runs tasks in order, so this countdown runs only after the load's
		// background part.
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(ran::countDown);
		assertTrue(ran.await(10, java.util.concurrent.TimeUnit.SECONDS));
		// The result has not reached the main looper yet, so the 20 shown items are still there.
		assertEquals(20, a.newsList.size());
		await(() -> requested("act=down&marktime=0&cid=6,2,11,1,3,13") && !a.progressWheel.isShown());
	}

	// A second load-more while the first one is pending sends no second request
	@Test
	public void aSecondLoadMoreWaitsForThePendingOne() throws Exception {
		ViewPagerNewsActivity a = newsScreen();
		a.newsPager.setCurrentItem(19);
		idle();
		// holding the server's lock keeps the first request pending
		synchronized (server) {
			// The server's lock is held, so the first request stays pending while the second call
			// is made.
			a.loadMore();
			a.loadMore();
		}
		await(() -> a.newsList.size() == 24 && !a.progressWheel.isShown());
		Thread.sleep(500);
		idle();
		int ups = 0;
		synchronized (server) {
			for (String r : server.requests) {
				ups += r.contains("act=up") ? 1 : 0;
			}
		}
		// Only one act=up request was sent, and the pager still moved to the first new item.
		assertEquals(1, ups);
		assertEquals(20, a.newsPager.getCurrentItem());
	}

	// A recycled list row bound to an item without picture keeps the placeholder
	@Test
	public void aRecycledRowWithoutPictureDropsThePreviousItemsPendingPicture() throws Exception {
		// Its upload time is one second newer than s1, so it is row 0 and s1 is row 1.
		NewsBean withPicture = new NewsBean((String) null);
		withPicture.setNews_id("p1");
		withPicture.setNews_type("国内");
		withPicture.setNews_uploadtime("1400000001000");
		withPicture.setLogo_img(com.allerex.screenlock.download.AppConfig.serverUrl + "/images/news_blue.png?p1");
		DatabaseManager.getInstance(app).insert(withPicture);
		stored("s1", "国内", "1400000000000");
		PinnedNewsListActivity p;
		View row;
		View fresh;
		// holding the server's lock keeps the picture's load pending while the row is bound again
		synchronized (server) {
			p = Robolectric.buildActivity(PinnedNewsListActivity.class).setup().get();
			await(() -> p.newsList.size() == 2);
			// Row 0 starts a picture load that stays pending; the same view is then bound to s1,
			// which has no picture, and a fresh view is bound to row 0.
			row = p.newsAdapter.getView(0, null, p.listView);
			p.newsAdapter.getView(1, row, p.listView);
			fresh = p.newsAdapter.getView(0, null, p.listView);
		}
		android.widget.ImageView freshPic = (android.widget.ImageView) fresh.findViewById(R.id.news_pic);
		// Once the fresh view shows the picture, the recycled row must still show the placeholder.
		await(() -> pictureRes(freshPic) != R.drawable.image_loading_little);
		Thread.sleep(100);
		idle();
		assertEquals(R.drawable.image_loading_little, pictureRes((android.widget.ImageView) row.findViewById(R.id.news_pic)));
	}

	// Job 6: the cache time's refresh skips a number that is not whole and keeps the chosen wallpaper
	@Test
	public void theCacheTimeRefreshSkipsAPartHourAndKeepsTheChosenWallpaper() throws Exception {
		NewsPrefs.setWallPagerPath(app, "/sdcard/wallpaper.jpg");
		NewsFetcher fetcher = new NewsFetcher(app);
		// A cache time of 1.5 is not whole, so no update time is stored and it stays 0.
		server.setCacheTime("1.5");
		try {
			fetcher.updateIfOutdated();
			await(() -> requested("/news/cachetime"));
			Thread.sleep(300);
			idle();
			assertEquals(0, NewsPrefs.getOutDateUpdateTime(app));
		} finally {
			server.setCacheTime("12");
		}
		// With 12 restored, the refresh stores the hours and leaves the custom wallpaper path
		// chosen, so the built-in wallpaper flag stays false.
		fetcher.updateIfOutdated();
		await(() -> NewsPrefs.getOutDateUpdateTime(app) > 0);
		assertEquals(12, NewsPrefs.getNewsOutDateHours(app));
		assertFalse(NewsPrefs.isBuiltInWallpaper(app));
	}

	/**
	 * Returns the resource id of the image's drawable, to compare with the loading placeholder.
	 */
	private static int pictureRes(android.widget.ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}
}
