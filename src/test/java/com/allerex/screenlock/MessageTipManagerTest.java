/*
 * Drives MessageTipManager through Robolectric after setUp registers four launcher apps, checking
 * how the screen groups them and how taps change the stored switches. It stores one PackageGroup
 * row per app with an isReceiverMsg flag, and it keeps the light-screen choice in NewsPrefs. The
 * helpers read group names from the screen's groupLists, count stored rows by flag, and pop the
 * next started activity. The single test runs as one sequence, so each step's expected counts
 * depend on the taps made before it.
 */
package com.allerex.screenlock;

import static com.allerex.screenlock.LockScreenTest.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.allerex.db.DatabaseManager;
import com.allerex.db.query.DbOperations;
import com.allerex.screenlock.beans.PackageGroup;
import com.allerex.screenlock.beans.PackageGroupList;
import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.notification.accessibility.JJLockMsgService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** MessageTipManager: which apps' notifications reach the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageTipManagerTest {

	/**
	 * The Robolectric application, used for the database, the shadow of started activities and
	 * broadcasts, and the secure settings.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final KeepDefaultHandler defaultHandler = new KeepDefaultHandler();

	@Before
	public void setUp() {
		// Of these four apps, the first two end up in group 0 and the last two in group 1, and the
		// stored rows start with two apps receiving and two not.
		installApp("com.tencent.mm", "微信");
		installApp("com.android.mms", "信息");
		installApp("com.example.notes", "便签");
		installApp("com.example.browser", "浏览器");
	}

	private static List<String> names(PackageGroupList list) {
		List<String> names = new ArrayList<String>();
		for (PackageGroup group : list.getGroups()) {
			names.add(group.getGroupName());
		}
		return names;
	}

	/**
	 * Every installed app has a row, so receiving(true) and receiving(false) always add up to the
	 * four apps until a new screen stores more.
	 */
	private List<PackageGroup> receiving(boolean receive) {
		return DatabaseManager.getInstance(app).query(
				DbOperations.select(PackageGroup.class).where("isReceiverMsg", "=", receive));
	}

	/**
	 * Each call removes the intent from Robolectric's queue, and it returns null when nothing was
	 * started.
	 */
	private String nextStarted() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getAction();
	}

	@Test
	public void listsLauncherAppsByGroupAndStoresTheSwitches() {
		ActivityController<MessageTipManager> controller = Robolectric.buildActivity(MessageTipManager.class).setup();
		MessageTipManager screen = controller.get();
		// the capture service is off, so its system settings open first
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextStarted());
		// Two groups, matching the two pairs of names checked next.
		assertEquals(2, screen.adapter.getGroupCount());
		assertEquals(List.of("微信", "信息"), names(screen.groupLists.get(0)));
		assertEquals(List.of("便签", "浏览器"), names(screen.groupLists.get(1)));
		assertEquals(2, receiving(true).size());
		assertEquals(2, receiving(false).size());

		// a tap on an app switches it and tells the capture service
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandablelistview);
		// Position 4 in the flattened list lands on an app that was off, so the receiving count
		// rises from 2 to 3 and a MSG_CAPTURE_APP_CHANGED broadcast is the latest one sent.
		list.performItemClick(null, 4, 0);
		assertEquals(3, receiving(true).size());
		assertTrue(shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1)
				.getAction().equals("MSG_CAPTURE_APP_CHANGED"));
		CheckBox all = (CheckBox) screen.findViewById(R.id.checkbox_select_all);
		// One app is still off, so select-all stays unchecked.
		assertFalse(all.isChecked());

		// The first click turns all four on; the second turns all four off.
		screen.findViewById(R.id.rl_select_all).performClick();
		assertTrue(all.isChecked());
		assertEquals(4, receiving(true).size());
		screen.findViewById(R.id.rl_select_all).performClick();
		assertEquals(4, receiving(false).size());

		// the light-screen switch is stored and shows the stored choice
		CheckBox capture = (CheckBox) screen.findViewById(R.id.checkbox_msg_switcher);
		CheckBox light = (CheckBox) screen.findViewById(R.id.checkbox_light_screen_switcher);
		// The capture box is unchecked because the service is not yet in the enabled accessibility
		// services, while the light box starts checked.
		assertFalse(capture.isChecked());
		assertTrue(light.isChecked());
		// Tapping the light row stores false in NewsPrefs.
		screen.findViewById(R.id.rl_light_screen_switcher).performClick();
		assertFalse(NewsPrefs.isLightScreenOnMsg(app));

		// capture is switched in the system settings; back on the screen its box shows it
		screen.findViewById(R.id.rl_msg_switcher).performClick();
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextStarted());
		// The enabled-services setting takes the form package/class, here naming JJLockMsgService
		// in this app.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				app.getPackageName() + "/" + JJLockMsgService.class.getName());
		// Pausing and resuming makes the screen read the setting again, so the capture box turns
		// checked and the light box shows the false stored earlier.
		controller.pause().resume();
		assertTrue(capture.isChecked());
		assertFalse(light.isChecked());
		assertFalse(NewsPrefs.isLightScreenOnMsg(app));

		// a later visit reads the stored choices, not the installed apps
		installApp("com.example.camera", "相机");
		MessageTipManager again = Robolectric.buildActivity(MessageTipManager.class).setup().get();
		assertEquals(List.of("便签", "浏览器"), names(again.groupLists.get(1)));
		// All stored rows are off from the second select-all click, so the new screen's select-all
		// box is unchecked.
		assertFalse(((CheckBox) again.findViewById(R.id.checkbox_select_all)).isChecked());
	}
}
