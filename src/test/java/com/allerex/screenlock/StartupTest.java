/*
 * Drives the app's start-up screens under Robolectric: each activity is built from the intent the
 * previous one recorded, and the test checks what it shows and what it starts next. The main
 * looper is paused and is advanced only by idle or idleFor, so delayed posts such as the splash
 * timer run only when a test lets time pass. One NewsServer serves the whole class, and the
 * first-start test polls until the news pager has been filled from it.
 */
package com.allerex.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.download.NewsServer;
import com.allerex.screenlock.service.ScreenService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start: splash, the first-run guide, setup help, the news screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	private static NewsServer server;
	/**
	 * shadowOf(app) records the activities and services started from this application, and next()
	 * reads them back.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		server = new NewsServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Rule
	public final KeepDefaultHandler defaultHandler = new KeepDefaultHandler();

	private static void idle() {
		// Runs the tasks that are already due on the paused main looper without moving its clock
		// forward, so delayed tasks stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent next() {
		// Removes one recorded intent on each call and returns null once none are left, so every
		// assertion consumes the start it checks.
		return shadowOf(app).getNextStartedActivity();
	}

	private static String screen(Intent intent) {
		// Works only for intents that name a component; the action-only intents in the later tests
		// are checked with getAction instead.
		return intent.getComponent().getClassName();
	}

	/** Launches the splash and lets its two seconds pass. */
	private SplashActivity splash() {
		// setup() runs create, start and resume; the null check proves the splash starts nothing
		// before its delay has passed.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNull(next());
		// Moves the looper clock forward by two seconds, which fires the splash's delayed jump so
		// that it is recorded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return splash;
	}

	private static void assertSelectedDot(LinearLayout dots, int page) {
		// A dot is selected exactly when its index equals page; for example, page 1 of 3 expects
		// false, true, false.
		for (int i = 0; i < dots.getChildCount(); i++) {
			assertEquals(i == page, dots.getChildAt(i).isSelected());
		}
	}

	/** First start: guide (dots follow the page, the button on the last), setup help, then the news from the server. */
	@Test
	public void firstStartGoesThroughTheGuideAndSetupHelpToTheNews() throws Exception {
		SplashActivity splash = splash();
		assertTrue(splash.isFinishing());
		Intent intent = next();
		assertEquals(WelcomeActivity.class.getName(), screen(intent));

		// Building with the recorded intent hands the guide the same extras the splash put on it.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, welcome.dotsLayout.getChildCount());
		assertSelectedDot(welcome.dotsLayout, 0);
		assertEquals(View.INVISIBLE, welcome.startButton.getVisibility());
		pager.setCurrentItem(1);
		assertSelectedDot(welcome.dotsLayout, 1);
		assertEquals(View.INVISIBLE, welcome.startButton.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, welcome.startButton.getVisibility());
		// On the last page the dots hide while the start button appears.
		assertEquals(View.INVISIBLE, welcome.dotsLayout.getVisibility());
		welcome.startButton.performClick();
		// Clicking start clears the show-welcome flag, which is the flag that decides the splash's
		// target in the second test.
		assertFalse(NewsPrefs.isShowWelcome(app));
		intent = next();
		assertEquals(InitSettingActivity.class.getName(), screen(intent));

		InitSettingActivity help = Robolectric.buildActivity(InitSettingActivity.class, intent).setup().get();
		// Creating the help screen starts ScreenService, which is checked through the recorded
		// services.
		assertEquals(ScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// When reached from the guide, the help screen shows the text back link and hides the back
		// button; when built without an intent in the common test, the button is visible.
		assertEquals(View.VISIBLE, help.findViewById(R.id.TV_TITLE_back).getVisibility());
		assertEquals(View.GONE, help.findViewById(R.id.BTN_TITLE_back).getVisibility());
		help.findViewById(R.id.TV_TITLE_back).performClick();
		assertTrue(help.isFinishing());
		// The "count" preference reads 1 after the help screen is left once; 0 is the default when
		// the key is missing.
		assertEquals(1, app.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("count", 0));
		intent = next();
		assertEquals(ViewPagerNewsActivity.class.getName(), screen(intent));

		ViewPagerNewsActivity news = Robolectric.buildActivity(ViewPagerNewsActivity.class, intent).setup().get();
		// Polls up to 200 times with a 20 ms sleep each, about four seconds, and runs the looper
		// each round so the loaded news can be posted back. It stops as soon as the pager has an
		// adapter with pages.
		for (int i = 0; i < 200 && (news.newsPager.getAdapter() == null || news.newsPager.getAdapter().getCount() == 0); i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(news.newsPager.getAdapter().getCount() > 0);
	}

	/** After the guide was left once, the splash opens the news screen; back on the splash cancels the jump. */
	@Test
	public void secondStartOpensTheNewsAndBackOnTheSplashCancels() {
		// Clears the show-welcome flag directly, so the splash skips the guide.
		NewsPrefs.setShowWelcome(app, false);
		splash();
		assertEquals(ViewPagerNewsActivity.class.getName(), screen(next()));

		// A second splash whose back press comes before its two-second delay runs out.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.onBackPressed();
		// Three seconds is longer than the splash delay, so a jump that was still pending would
		// have been recorded; the null that follows shows it was cancelled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(next());
	}

	/** The common setup help opens the screen-lock settings and accessibility; back from settings opens no news. */
	@Test
	public void commonSetupHelpOpensTheSystemScreens() {
		// Built without an intent, so it takes the path where the back button is visible.
		InitSettingActivity help = Robolectric.buildActivity(InitSettingActivity.class).setup().get();
		assertEquals(View.VISIBLE, help.findViewById(R.id.BTN_TITLE_back).getVisibility());
		help.findViewById(R.id.miui_help_01).performClick();
		// The first row starts the system set-new-password action and shows a tip toast.
		assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, next().getAction());
		assertEquals(app.getString(R.string.str_close_systemlock_tip), ShadowToast.getTextOfLatestToast());
		help.findViewById(R.id.miui_help_04).performClick();
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next().getAction());
		// Back from this screen finishes it without starting the news screen, unlike the text back
		// link in the first test.
		help.onBackPressed();
		assertTrue(help.isFinishing());
		assertNull(next());
	}

	/** On Xiaomi the rows open the MIUI permission screens (V6 through other intents). */
	@Test
	public void xiaomiSetupHelpOpensTheMiuiScreens() {
		// Sets the manufacturer, the brand and the UI version property that the help screen's rows
		// depend on; V5 is checked first.
		ShadowBuild.setManufacturer("Xiaomi");
		ShadowBuild.setBrand("Xiaomi");
		ShadowSystemProperties.override("ro.miui.ui.version.name", "V5");
		InitSettingActivity help = Robolectric.buildActivity(InitSettingActivity.class).setup().get();
		help.findViewById(R.id.miui_help_01).performClick();
		Intent intent = next();
		assertEquals("com.miui.securitycenter.permission.AppPermissionsEditor", intent.getComponent().getClassName());
		// The application's uid travels as an extra; -1 is only the default that signals a missing
		// value.
		assertEquals(app.getApplicationInfo().uid, intent.getIntExtra("extra_package_uid", -1));
		help.findViewById(R.id.miui_help_02).performClick();
		// The second row opens a screen addressed by a package: URI for this app.
		assertEquals("package:" + app.getPackageName(), next().getDataString());
		// With the keyguard marked secure, the third row starts two activities, a tip and the
		// developer settings.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
		help.findViewById(R.id.miui_help_03).performClick();
		// the latest first: the tip over developer settings
		intent = next();
		assertEquals(JJTipActivity.class.getName(), screen(intent));
		assertEquals(app.getString(R.string.miui_close_syslock_error_tip), intent.getStringExtra("message"));
		assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, next().getAction());

		// Changes the version property and builds a new help screen, so the first two rows can be
		// checked against the other intents.
		ShadowSystemProperties.override("ro.miui.ui.version.name", "V6");
		help = Robolectric.buildActivity(InitSettingActivity.class).setup().get();
		help.findViewById(R.id.miui_help_01).performClick();
		assertEquals(app.getPackageName(), next().getStringExtra("extra_pkgname"));
		help.findViewById(R.id.miui_help_02).performClick();
		assertEquals("miui.intent.action.LICENSE_MANAGER", next().getAction());
	}
}
