/*
 * Shows the device's launchable apps in two expandable groups and lets the user pick which ones
 * feed message alerts, alongside switches for the accessibility service and screen lighting. On
 * the first run the installed apps are scanned, split into the default message apps (category 0,
 * receiving) and all others (category 1, not receiving), and saved to the database. Later runs
 * read those rows back by category. The list adapter and the check listeners receive this activity
 * and act on the shared msgGroups, otherGroups and database. Bulk changes are written to the
 * database and then broadcast so other components can reload.
 */
package com.allerex.screenlock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allerex.db.DatabaseManager;
import com.allerex.db.query.DbOperations;
import com.allerex.db.query.Query;
import com.allerex.screenlock.adapter.PackageGroupAdapter;
import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.util.ScreenSettings;
import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.beans.PackageGroup;
import com.allerex.screenlock.beans.PackageGroupList;
import com.allerex.screenlock.notification.accessibility.AccessibilityServiceChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class MessageTipManager extends BaseActivity implements View.OnClickListener {
	/**
	 * * *** Decription *** 消息提醒应用管理界面
	 */

	private ImageView backButton;
	private CheckBox msgSwitchBox;
	private CheckBox lightScreenBox;
	private RelativeLayout msgSwitcherLayout;
	private RelativeLayout lightScreenLayout;
	private RelativeLayout selectAllLayout;
	private ExpandableListView appListView;
	/**
	 * Built from messagePackageNames in onCreate; loadInstalledApps reads it, so it must be set
	 * before any scan.
	 */
	private List<String> messagePackageList;
	CheckBox selectAllBox;
	/**
	 * Set to true just before every programmatic or row-driven change of selectAllBox in this
	 * class.
	 */
	boolean selectAllState = true;
	boolean accessibilityEnabled = false;
	PackageGroupAdapter adapter;
	DatabaseManager database;
	public static String[] messagePackageNames = { "com.tencent.mm",
			"com.tencent.mobileqq", "com.android.contacts", "com.android.mms",
			"com.sina.weibo" };
	// 以上是ScreenLock默认对接的应用

	private List<PackageGroup> msgGroups = new ArrayList<PackageGroup>();
	/**
	 * Both group lists are replaced by the query results in onCreate when stored rows exist, so
	 * they may not be the instances created here.
	 */
	private List<PackageGroup> otherGroups = new ArrayList<PackageGroup>();
	/**
	 * Index 0 holds the message group and index 1 the others, matching the category ids.
	 */
	List<PackageGroupList> groupLists = new ArrayList<PackageGroupList>();

	/**
	 * * *** Decription *** 将汉字转化为拼音
	 * 
	 * @param str 汉字
	 * @return 拼音
	 */
	public static String toPinyin(String str) {
		// Lowercase, toneless pinyin, with ü written as v.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		char[] input = str.trim().toCharArray();
		String output = "";
		try {
			for (int i = 0; i < input.length; i++) {
				// Only characters in the common CJK range U+4E00 to U+9FA5 are converted, each to
				// the first reading pinyin4j returns.
				if (java.lang.Character.toString(input[i]).matches(
						"[\\u4E00-\\u9FA5]+")) {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(
							input[i], format);
					output += temp[0];
				} else if (input[i] >= 'A' && input[i] <= 'Z') {
					output += java.lang.Character.toString(input[i]);
					// Lowercasing the whole output after each capital keeps it all lowercase, so
					// "B1" gives "b" then "b1".
					output = output.toLowerCase();
				} else {
					// Any other character is kept as it is.
					output += java.lang.Character.toString(input[i]);
				}

			}
		} catch (Exception e) {
			// Any exception, including a null array from pinyin4j, ends the loop, and the text
			// built so far is returned.
			Logger.d("Exception", e.toString());
		}
		return output;
	}

	/**
	 * * *** Decription *** 加载系统所有可启动应用
	 * 
	 * @param context 上下文环境
	 * @return 已安装应用列表
	 */
	private List<ApplicationInfo> loadInstalledApps(Context context) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = context.getPackageManager();
		// One package can expose several launcher activities, so the same package name can appear
		// more than once here.
		List<ResolveInfo> launchables = pm.queryIntentActivities(mainIntent, 0);
		List<ApplicationInfo> applicationList = new ArrayList<ApplicationInfo>();
		String pkgName;
		ApplicationInfo ai;
		boolean contains;
		int length = launchables.size();
		for (int i = 0; i < length; i++) {
			pkgName = launchables.get(i).activityInfo.packageName;
			// This app is left out of its own list.
			if (getPackageName().equals(pkgName)) {
				continue;
			}
			contains = false;
			// A linear scan of the packages already accepted drops repeated launcher entries for
			// the same app.
			for (ApplicationInfo info : applicationList) {
				if (info.packageName.equals(pkgName)) {
					contains = true;
					break;
				}
			}
			if (contains) {
				continue;
			}
			// 只需要显示有Launcher Activity的应用
			try {
				ai = pm.getApplicationInfo(pkgName, 0);
				applicationList.add(ai);
				PackageGroup group = new PackageGroup();
				group.setGroupName(ai.loadLabel(pm).toString().trim());
				group.setGroupPkgName(pkgName);
				group.setCategoryId(1);
				group.setReceiverMsg(false);
				// Default message apps get category 0 and start receiving; every other app gets
				// category 1 and starts off.
				if (messagePackageList.contains(pkgName)) {
					group.setCategoryId(0);
					group.setReceiverMsg(true);
					msgGroups.add(group);
				} else {
					otherGroups.add(group);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Besides returning the list, the scan fills and sorts msgGroups and otherGroups, which
		// onCreate then saves.
		Collections.sort(msgGroups, new PackageNameComparator(this));
		Collections.sort(otherGroups, new PackageNameComparator(this));
		return applicationList;
	}

	final void notifyCaptureChanged() {
		Intent intent = new Intent("MSG_CAPTURE_APP_CHANGED");
		sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on each resume because the user may come back from the accessibility settings
		// with the service switched on or off.
		accessibilityEnabled = AccessibilityServiceChecker.isServiceEnabled(this);
		updateMsgSwitchCheck(accessibilityEnabled);
	}

	private void updateMsgSwitchCheck(boolean enable) {
		// Because listeners are attached in onCreate, a real change of state here also fires
		// MsgSwitchCheckListener.
		msgSwitchBox.setChecked(enable);
	}

	public final void openAccessibilitySettings() {
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		startActivity(intent);
	}

	public final void setReceiveMsgForAll(boolean isReceiveMsg) {
		for (PackageGroup msgGroup : msgGroups) {
			msgGroup.setReceiverMsg(isReceiveMsg);
		}
		for (PackageGroup otherGroup : otherGroups) {
			otherGroup.setReceiverMsg(isReceiveMsg);
		}
		// The update is built with no where clause, unlike the selects in onCreate.
		database.execute(new Query[] { DbOperations.update(PackageGroup.class,
				new String[] { "isReceiverMsg" },
				new Object[] { isReceiveMsg }) });
		// The in-memory groups were already changed above, so the adapter redraws from them
		// without a reload.
		adapter.notifyDataSetChanged();
		notifyCaptureChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BTN_TITLE_back:
			finish();
			break;
		// The switch row only opens system settings; the checkbox follows the real service state
		// on the next onResume.
		case R.id.rl_msg_switcher:
			openAccessibilitySettings();
			break;
		case R.id.rl_light_screen_switcher:
			// Toggling the box fires LightScreenCheckListener, which handles the setting.
			lightScreenBox.toggle();
			break;
		case R.id.rl_select_all:
			selectAllState = true;
			selectAllBox.toggle();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_tip_manager_view);
		database = DatabaseManager.getInstance(this);
		messagePackageList = Arrays.asList(messagePackageNames);
		backButton = (ImageView) findViewById(R.id.BTN_TITLE_back);
		msgSwitchBox = (CheckBox) findViewById(R.id.checkbox_msg_switcher);
		lightScreenBox = (CheckBox) findViewById(R.id.checkbox_light_screen_switcher);
		selectAllBox = (CheckBox) findViewById(R.id.checkbox_select_all);
		msgSwitcherLayout = (RelativeLayout) findViewById(R.id.rl_msg_switcher);
		lightScreenLayout = (RelativeLayout) findViewById(R.id.rl_light_screen_switcher);
		selectAllLayout = (RelativeLayout) findViewById(R.id.rl_select_all);
		appListView = (ExpandableListView) findViewById(R.id.expandablelistview);

		selectAllLayout.setOnClickListener(this);
		msgSwitcherLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		lightScreenLayout.setOnClickListener(this);
		// Listeners are attached before the initial setChecked calls below, so those calls fire
		// them whenever the state really changes.
		selectAllBox.setOnCheckedChangeListener(new SelectAllCheckListener(this));
		msgSwitchBox.setOnCheckedChangeListener(new MsgSwitchCheckListener(this));
		lightScreenBox
				.setOnCheckedChangeListener(new LightScreenCheckListener(this));
		accessibilityEnabled = AccessibilityServiceChecker.isServiceEnabled(this);
		// If the service is off, the system accessibility settings open straight away on top of
		// this screen.
		if (!accessibilityEnabled) {
			openAccessibilitySettings();
		}
		lightScreenBox.setChecked(ScreenSettings.isLightScreenOn(this));
		updateMsgSwitchCheck(accessibilityEnabled);

		List<PackageGroup> checkList = database
				.queryAll(PackageGroup.class);
		// An empty table marks the first run; otherwise the stored choices are used and no new
		// scan is done.
		if (checkList != null && checkList.size() > 0) {
			msgGroups = database.query(DbOperations.select(PackageGroup.class)
					.where("categoryId", "=", 0));
			otherGroups = database.query(DbOperations.select(PackageGroup.class)
					.where("categoryId", "=", 1));

			Collections.sort(msgGroups, new PackageNameComparator(this));
			Collections.sort(otherGroups, new PackageNameComparator(this));

		} else {
			loadInstalledApps(this);
			// Both lists are saved right after the scan so the next launch takes the database
			// branch.
			database.save(msgGroups);
			database.save(otherGroups);

		}
		PackageGroupList msgGroupList = new PackageGroupList(0, msgGroups);
		PackageGroupList otherGroupList = new PackageGroupList(1, otherGroups);
		groupLists.add(msgGroupList);
		groupLists.add(otherGroupList);

		adapter = new PackageGroupAdapter(this, groupLists);

		appListView.setAdapter(adapter);
		appListView.setOnGroupClickListener(new AppGroupClickListener(this));
		appListView.setOnChildClickListener(new AppChildClickListener(this));

		int count = adapter == null ? 0 : adapter.getGroupCount();
		if (appListView != null) {
			for (int i = 0; i < count; i++) {
				// Every group is expanded so both lists show fully open.
				appListView.expandGroup(i);
			}
		}

		List<PackageGroup> list = database
				.query(DbOperations.select(PackageGroup.class)
						.where("isReceiverMsg", "=", false));

		// Any app still not receiving leaves select-all unchecked; only when every stored row
		// receives is it checked.
		if (list != null && list.size() > 0) {
			selectAllState = true;
			selectAllBox.setChecked(false);
		} else {
			selectAllState = true;
			selectAllBox.setChecked(true);
		}
	}

}
