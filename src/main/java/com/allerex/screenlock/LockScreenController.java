/*
 * Drives the lock screen: it inflates the lock layout, hands it to LockScreenManager, and wires
 * the news pager, scroll view, notification strip and missed-call listeners to small listener
 * classes that reach back into its package-private fields. News flows from NewsFetcher into the
 * database, and reloadNews queries up to 20 recent items into newsList, which the pager adapter,
 * page listener and LockScreenHandler all index by position. updateHandler serves page-read and
 * missed-call messages, while timeoutHandler receives the 1100 notification timeout that the close
 * methods and each new notification cancel. refreshBackground sets the wallpaper and locks; the
 * close methods unlock.
 */
package com.allerex.screenlock;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allerex.db.DatabaseManager;
import com.allerex.db.query.DbOperations;
import com.allerex.db.query.SelectQuery;
import com.allerex.screenlock.adapter.LockPagerAdapter;
import com.allerex.screenlock.download.AppConfig;
import com.allerex.screenlock.download.AsyncImageLoader;
import com.allerex.screenlock.download.BitmapDecoder;
import com.allerex.screenlock.download.CameraLauncher;
import com.allerex.screenlock.download.CommonUtils;
import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.download.NewsFetcher;
import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.download.TimeFormatter;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.views.AlwaysMarqueeTextView;
import com.allerex.screenlock.views.CustomLockScrollView;
import com.allerex.screenlock.views.DigitalClock;
import com.allerex.screenlock.views.NewsGuideViews;
import com.allerex.screenlock.views.PageChangeListener;
import com.allerex.screenlock.views.UrlBrowserView;
import com.allerex.screenlock.views.ViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LockScreenController implements View.OnClickListener {
	String TAG = LockScreenController.class.getSimpleName();

	/**
	 * Shared across instances; incremented each time an app or missed-call notification finishes
	 * sliding in, and reset to zero when the notification is dismissed.
	 */
	public static int notificationCount = 0;

	private LockScreenManager lockManager;
	/**
	 * Inflated lock layout; also the parent that the URL browser and the news guide overlay are
	 * added to and removed from.
	 */
	RelativeLayout rootView;

	ViewPager newsPager;

	private RelativeLayout parentLayout;
	private TextView dateView;
	private DigitalClock timeView;
	private ImageView backgroundView;
	ImageView notificationIcon;
	TextView notificationTitle, notificationText;
	AlwaysMarqueeTextView notificationContent;
	private ImageView cameraButton;
	private Button openButton;

	private ImageView scrollToTopIcon;
	private View scrollToTopLayout;
	View notificationView, newsDetailButton;

	CustomLockScrollView lockScrollView;

	private LockPagerAdapter newsAdapter;

	UrlBrowserView urlBrowser;

	/**
	 * Serves message 100 (page read) and message 1 (missed call) through LockScreenHandler;
	 * LockScrollListener also posts delayed runnables on it.
	 */
	Handler updateHandler = new LockScreenHandler(this);

	/**
	 * Last pager position counted as a forward move by LockNewsPageChangeListener; reset to 0
	 * whenever reloadNews rebuilds the pager.
	 */
	int currentPage = 0;

	private AsyncImageLoader asyncImageLoader;
	NewsDetailController newsPresenter;

	private PageChangeListener pageChangeListener = new LockNewsPageChangeListener(
			this);

	NewsFetcher newsFetcher;
	Context context;
	/**
	 * Receives the delayed 1100 message that NotificationAnimationListener schedules after a
	 * notification slides in.
	 */
	Handler timeoutHandler = new LockHandler(this);

	/**
	 * Items shown in the pager, in pager order; null or empty means the pager is hidden.
	 * reloadNews replaces it wholesale.
	 */
	List<NewsBean_LockPage> newsList;
	/**
	 * currentIndex counts forward page moves modulo the list size, starting at -1, and reloadNews
	 * uses it to rotate the fallback list; tapCount is cleared by each pager scroll.
	 */
	int currentIndex = -1, tapCount = 0;
	/**
	 * Screen height relative to a 640-pixel baseline, e.g. 1280 pixels gives 2.0.
	 */
	float density;
	/**
	 * guideShown keeps reloadNews from adding the news guide overlay again until
	 * NewsGuideDismissListener clears it.
	 */
	boolean closedForCall, guideShown = false;

	/**
	 * Builds the whole lock view tree once and registers its listeners. It also starts a 20-item
	 * head news request with no callback, so nothing is reloaded when that request completes.
	 */
	public LockScreenController(Context context) {
		super();
		this.context = context;

		asyncImageLoader = new AsyncImageLoader();

		if (newsFetcher == null) {
			newsFetcher = new NewsFetcher(context);
		}
		newsFetcher.requestHeadNews(context, 20, null);

		float screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		density = 1.0f * screenHeight / 640;

		rootView = (RelativeLayout) View.inflate(context, R.layout.lockscreen,
				null);

		lockManager = LockScreenManager.getInstance(context);
		lockManager.attachView(rootView);
		// views
		openButton = (Button) rootView
				.findViewById(R.id.btn_open);
		cameraButton = (ImageView) rootView
				.findViewById(R.id.iv_camera);
		dateView = (TextView) rootView
				.findViewById(R.id.digitalClock_Date);
		timeView = (DigitalClock) rootView
				.findViewById(R.id.digitalClock_Time);
		parentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_parent);
		backgroundView = (ImageView) rootView
				.findViewById(R.id.iv_lockbg);
		scrollToTopIcon = (ImageView) rootView
				.findViewById(R.id.indicate_scroll2top);
		scrollToTopLayout = rootView
				.findViewById(R.id.layout_indicate_scroll2top);
		backgroundView.setBackgroundResource(R.drawable.lock_default_bg);
		// The tag holds the resource id as an Integer, not a String, so the first
		// refreshBackground call always loads the configured wallpaper.
		backgroundView.setTag(R.drawable.lock_default_bg);
		timeView.setTargetView(dateView);

		newsDetailButton = rootView.findViewById(R.id.btn2NewsDetail);
		// news pages

		newsPager = (ViewPager) rootView.findViewById(R.id.newsViewPager);
		newsPager.setOnPageChangeListener(pageChangeListener);
		newsPager.init();

		CommonUtils.setTypeface(context,
				"fonts/HELVETICA_LT_33_THIN_EXTENDED.TTF", timeView);

		lockScrollView = (CustomLockScrollView) rootView
				.findViewById(R.id.scrollView);

		lockScrollView.setScrollListener(new LockScrollListener(this));
		lockScrollView.setImageView(cameraButton);
		lockScrollView.setLockView(scrollToTopLayout);

		// views listeners

		newsDetailButton.setOnClickListener(this);
		openButton.setVisibility(View.GONE);
		// The detail controller gets the pager, the root view and this controller, and shares the
		// image loader later given to the pager adapter.
		newsPresenter = new NewsDetailController(newsPager, rootView,
				LockScreenController.this, context, asyncImageLoader);

		notificationView = rootView.findViewById(R.id.notification_view);
		notificationIcon = (ImageView) notificationView
				.findViewById(R.id.notification_icon);
		notificationTitle = (TextView) notificationView
				.findViewById(R.id.notification_title);
		notificationContent = (AlwaysMarqueeTextView) notificationView
				.findViewById(R.id.notification_content);
		notificationText = (TextView) rootView
				.findViewById(R.id.notification_text);
		notificationText.setVisibility(View.INVISIBLE);
		// missed call listeners
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Call state changes and call log inserts both reach this controller through helper
		// listeners; the observer is registered with notifyForDescendants false, so it watches
		// only the calls URI itself.
		manager.listen(new MissedCallPhoneStateListener(this),
				PhoneStateListener.LISTEN_CALL_STATE);

		CallLogObserver clo = new CallLogObserver(LockScreenController.this,
				context.getApplicationContext());
		ContentResolver cr = context.getContentResolver();
		cr.registerContentObserver(CallLog.Calls.CONTENT_URI,
				false, clo);

	}

	private boolean getBooleanPref(String key) {
		return NewsPrefs.isNewsCategoryEnabled(context, key);
	}

	/**
	 * Collects the labels of enabled news categories in a fixed order. The result feeds the
	 * news_type IN filter of reloadNews, so when no category is enabled an empty array is passed
	 * to that filter.
	 */
	private String[] getNewsTypes() {

		List<String> classname = new ArrayList<String>();

		if (getBooleanPref("pic_guonei")) {
			classname.add("国内");
			Log.i("111", "faaaaa is " + classname.get(0));
		}

		if (getBooleanPref("pic_keji")) {
			classname.add("科技");
		}
		if (getBooleanPref("pic_jingji")) {
			classname.add("经济");
		}
		if (getBooleanPref("pic_guoji")) {
			classname.add("国际");
		}
		if (getBooleanPref("pic_tiyu")) {
			classname.add("体育");
		}
		if (getBooleanPref("pic_yule")) {
			classname.add("娱乐");
		}
		if (getBooleanPref("pic_shenghuo")) {
			classname.add("生活");
		}
		if (getBooleanPref("pic_gaoxiao")) {
			classname.add("搞笑");
		}

		int indexNow = classname.size();
		String[] classnameLast = classname
				.toArray(new String[indexNow]);
		Log.i("111", "classname is " + classnameLast.length + " and size is "
				+ indexNow);

		return classnameLast;
	}

	/**
	 * Shows an app notification slide-in only while locked. The app's icon and label come from
	 * PackageManager, the given title becomes the scrolling content, and clicking either the row
	 * or the text fires the PendingIntent through helper listeners. An unknown package throws
	 * NameNotFoundException, which is logged, and nothing is shown.
	 */
	public final void showNotification(PendingIntent intent, String title,
			String packageName, boolean isScreenOn) {
		if (lockManager.isLocked()) {

			try {
				// Drops any 1100 timeout still pending from an earlier notification before this
				// one is animated in.
				timeoutHandler.removeMessages(1100);

				PackageManager mPm = context.getPackageManager();
				ApplicationInfo info = mPm.getApplicationInfo(packageName, 0);
				Drawable icon = info.loadIcon(mPm);
				notificationIcon.setImageDrawable(icon);
				String appName = info.loadLabel(mPm).toString();
				notificationTitle.setText(appName);
				notificationContent.setText(title);
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.push_down_in);
				Logger.log("isScreenOn:" + isScreenOn);
				// When the screen was off, the slide-in waits 200 ms, the same offset the
				// missed-call notification always uses.
				if (!isScreenOn)
					animation.setStartOffset(200);
				animation
						.setAnimationListener(new NewsAnimationListener(this));
				notificationView.startAnimation(animation);
				notificationView.findViewById(R.id.notification_rl)
						.setOnClickListener(
								new PendingIntentClickListener(this, intent));
				notificationText
						.setOnClickListener(new PendingIntentTapListener(this,
								intent));

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Only one browser exists at a time: while urlBrowser is non-null, later calls are ignored
	 * rather than loading the new URL.
	 */
	public final void showUrl(String url) {
		if (urlBrowser == null) {
			urlBrowser = new UrlBrowserView(context);
			urlBrowser.loadUrl(url, new UrlBrowserListener(this));
			rootView.addView(urlBrowser);
		}
	}

	/**
	 * Keeps the local news store fresh, then fetches only what is needed. On a new calendar day it
	 * purges news uploaded before yesterday's start. If the last load is older than the configured
	 * hours, it requests a full 20 and stops; otherwise it requests 20 minus the unread count. The
	 * callback reloads the pager only when refreshImmediately is true.
	 */
	public final void loadNews(boolean refreshImmediately) {
		int unreadCount = 0;

		List<NewsBean_LockPage> newsListUnread;

		// The date is stored as yyyy-MM-dd, so the purge runs on the first call whose date string
		// differs from the stored one.
		String date = NewsPrefs.getLockNewsDate(context);
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateNow = sdf.format(d);

		if (!dateNow.equals(date)) {

			DatabaseManager
					.getInstance(context)
					.execute(
							DbOperations
									.delete(NewsBean_LockPage.class)
									.where("news_uploadtime",
											"<",
											TimeFormatter
													.getYesterdayStartMillis()));
			NewsPrefs.setLockNewsDate(context, dateNow);

		}

		long currentTime = System.currentTimeMillis();
		long lastTime = NewsPrefs.getNewsLoadTime(context);
		long delta = currentTime - lastTime;
		// Hours to milliseconds: with 2 hours, checkPoint is 7,200,000, so a last load 2.5 hours
		// ago (9,000,000 ms) triggers a full refresh.
		long checkPoint = 3600000L * NewsPrefs.getNewsOutDateHours(context);

		if (delta > checkPoint) {
			Logger.log("ScreenLock", "news updating");
			newsFetcher.requestHeadNews(context, 20, new NewsRefreshCallback(this, refreshImmediately));
			return;
		}

		newsListUnread = DatabaseManager.getInstance(context).query(
				DbOperations.select(NewsBean_LockPage.class)
						.where("isUserLooked", "=", false)
						.orderBy("news_uploadtime"));
		if (newsListUnread != null)
			unreadCount = newsListUnread.size();

		// Example: 15 unread items lead to a request for 5; 20 or more request nothing.
		if (unreadCount < 20) {
			Logger.log("ScreenLock", "news updating");
			newsFetcher.requestHeadNews(context, (20 - unreadCount), new NewsRefreshCallback(this, refreshImmediately));
		}
	}

	/**
	 * The close methods differ only in how LockScreenManager unlocks. Each returns whether the
	 * screen was locked and, only in that case, hides the notification and drops the pending 1100
	 * timeout; when not locked they do nothing and return false.
	 */
	public final boolean closeIfOpen() {
		boolean isLocked = lockManager.isLocked();

		if (isLocked) {
			lockManager.unlock();
		}
		if (isLocked) {
			notificationView.setVisibility(View.INVISIBLE);
			timeoutHandler.removeMessages(1100);
		}
		return isLocked;
	}

	/**
	 * withSound and listener go straight to unlockWithCallback; callers such as the news swipe
	 * pass a listener to start work after the unlock.
	 */
	public final boolean closeWithCallback(boolean withSound, UnlockListener listener) {
		boolean isLocked = lockManager.isLocked();
		if (isLocked) {
			lockManager.unlockWithCallback(withSound, listener);
		}
		if (isLocked) {
			notificationView.setVisibility(View.INVISIBLE);
			timeoutHandler.removeMessages(1100);
		}
		return isLocked;
	}

	/**
	 * Same as closeWithCallback but unlocks through unlockWithoutSound, with no listener.
	 */
	public final boolean closeWithFlip() {
		boolean isLocked = lockManager.isLocked();
		if (isLocked) {
			lockManager.unlockWithoutSound();
		}
		if (isLocked) {
			notificationView.setVisibility(View.INVISIBLE);
			timeoutHandler.removeMessages(1100);
		}
		return isLocked;
	}

	/**
	 * Shows the chosen wallpaper, then locks and resets the scroll view, so the lock screen
	 * appears with its current background. The image view's tag records the built-in id or file
	 * path last shown, so an unchanged choice is not loaded again.
	 */
	public final void refreshBackground() {
		Bitmap bg = null;

		if (NewsPrefs.isBuiltInWallpaper(context)) {
			String bgResId = NewsPrefs.getWallPagerId(context);
			if (!(backgroundView.getTag() instanceof String)
					|| !bgResId.equals(backgroundView.getTag())) {
				// The bundled default is a drawable resource; other built-in ids load as JPEG
				// files from the wallpager assets folder through Universal Image Loader.
				if ("lock_default_bg".equals(bgResId)) {
					backgroundView.setImageResource(R.drawable.lock_default_bg);
				} else {
					ImageLoader.getInstance().displayImage(
							"assets://wallpager/" + bgResId + ".jpg",
							backgroundView);
					backgroundView.setTag(bgResId);
				}
			}
		} else {
			String input = NewsPrefs.getWallPagerPath(context);
			if (!(backgroundView.getTag() instanceof String)
					|| !input.equals(backgroundView.getTag())) {
				// Custom wallpapers are decoded from the stored file path whenever that path
				// differs from the tag.
				bg = BitmapDecoder.decodeFile(input);
				backgroundView.setImageBitmap(bg);

				backgroundView.setTag(input);
			}
		}

		// Locking comes after the background is set, so the new wallpaper is already in place when
		// the screen locks.
		lockManager.lock();
		lockScrollView.reset();

	}

	/**
	 * Camera launches the camera before a silent unlock; the open button unlocks with sound. The
	 * detail button hides itself and opens the current pager item's detail, or shows a toast when
	 * the pager has no news at that position.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_camera:
			CameraLauncher.launchCamera(context);
			closeWithCallback(false, null);
			break;
		case R.id.btn_open:
			closeWithCallback(true, null);
			break;
		case R.id.btn2NewsDetail:
			v.setVisibility(View.GONE);
			// No news on the pager's current page: the "more" page, or no news at all.
			if (newsList == null || newsPager.getCurrentItem() >= newsList.size()) {
				Toast.makeText(context, "新闻已看过", Toast.LENGTH_LONG).show();
			} else {
				showCurrentNews();
			}
			break;

		}
	}

	/**
	 * Requires newsList to hold an item at the pager's current position; onClick checks this, and
	 * any other caller must too.
	 */
	public final void showCurrentNews() {
		newsPresenter.setNews(newsList.get(newsPager.getCurrentItem()));
		newsPresenter.showDetail(true);
	}

	/**
	 * Inflates the extra pager page; a double tap on it runs HideViewAction through
	 * DoubleTapTouchListener.
	 */
	public final View createMoreView() {
		View moreview = View.inflate(context, R.layout.lockscreen_moreview,
				null);
		moreview.findViewById(R.id.moreview);

		View.OnTouchListener l = new DoubleTapTouchListener(this, new HideViewAction(
				this));

		moreview.setOnTouchListener(l);
		return moreview;

	}

	/**
	 * Marks the first item of newsList, not the pager's current one. In debug mode the row is
	 * deleted instead of flagged, matching the debug handling in LockScreenHandler. Update
	 * failures are logged and swallowed.
	 */
	public final void markCurrentNewsRead() {

		if (newsList != null && newsList.size() > 0) {
			NewsBean_LockPage n = newsList.get(0);
			if (AppConfig.debugMode) {
				DatabaseManager.getInstance(context).execute(
						DbOperations.delete(NewsBean_LockPage.class).where(
								"news_id", "=",
								n.getNews_id()));
			} else {
				try {
					n.setUserLooked(true);
					DatabaseManager.getInstance(context).execute(
							DbOperations.update(n, "isUserLooked").where(
									"news_id", "=",
									n.getNews_id()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Rebuilds newsList and the pager from the database. Outside debug mode it takes up to 20
	 * unread items since yesterday's start in the enabled categories, oldest upload first, and
	 * tops up with read ones. If none are unread, it falls back to all such items, rotated past
	 * currentIndex. It then shows the first item's detail, adds the guide overlay once and closes
	 * any open URL browser; with no news, the pager and detail button are hidden.
	 */
	public final void reloadNews() {

		newsFetcher.updateIfOutdated();

		SelectQuery sq = null;

		// Debug mode ignores the read flag, since debug handling deletes viewed rows rather than
		// flagging them.
		if (AppConfig.debugMode) {

			if (getNewsTypes().length == 7) {
				sq = DbOperations
						.select(NewsBean_LockPage.class)
						.where("news_uploadtime",
								">=",
								TimeFormatter.getYesterdayStartMillis())
						.and("news_type", "in",
								getNewsTypes()).orderBy("news_uploadtime")
						.limit(20);

			} else {

				sq = DbOperations
						.select(NewsBean_LockPage.class)
						.where("news_uploadtime",
								">=",
								TimeFormatter.getYesterdayStartMillis())
						.and("news_type", "in",
								getNewsTypes()).orderBy("news_uploadtime")
						.limit(20);

			}
		} else {
			getNewsTypes();
			sq = DbOperations.select(NewsBean_LockPage.class)
					.whereIn("isUserLooked = ? and news_uploadtime >= ? ",
							false, TimeFormatter.getYesterdayStartMillis())
					.and("news_type", "in",
							getNewsTypes()).orderBy("news_uploadtime").limit(20);

		}

		newsList = DatabaseManager.getInstance(context).query(sq);

		if (newsList != null && newsList.size() > 0) {
			// Unread items were found, so the rotation index restarts.
			currentIndex = -1;
			// Example: 12 unread items give a limit of 8 read items, appended after the unread
			// ones.
			if (newsList.size() < 20) {

				getNewsTypes();
				sq = DbOperations.select(NewsBean_LockPage.class)
						.whereIn("isUserLooked = ? and news_uploadtime >= ? ",
								true, TimeFormatter.getYesterdayStartMillis())
						.and("news_type", "in",
								getNewsTypes()).orderBy("news_uploadtime")
						.limit(20 - newsList.size());

				List<NewsBean_LockPage> readed = DatabaseManager.getInstance(
						context).query(sq);
				newsList.addAll(readed);
			}
		} else {
			getNewsTypes();
			sq = DbOperations
					.select(NewsBean_LockPage.class)
					.where("news_uploadtime",
							">=",
							TimeFormatter.getYesterdayStartMillis())
					.and("news_type", "in",
							getNewsTypes()).orderBy("news_uploadtime")
					.limit(20);

			newsList = DatabaseManager.getInstance(context).query(sq);
			if (newsList != null && newsList.size() > 0) {
				// An index beyond the new list restarts the rotation.
				if (currentIndex > newsList.size() - 1) {
					currentIndex = -1;
				}
				// rotate the list so it starts after the last shown item
				if (currentIndex >= 0) {
					// tmp is a view of the old list, which is not modified afterwards, so it stays
					// valid for addAll. Example: 5 items and currentIndex 1 give items 2, 3, 4,
					// then 0, 1, and currentIndex then becomes 2.
					List<NewsBean_LockPage> tmp = newsList.subList(0,
							currentIndex + 1);
					newsList = new ArrayList<NewsBean_LockPage>(newsList
							.subList(currentIndex + 1, newsList.size()));
					newsList.addAll(tmp);
				}

				// Advances the index by one with wraparound: from the last position it returns to
				// 0.
				currentIndex = currentIndex
						+ 1 > newsList.size() - 1 ? 0 : currentIndex + 1;
			} else
				currentIndex = -1;
		}

		if (newsList != null && newsList.size() > 0) {
			newsPager.setVisibility(View.VISIBLE);
			newsPresenter.hideDetail();
			newsAdapter = new LockPagerAdapter(context, asyncImageLoader,
					LockScreenController.this, newsList);
			newsPager.setAdapter(newsAdapter);
			newsAdapter.notifyDataSetChanged();
			// The pager always restarts at page 0, so currentPage is reset to keep forward-move
			// counting consistent.
			newsPager.setCurrentItem(0, false);

			currentPage = 0;

			// Shown only while the NewsPrefs guide flag is set; dismissing the overlay clears that
			// flag.
			if (NewsPrefs.isNewsGuide(context) && !guideShown) {

				final NewsGuideViews ngv = new NewsGuideViews(context);
				ngv.setOnClickListener(new NewsGuideClickListener(this));
				ngv.experienceButton.setOnClickListener(new NewsGuideDismissListener(this, ngv));
				rootView.addView(ngv);
				guideShown = true;
			}

			if (newsList != null && newsList.size() > 0) {
				newsPresenter.setNews(newsList.get(0));
				newsPresenter.showDetail(false);
			}

		} else {
			if (newsPager.isShown())
				newsPager.setVisibility(View.GONE);
			if (newsDetailButton.isShown())
				newsDetailButton.setVisibility(View.GONE);

		}

		// The browser is closed on every reload, and clearing urlBrowser lets showUrl open a new
		// one.
		try {
			if (urlBrowser != null) {
				rootView.removeView(urlBrowser);
				urlBrowser = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			urlBrowser = null;
		}
	}

	public final LockScreenManager getLockManager() {
		return lockManager;
	}

}
