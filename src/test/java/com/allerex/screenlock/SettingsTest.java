/*
 * Tests SettingActivity's rows and the About screen, with UpdateServer started once for the class
 * and stopped after it. Before each test, AsyncTask work runs inline on the test thread, the lock
 * switch is stored off, and a fresh settings screen is built. The click helper taps a row and then
 * idles the main looper, so results posted from tasks and dialogs apply before the asserts.
 * Started activities and services, toasts, dialogs and broadcasts are read back through
 * Robolectric's shadows.
 */
package com.allerex.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fentenia.HelpDeskActivity;

import com.allerex.screenlock.download.CommonUtils;
import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.download.UpdateServer;
import com.allerex.screenlock.patternlock.PasswordSettingActivity;
import com.allerex.screenlock.service.ScreenService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings screen's rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static UpdateServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final KeepDefaultHandler defaultHandler = new KeepDefaultHandler();
	private SettingActivity settings;

	@BeforeClass
	public static void startServer() throws Exception {
		// The update check's first request, GET /version.json, is expected to reach this server.
		server = new UpdateServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		// the tasks' background work runs on the test thread; their results go through the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Stored before the screen is built, so the lock box starts unchecked.
		NewsPrefs.setOpenLock(app, false);
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private void click(int id) {
		// Idling after the tap lets posted results apply before the caller asserts.
		settings.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	private CheckBox box(int id) {
		return (CheckBox) settings.findViewById(id);
	}

	/** The lock row shows the stored state, stores the new one and starts or stops the lock service. */
	@Test
	public void lockSwitchStartsAndStopsTheLockService() {
		// Each tap flips the box and the stored value; on starts ScreenService and off stops it.
		assertFalse(box(R.id.kaiguan_lock).isChecked());
		click(R.id.rl_switcher_lock);
		assertTrue(box(R.id.kaiguan_lock).isChecked());
		assertTrue(NewsPrefs.isOpenLock(app));
		assertEquals(ScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		click(R.id.rl_switcher_lock);
		assertFalse(box(R.id.kaiguan_lock).isChecked());
		assertFalse(NewsPrefs.isOpenLock(app));
		assertEquals(ScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/** The picture row's box means "no pictures on mobile networks"; the sound row stores its box and shows what is stored. */
	@Test
	public void pictureAndSoundRowsStoreTheirSwitches() {
		assertFalse(box(R.id.kaiguan_picload).isChecked());
		click(R.id.rl_setting_picload);
		// The box is inverted: checked means isPicLoad is false, and unchecking stores true again.
		assertTrue(box(R.id.kaiguan_picload).isChecked());
		assertFalse(NewsPrefs.isPicLoad(app));
		click(R.id.rl_setting_picload);
		assertTrue(NewsPrefs.isPicLoad(app));

		// The sound box starts checked; a tap stores false, and a new screen shows that stored
		// false.
		assertTrue(box(R.id.kaiguan_lock_sound).isChecked());
		click(R.id.rl_switcher_lock_sound);
		assertFalse(box(R.id.kaiguan_lock_sound).isChecked());
		assertFalse(NewsPrefs.isOpenLockSound(app));
		// reopened, the screen shows the stored choice, not the layout's
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(box(R.id.kaiguan_lock_sound).isChecked());
		assertFalse(NewsPrefs.isOpenLockSound(app));
	}

	/** Clear cache asks first: cancel keeps the image cache, OK empties it and tells the lock screen. */
	@Test
	public void clearCacheAsksThenEmptiesTheImageCache() throws Exception {
		File cached = new File(CommonUtils.getImageCacheDir(app), "news.png");
		// A file in the image cache dir shows whether the clear really ran.
		cached.createNewFile();
		click(R.id.setting_clear_cache);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.str_setting_hint_clear),
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// button2 cancels, and the file is kept.
		dialog.findViewById(R.id.button2).performClick();
		assertTrue(cached.exists());

		click(R.id.setting_clear_cache);
		// button1 confirms; after idling, the file is gone, a finish toast shows and the first
		// broadcast is jjlock_clear_memory_cache.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(cached.exists());
		assertEquals(app.getString(R.string.cache_delete_finish), ShadowToast.getTextOfLatestToast());
		assertEquals("jjlock_clear_memory_cache", shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	/** Check update asks the update server and offers the newer version. */
	@Test
	public void checkUpdateAsksTheUpdateServer() {
		server.requests.clear();
		click(R.id.setting_update);
		assertEquals("GET /version.json", server.requests.get(0));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The other rows open their screens or send their intents; rating without a store app shows the toast. */
	@Test
	public void rowsOpenTheirScreens() {
		// Rows and screens are matched by index: each row's tap must start the activity at the
		// same position.
		int[] rows = { R.id.setting_feedback, R.id.secret_setting, R.id.setting_wallbg_select, R.id.miui_settingpage,
				R.id.setting_about };
		Class<?>[] screens = { HelpDeskActivity.class, PasswordSettingActivity.class, LockWallBgSelectNewActivity.class,
				InitSettingActivity.class, AboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			assertEquals(screens[i].getName(), next().getComponent().getClassName());
		}
		click(R.id.message_tip);
		// The message tip row opens the accessibility settings, and the system lock row opens the
		// set-new-password screen.
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next().getAction());
		click(R.id.rl_setting_closeSysLock);
		assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, next().getAction());

		click(R.id.setting_share);
		// The share row starts a chooser whose EXTRA_INTENT holds the ACTION_SEND; its text is
		// info_share followed directly by share_url.
		Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(app.getString(R.string.info_share) + app.getString(R.string.share_url),
				share.getStringExtra(Intent.EXTRA_TEXT));

		// With activity checking on, starting an intent that no activity resolves fails, so the
		// rating row shows the no-market toast.
		shadowOf(app).checkActivities(true);
		click(R.id.setting_comment);
		assertEquals(app.getString(R.string.error_no_market_client), ShadowToast.getTextOfLatestToast());
	}

	/** About shows the app's name and version. */
	@Test
	public void aboutShowsNameAndVersion() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// About shows the app_name string and the version text V1.0.
		assertEquals(app.getString(R.string.app_name), ((TextView) about.findViewById(R.id.textView6)).getText().toString());
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.textView7)).getText().toString());
	}
}
