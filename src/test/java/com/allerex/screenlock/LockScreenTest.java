/*
 * Drives the lock screen that ScreenService builds under Robolectric, reading its overlay from the
 * views added to the WindowManager. A NewsServer started once per class feeds it head news. Each
 * test locks with a screen-off broadcast, then acts through touch events, clicks, broadcasts,
 * call-log changes or accessibility events. It reads the outcome from overlay visibility, the lock
 * manager's state, sent broadcasts, started activities and the news tables in the database. Work
 * posted to the main looper shows only after idle or idleFor runs it, so every action is followed
 * by one of them before asserting.
 */
package com.allerex.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.allerex.db.DatabaseManager;
import com.allerex.db.query.DbOperations;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.beans.NewsStatus;
import com.allerex.screenlock.beans.PackageGroup;
import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.download.NewsServer;
import com.allerex.screenlock.notification.accessibility.JJLockMsgService;
import com.allerex.screenlock.patternlock.LockSettings;
import com.allerex.screenlock.service.ScreenService;
import com.allerex.screenlock.views.CustomLockScrollView_bak;
import com.allerex.screenlock.views.RefererWebView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * The lock screen as ScreenService builds it, its overlay read from the WindowManager, with head
 * news from the news server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	/**
	 * Shared by every test in the class: it starts before the first test and stops after the last.
	 */
	private static NewsServer server;
	/**
	 * This counter is static because JUnit makes a new test instance per test; a field would reset
	 * to 0 each time. Here the ids keep rising, giving lock0, lock1, and so on.
	 */
	private static int device;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * BaseActivity-style code swaps in the app's crash handler, and this rule puts the previous
	 * default handler back after each test.
	 */
	@Rule
	public final KeepDefaultHandler defaultHandler = new KeepDefaultHandler();
	/**
	 * The controller is kept so that tests can destroy the service or feed it a start command
	 * later.
	 */
	private ServiceController<ScreenService> service;
	private LockScreenController lock;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new NewsServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		// Clearing the singleton makes each test's service create a fresh LockScreenManager
		// instead of reusing one left over from an earlier test.
		ReflectionHelpers.setStaticField(LockScreenManager.class, "instance", null);
		// the unlock sound plays through Robolectric's MediaPlayer, which needs to know the clip
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
		// a new device for the server each test, so it sends the head news again
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "lock" + device++);
		// Puts the news categories and the guide flag back to the same values for every test,
		// whatever an earlier test changed.
		NewsPrefs.resetNewsCategories(app);
		NewsPrefs.setNewsGuide(app, false);
		// create() only runs onCreate; no start command is delivered here.
		// bootStartsTheServiceWhichLocks adds one later.
		service = Robolectric.buildService(ScreenService.class).create();
		lock = service.get().getLockScreen();
		// the head news the controller asks for on start
		for (int i = 0; i < 500 && NewsPrefs.getNewsLoadTime(app) == 0; i++) {
			// Sleeping gives the download thread time to run, and idle runs what it posted to the
			// main looper. After 500 rounds, about ten seconds, setUp goes on even with no news,
			// and the card assertions then fail.
			Thread.sleep(20);
			idle();
		}
	}

	/**
	 * idle runs only what is due at the current looper time. idleFor also advances the clock, so
	 * delayed posts such as timeouts and animations get to run.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Lists every view added through the WindowManager, in the order it was added. The lock
	 * overlay comes first, and an unlock panel adds a second view.
	 */
	private List<View> windows() {
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}

	private View overlay() {
		return windows().get(0);
	}

	/**
	 * Collects the actions of all broadcasts sent so far in this test, including the ones the test
	 * sent itself.
	 */
	private List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			actions.add(i.getAction());
		}
		return actions;
	}

	/**
	 * Consumes the started-activity queue until it finds a match. Intents ahead of the match are
	 * dropped. If nothing matches, the queue is left empty and null is returned.
	 */
	private Intent started(String action) {
		Intent i;
		while ((i = shadowOf(app).getNextStartedActivity()) != null) {
			if (action.equals(i.getAction())) {
				return i;
			}
		}
		return null;
	}

	private void screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
	}

	private boolean locked() {
		return lock.getLockManager().isLocked();
	}

	/**
	 * The event carries no meta state; callers supply the same down time for every event in one
	 * gesture.
	 */
	private static MotionEvent event(long down, long at, int action, float x, float y) {
		return MotionEvent.obtain(down, at, action, x, y, 0);
	}

	/** A fast drag from (x, y) up the lock screen, as a finger gives it. */
	private void dragUp(float x, float y) {
		// Sends DOWN at (x, y), then five MOVEs 10 ms apart, each 60 px higher, then UP 300 px up
		// at 60 ms. From y 438 that ends at 138, about 5 px per ms, fast enough to count as a
		// fling. x 160 hits the handle and x 288 the camera.
		View root = lock.rootView;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, x, y));
		for (int i = 1; i <= 5; i++) {
			root.dispatchTouchEvent(event(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - 60 * i));
		}
		root.dispatchTouchEvent(event(t, t + 60, MotionEvent.ACTION_UP, x, y - 300));
	}

	private static void tap(View view) {
		// DOWN and UP 50 ms apart at the same view-local point. Two calls in a row make the double
		// tap that opens a news detail.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 20, 20));
		view.dispatchTouchEvent(event(t, t + 50, MotionEvent.ACTION_UP, 20, 20));
	}

	private View currentCard() {
		// The pager's children are not kept in adapter order, so the card is found by tag identity
		// with the news at the current item. It returns null when no child carries that news.
		Object news = lock.newsList.get(lock.newsPager.getCurrentItem());
		for (int i = 0; i < lock.newsPager.getChildCount(); i++) {
			if (lock.newsPager.getChildAt(i).getTag() == news) {
				return lock.newsPager.getChildAt(i);
			}
		}
		return null;
	}

	private List<NewsBean_LockPage> storedNews(boolean looked) {
		// Reads the stored head-news rows whose isUserLooked flag equals the argument; true means
		// the card has been viewed.
		return DatabaseManager.getInstance(app).query(
				DbOperations.select(NewsBean_LockPage.class).where("isUserLooked", "=", looked));
	}

	@Test
	public void serviceAttachesHiddenLockViewAndScreenOffShowsIt() {
		// Right after create, exactly one overlay is attached; it is GONE and not locked until the
		// screen turns off.
		assertEquals(1, windows().size());
		assertEquals(View.GONE, overlay().getVisibility());
		assertFalse(locked());

		screenOff();
		View view = overlay();
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(locked());
		// The pattern accepts both "9:05" and "21:05", so the check holds for 12- and 24-hour
		// clocks.
		assertTrue(((TextView) view.findViewById(R.id.digitalClock_Time)).getText().toString().matches("\\d+:\\d\\d"));
		assertEquals(R.drawable.lock_default_bg, shadowOf(view.findViewById(R.id.iv_lockbg).getBackground()).getCreatedFromResId());
		// the stored head news as cards, and the "more" page after them
		assertTrue(lock.newsList.size() > 10);
		// The adapter holds one page per news item plus a trailing "more" page. For example, 12
		// cards give 13 pages.
		assertEquals(lock.newsList.size() + 1, lock.newsPager.getAdapter().getCount());
		assertEquals(lock.newsList.get(0).getNews_title(),
				((TextView) currentCard().findViewById(R.id.new_title)).getText().toString());

		// Turning the screen on must not unlock or attach a second overlay.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertEquals(View.VISIBLE, overlay().getVisibility());
		assertTrue(locked());
		assertEquals(1, windows().size());
	}

	@Test
	public void dragUpFromHandleUnlocks() {
		screenOff();
		dragUp(160, 438);
		// A nonzero scroll right after UP shows that the drag moved the view. The unlock itself
		// only happens after looper time passes.
		assertTrue(lock.lockScrollView.getScrollY() > 0);
		idleFor(500);
		assertFalse(locked());
		assertEquals(View.GONE, overlay().getVisibility());
		assertTrue(broadcasts().contains("Action_UnLock"));
	}

	@Test
	public void dragUpWithPinSetShowsThePinPanelFirst() {
		// With lock type 1, the drag hides the overlay but adds the panel as a second window. No
		// unlock broadcast is sent until the panel is passed.
		LockSettings.setLockType(1, app);
		screenOff();
		dragUp(160, 438);
		idleFor(500);
		assertEquals(View.GONE, overlay().getVisibility());
		assertEquals(2, windows().size());
		assertFalse(broadcasts().contains("Action_UnLock"));
	}

	@Test
	public void dragUpFromCameraStartsCameraAndUnlocksSilently() {
		screenOff();
		// The start point is near the right edge; the started still-image camera intent shows it
		// hit the camera area rather than the handle.
		dragUp(288, 438);
		idleFor(700);
		assertNotNull(started(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
		assertFalse(locked());
		assertTrue(broadcasts().contains("Action_UnLock"));
	}

	@Test
	public void horizontalDismissUnlocksSilently() {
		screenOff();
		// Scrolling one page sideways dismisses the lock without a drag; after 500 ms the overlay
		// is GONE.
		lock.lockScrollView.scrollToPage(-1, 0);
		idleFor(500);
		assertFalse(locked());
		assertEquals(View.GONE, overlay().getVisibility());
	}

	@Test
	public void doubleTapOpensDetailMarksReadAndSourceLinkOpensBrowser() {
		screenOff();
		NewsBean_LockPage news = lock.newsList.get(0);
		View card = currentCard();
		// Two taps in a row open the detail pane. That also writes a NewsStatus row for the news
		// id, which the assertion after it counts.
		tap(card);
		tap(card);
		idleFor(500);
		View detail = overlay().findViewById(R.id.detailView);
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals(View.GONE, lock.newsPager.getVisibility());
		assertEquals(news.getNews_title(), ((TextView) detail.findViewById(R.id.news_title)).getText().toString());
		List<NewsStatus> status = DatabaseManager.getInstance(app).query(
				DbOperations.select(NewsStatus.class).where("id", "=", news.getNews_id()));
		assertEquals(1, status.size());

		detail.findViewById(R.id.news_source_url).performClick();
		// The source link creates urlBrowser on the overlay; the web view's last loaded URL must
		// equal the news's source URL.
		assertNotNull(lock.urlBrowser);
		RefererWebView web = (RefererWebView) lock.urlBrowser.findViewById(R.id.webrecommend);
		assertEquals(news.getNews_source_url(), shadowOf(web).getLastLoadedUrl());

		// the browser's back returns to the cards, still locked
		lock.urlBrowser.findViewById(R.id.BTN_TITLE_back).performClick();
		// 1.5 s of looper time passes before checking that the browser has been removed from
		// rootView (indexOfChild gives -1) and the scroll is back to 0.
		idleFor(1500);
		assertEquals(-1, lock.rootView.indexOfChild(lock.urlBrowser));
		assertEquals(View.VISIBLE, lock.newsPager.getVisibility());
		assertEquals(0, lock.lockScrollView.getScrollY());
		assertTrue(locked());

		// the detail pane's back returns as well
		tap(currentCard());
		tap(currentCard());
		idleFor(500);
		detail.findViewById(R.id.BTN_TITLE_back).performClick();
		idleFor(500);
		// The detail's own back leaves the pane INVISIBLE, not GONE, while the pager becomes
		// visible again.
		assertEquals(View.INVISIBLE, detail.getVisibility());
		assertEquals(View.VISIBLE, lock.newsPager.getVisibility());
	}

	/** A new missed call in the call log, as the phone app writes it. */
	private void missedCall(String name, String number, long date) throws Exception {
		// Builds a one-row cursor with the missed type and NEW set to 1. setCursor makes queries
		// on the call-log URI return it, and notifyChange wakes the app's observer.
		RoboCursor rows = new RoboCursor();
		rows.setColumnNames(Arrays.asList(CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
				CallLog.Calls.TYPE, CallLog.Calls.NEW, CallLog.Calls.DATE));
		rows.setResults(new Object[][] { { name, number, CallLog.Calls.MISSED_TYPE, 1, date } });
		shadowOf(app.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, rows);
		app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
		// the query runs on its own thread and posts the call a second later
		for (int i = 0; i < 100 && !lock.updateHandler.hasMessages(1); i++) {
			// Polls up to 100 times, 20 ms apart, for message 1 on updateHandler. Then
			// idleFor(1600) passes its one-second delay with time to spare.
			Thread.sleep(20);
		}
		idleFor(1600);
	}

	@Test
	public void missedCallShowsBannerAndTapUnlocksToCallLog() throws Exception {
		screenOff();
		// With no cached name, the banner content falls back to the number, and the title is the
		// missed-call string.
		missedCall(null, "10086", 1000L);
		View banner = overlay().findViewById(R.id.notification_view);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(app.getString(R.string.missedcall_text), lock.notificationTitle.getText().toString());
		assertEquals("10086", lock.notificationContent.getText().toString());

		// Tapping the banner unlocks, hides the banner and starts ACTION_VIEW with the call-log
		// content type.
		banner.findViewById(R.id.notification_rl).performClick();
		assertFalse(locked());
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertEquals(CallLog.Calls.CONTENT_TYPE, started(Intent.ACTION_VIEW).getType());
	}

	@Test
	public void incomingCallUnlocksAndIdleLocksAgain() {
		screenOff();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing unlocks the screen; returning to idle locks it again and shows the overlay.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		idle();
		assertFalse(locked());
		assertEquals(View.GONE, overlay().getVisibility());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		idle();
		assertTrue(locked());
		assertEquals(View.VISIBLE, overlay().getVisibility());
	}

	@Test
	public void updateAlarmAndClearCacheBroadcastsAndStopTakesOverlayDown() throws Exception {
		screenOff();
		int stored = storedNews(false).size();
		// The polling loop waits on this value: the download writes a fresh load time once it
		// finishes. Resetting it to 0 is what lets the test see the new download end.
		NewsPrefs.setNewsLoadTime(app, 0);
		app.sendBroadcast(new Intent("need_update_news"));
		for (int i = 0; i < 500 && NewsPrefs.getNewsLoadTime(app) == 0; i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(storedNews(false).size() > stored);

		// A bitmap is put into the image cache first, so an empty key set afterwards shows that
		// the clear broadcast emptied it.
		ImageLoader.getInstance().getMemoryCache().put("x", Bitmap.createBitmap(2, 2, Bitmap.Config.RGB_565));
		app.sendBroadcast(new Intent("jjlock_clear_memory_cache"));
		idle();
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());

		// Destroying the service must remove its overlay from the WindowManager.
		service.destroy();
		assertTrue(windows().isEmpty());
		// a restarted service has one overlay again, which locks
		lock = Robolectric.buildService(ScreenService.class).create().get().getLockScreen();
		assertEquals(1, windows().size());
		screenOff();
		assertEquals(View.VISIBLE, overlay().getVisibility());
	}

	@Test
	public void lockStateOfTheManager() {
		LockScreenManager manager = lock.getLockManager();
		// The listener counts its calls in a one-element array, because the anonymous class can
		// only capture effectively final variables.
		final int[] unlocked = new int[1];
		UnlockListener listener = new UnlockListener() {
			@Override
			public void onUnlocked() {
				unlocked[0]++;
			}
		};
		manager.lock();
		assertEquals(View.VISIBLE, overlay().getVisibility());
		// lock() also starts BlankActivity, which is checked through the next started activity.
		assertEquals(BlankActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		manager.unlockWithCallback(false, listener);
		assertEquals(1, unlocked[0]);
		assertEquals(View.GONE, overlay().getVisibility());

		// with a pattern set the panel asks first; locking again closes it
		LockSettings.setLockType(2, app);
		manager.lock();
		// With a pattern set, unlockWithCallback opens the panel as a second window without
		// calling the listener, so the count stays 1. isLocked is already false at this point.
		manager.unlockWithCallback(false, listener);
		assertEquals(1, unlocked[0]);
		assertFalse(manager.isLocked());
		assertEquals(2, windows().size());
		// Locking again while the panel is open closes the panel, leaving one window.
		manager.lock();
		assertEquals(1, windows().size());
		assertTrue(manager.isLocked());

		// the blank activity started with the lock goes with the unlock
		BlankActivity blank = Robolectric.buildActivity(BlankActivity.class).setup().get();
		// The BlankActivity built before this call finishes when the manager unlocks.
		manager.unlock();
		idle();
		assertFalse(manager.isLocked());
		assertTrue(blank.isFinishing());
	}

	@Test
	public void viewedCardIsMarkedReadAndReadNewsGoLast() {
		screenOff();
		NewsBean_LockPage second = lock.newsList.get(1);
		// Turning to card 1 without animation marks that news as read in the database; card 0 is
		// not marked.
		lock.newsPager.setCurrentItem(1, false);
		idle();
		List<NewsBean_LockPage> read = storedNews(true);
		assertEquals(1, read.size());
		assertEquals(second.getNews_id(), read.get(0).getNews_id());
		// the "more" page marks nothing
		lock.newsPager.setCurrentItem(lock.newsList.size(), false);
		idle();
		assertEquals(1, storedNews(true).size());

		// reloadNews orders read news after unread news, so the second news moves to the end of
		// the list.
		lock.reloadNews();
		assertEquals(second.getNews_id(), lock.newsList.get(lock.newsList.size() - 1).getNews_id());
		// the screen turning on marks the first card as read
		NewsBean_LockPage first = lock.newsList.get(0);
		// After the first card is marked read, reloading puts a different news first.
		lock.markCurrentNewsRead();
		assertEquals(2, storedNews(true).size());
		lock.reloadNews();
		assertFalse(first.getNews_id().equals(lock.newsList.get(0).getNews_id()));
	}

	@Test
	public void bannerHidesAfterFiveSecondsAndItsNoteUnlocksToCallLog() throws Exception {
		screenOff();
		missedCall("Alice", "10010", 2000L);
		assertEquals("Alice", lock.notificationContent.getText().toString());
		// The banner shows about one second into missedCall's 1.6 s, so 0.6 s has already passed.
		// After 4 s more it has been shown for 4.6 s, and after 1.5 s more for 6.1 s. These two
		// checks bracket the five-second hide.
		idleFor(4000);
		assertEquals(View.VISIBLE, lock.notificationView.getVisibility());
		idleFor(1500);
		assertEquals(View.INVISIBLE, lock.notificationView.getVisibility());
		// Once the banner hides, the note text stays visible in its place.
		assertEquals(View.VISIBLE, lock.notificationText.getVisibility());
		assertEquals(app.getString(R.string.app_inform_note), lock.notificationText.getText().toString());
		// the same call reported again shows no second banner
		missedCall("Alice", "10010", 2000L);
		assertEquals(View.INVISIBLE, lock.notificationView.getVisibility());

		lock.notificationText.performClick();
		assertFalse(locked());
		assertEquals(View.INVISIBLE, lock.notificationText.getVisibility());
		assertEquals(CallLog.Calls.CONTENT_TYPE, started(Intent.ACTION_VIEW).getType());
	}

	/** An installed app with a launcher activity. */
	static void installApp(String packageName, String label) {
		// Installs a package with a Main activity that has a MAIN/LAUNCHER filter, so
		// launcher-activity queries list it along with its label.
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(pm).installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, filter);
	}

	private static void notify(JJLockMsgService capture, String packageName, String text, PendingIntent open) {
		// Builds a notification-state event carrying the package, the text and a Notification
		// whose contentIntent is the given PendingIntent. The event goes straight to the service,
		// then 500 ms of looper time passes.
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		event.setPackageName(packageName);
		event.getText().add(text);
		Notification notification = new Notification();
		notification.contentIntent = open;
		event.setParcelableData(notification);
		capture.onAccessibilityEvent(event);
		idleFor(500);
	}

	@Test
	public void capturedNotificationOfChosenAppShowsBannerAndTapSendsItsIntent() throws Exception {
		installApp("com.tencent.mm", "微信");
		installApp("com.example.notes", "便签");
		screenOff();
		JJLockMsgService capture = Robolectric.buildService(JJLockMsgService.class).create().get();
		// onServiceConnected is protected, so it is called through reflection. It starts loading
		// the launcher apps on another thread.
		ReflectionHelpers.callInstanceMethod(capture, "onServiceConnected");
		// the launcher apps load on their own thread; before MessageTipManager stores a choice the
		// message apps among them are chosen
		for (int i = 0; i < 100 && ((Set<?>) ReflectionHelpers.getField(capture, "chosenPackages")).isEmpty(); i++) {
			// Polls up to 100 times, 20 ms apart, until the service's chosenPackages set has at
			// least one entry.
			Thread.sleep(20);
		}
		// FLAG_IMMUTABLE is passed because recent Android versions require every PendingIntent to
		// state its mutability.
		PendingIntent open = PendingIntent.getActivity(app, 0, new Intent("open.chat"), PendingIntent.FLAG_IMMUTABLE);

		notify(capture, "com.example.notes", "买牛奶", open);
		// The notes package is not among the default choices, so its notification shows no banner.
		assertEquals(View.INVISIBLE, lock.notificationView.getVisibility());
		notify(capture, "com.tencent.mm", "晚上一起吃饭", open);
		assertEquals(View.VISIBLE, lock.notificationView.getVisibility());
		assertEquals("微信", lock.notificationTitle.getText().toString());
		assertEquals("晚上一起吃饭", lock.notificationContent.getText().toString());

		// Tapping the banner unlocks and sends the captured contentIntent, which appears as a
		// started activity with its "open.chat" action.
		lock.notificationView.findViewById(R.id.notification_rl).performClick();
		assertFalse(locked());
		assertNotNull(started("open.chat"));

		// the apps chosen in MessageTipManager count once it says they changed
		PackageGroup notes = new PackageGroup();
		// A PackageGroup row with receiverMsg true stores the notes app as chosen. The change
		// broadcast then makes the service reload its choices.
		notes.setGroupPkgName("com.example.notes");
		notes.setReceiverMsg(true);
		DatabaseManager.getInstance(app).insert(notes);
		app.sendBroadcast(new Intent("MSG_CAPTURE_APP_CHANGED"));
		idle();
		screenOff();
		notify(capture, "com.tencent.mm", "在吗", open);
		// After the reload, only the stored choice counts, so the previously shown package gives
		// no banner.
		assertEquals(View.INVISIBLE, lock.notificationView.getVisibility());
		notify(capture, "com.example.notes", "买牛奶", open);
		assertEquals("便签", lock.notificationTitle.getText().toString());
	}

	@Test
	public void bootStartsTheServiceWhichLocks() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// The boot broadcast only asks for ScreenService to be started. The started-service queue
		// shows that request, which the test then delivers itself.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ScreenService.class.getName(), start.getComponent().getClassName());
		// The boot intent goes to the already created service, so onStartCommand runs on the same
		// instance whose overlay the test reads.
		service.withIntent(start).startCommand(0, 1);
		idle();
		assertTrue(locked());
		assertEquals(View.VISIBLE, overlay().getVisibility());
		// the app's own lock broadcast also marks the first card as read
		assertEquals(1, storedNews(true).size());
	}

	/** A sideways swipe on the news whose finger slips a few pixels onto the handle bar still turns the card. */
	@Test
	public void swipeOnNewsSlippingOntoTheHandleBarTurnsTheCard() {
		screenOff();
		View root = lock.rootView;
		int[] bar = new int[2];
		// bar[1] is the bar's top edge on screen. The touch starts 2 px above it, on the news, and
		// each move lands 3 px below it.
		root.findViewById(R.id.layout_indicate_scroll2top).getLocationOnScreen(bar);
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 200, bar[1] - 2));
		// Four moves of 40 px each take x from 200 to 40, a 160 px sideways swipe. The pager must
		// turn to card 1 despite the slip onto the bar.
		for (int i = 1; i <= 4; i++) {
			root.dispatchTouchEvent(event(t, t + 10 * i, MotionEvent.ACTION_MOVE, 200 - 40 * i, bar[1] + 3));
		}
		root.dispatchTouchEvent(event(t, t + 50, MotionEvent.ACTION_UP, 40, bar[1] + 3));
		idleFor(500);
		assertEquals(1, lock.newsPager.getCurrentItem());
	}

	/** The older lock scroll view, given no lock view, takes a touch on its empty area. */
	@Test
	public void olderLockScrollViewTakesATouchWithoutALockView() {
		// The view is built with an empty attribute set and laid out at 320 by 470 px; no lock
		// view is set on it.
		CustomLockScrollView_bak view = new CustomLockScrollView_bak(app, Robolectric.buildAttributeSet().build());
		view.layout(0, 0, 320, 470);
		long t = SystemClock.uptimeMillis();
		// Both DOWN and UP are consumed (dispatch returns true) while the scroll stays at 0.
		assertTrue(view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 160, 200)));
		assertTrue(view.dispatchTouchEvent(event(t, t + 50, MotionEvent.ACTION_UP, 160, 200)));
		assertEquals(0, view.getScrollY());
	}

	// A detail without picture after one with a picture shows none
	@Test
	public void aDetailWithoutPictureHidesThePreviousDetailsPicture() throws Exception {
		screenOff();
		View pic = lock.newsPresenter.picView;
		// the first card's detail, filled as the cards show, loads its picture
		for (int i = 0; i < 500 && pic.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(View.VISIBLE, pic.getVisibility());
		// Clearing the second news's big image before opening its detail tests that the earlier
		// picture is not left showing.
		lock.newsList.get(1).setBig_img("");
		lock.newsPager.setCurrentItem(1);
		idle();
		tap(currentCard());
		tap(currentCard());
		idleFor(500);
		// The detail view's tag is the news it shows, which confirms that the second card's detail
		// was opened.
		assertEquals(lock.newsList.get(1), overlay().findViewById(R.id.detailView).getTag());
		assertEquals(View.GONE, pic.getVisibility());
	}

	/** The detail button opens the news of the card on screen. */
	@Test
	public void detailButtonOpensTheCurrentCardsNews() {
		screenOff();
		lock.newsPager.setCurrentItem(1, false);
		idle();
		// The button opens the detail of the card currently on screen, here card 1, rather than
		// the first card.
		lock.newsDetailButton.performClick();
		idleFor(500);
		View detail = overlay().findViewById(R.id.detailView);
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals(lock.newsList.get(1).getNews_title(), ((TextView) detail.findViewById(R.id.news_title)).getText().toString());
	}

	/** The capture action sent by another app shows no banner. */
	@Test
	public void captureBroadcastOfAnotherAppShowsNoBanner() throws Exception {
		installApp("com.example.other", "其他");
		// Robolectric gives a receiver the sender's context, which reads preferences from its folder
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.other").applicationInfo.dataDir =
				app.getDataDir().getPath();
		screenOff();
		Intent capture = new Intent("action_capture_notification").putExtra("extra_notification_type", 25)
				.putExtra("extra_package_name", "com.example.other").putExtra("extra_message", "你好");
		// The broadcast is sent from the other package's context, so it comes from another app;
		// the banner must stay INVISIBLE.
		app.createPackageContext("com.example.other", 0).sendBroadcast(capture);
		idleFor(500);
		assertEquals(View.INVISIBLE, lock.notificationView.getVisibility());
	}

	/** The unlock sound plays again on its player once played out; a new player replaces a playing one, which is released. */
	@Test
	public void unlockSoundKeepsOnePlayer() {
		LockScreenManager manager = lock.getLockManager();
		manager.lock();
		manager.unlock();
		// The player is read through reflection after the first unlock. Advancing 2 s lets it play
		// out before the second unlock.
		android.media.MediaPlayer first = ReflectionHelpers.getField(manager, "player");
		idleFor(2000);
		manager.lock();
		manager.unlock();
		// An unlock after the sound has played out reuses the same player object.
		org.junit.Assert.assertSame(first, ReflectionHelpers.getField(manager, "player"));
		manager.lock();
		manager.unlock();
		// The third unlock comes while the second sound is still playing. A new player replaces
		// the first one, which is released and ends in the END state.
		assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}
}
