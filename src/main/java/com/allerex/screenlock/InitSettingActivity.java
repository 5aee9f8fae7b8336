/*
 * Guides the user through the system settings the lock screen depends on, and picks a help layout
 * by device manufacturer in onCreate. On the isMiui path the help rows open vendor permission
 * screens, developer options or accessibility settings, and isV6 chooses between two sets of
 * intents. On other devices the rows open the new-password screen and accessibility settings. Back
 * and both title buttons lead to finishSetup. onCreate also starts ScreenService when NewsPrefs
 * reports the lock is on.
 */
package com.allerex.screenlock;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.download.CommonUtils;
import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.service.ScreenService;

public class InitSettingActivity extends BaseActivity implements View.OnClickListener {
	private View helpView;
	/**
	 * Set to this in onCreate, and used by every helper to start activities, so the helpers need
	 * onCreate to have run.
	 */
	Context context;
	private Intent serviceIntent;
	/**
	 * Read from the "isFirstInitShow" extra and false when the extra is absent. It decides whether
	 * the news pages open on exit.
	 */
	private boolean isFirstInit;
	

	/**
	 * True when Build.MANUFACTURER matches the checked vendor string, ignoring case.
	 */
	private boolean isMiui = false;
	
	/**
	 * True only when the UI version property contains "V6". It stays false on other versions and
	 * other devices.
	 */
	private boolean isV6;
	
	private void openNewsPage() {
		Intent intent = new Intent(this, ViewPagerNewsActivity.class);
		startActivity(intent);
	}
	
	/**
	 * If no activity handles the action, the exception is printed and nothing else happens.
	 */
	private void openAccessibilitySettings() {
        try {
            Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
            startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
	}
	
	/**
	 * From Gingerbread on, this opens the app's details page through a package URI. Earlier
	 * releases get the explicit InstalledAppDetails component, with the extra key "pkg" on Froyo
	 * and the longer key before it.
	 */
	private void openAppDetailSettings() {
    	try {
			Intent intent = new Intent();
	        final int apiLevel = Build.VERSION.SDK_INT;
	        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) {
	            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
	            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
	            intent.setData(uri);
	        } else {
	            final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName");
	            intent.setAction("android.intent.action.VIEW");
	            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
	            intent.putExtra(appPkgName, context.getPackageName());
	        }
	        context.startActivity(intent);
		} catch (Exception e) {
			// Falls back to the general settings screen in a new task. A second failure is only
			// printed.
			e.printStackTrace();
			try {
				Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
				settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(settingsIntent);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	private void finishSetup() {
		Logger.log("commonhelp", "commonhelp dialog dismiss");
		// Only the isMiui path restarts ScreenService. Both paths open the news pages only on
		// first run.
		if (isMiui) {
			ScreenService.restart(getApplicationContext());

			if (isFirstInit) {
				openNewsPage();
			}
		} else {
			if (isFirstInit) {
				openNewsPage();
			}
		}
		SharedPreferences sp = getSharedPreferences("count", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("count", 1);
		// commit writes synchronously, so "count" is stored as 1 before the activity finishes.
		editor.commit();
		
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back behaves the same as the title back buttons.
		finishSetup();
	}

	@Override
	public void onClick(View v) {
		// The same row ids mean different actions depending on which layout onCreate inflated.
		if (isMiui) {
			switch (v.getId()) {
			case R.id.BTN_TITLE_back:
			case R.id.TV_TITLE_back:
				Logger.log("MIUI", "miui dialog dismiss");
				
				finishSetup();
				break;
			
			case R.id.miui_help_01:
				// V6 opens the permission editor by explicit class with the package name.
				// Otherwise a settings component is given the app's uid.
				if (isV6) {
					try {
						Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
						intent.setClassName("com.miui.securitycenter",
								"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
						intent.putExtra("extra_pkgname", context.getPackageName());
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						PackageManager packageManager = context.getPackageManager();
						PackageInfo packageInfo = null;
						// If the package lookup fails, packageInfo stays null, so nothing is
						// started and the fallback below does not run.
						try {
							packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						if (null != packageInfo) {
							final Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");
							ComponentName componentName = new ComponentName("com.android.settings",
									"com.miui.securitycenter.permission.AppPermissionsEditor");
							
							i.setComponent(componentName);
							i.putExtra("extra_package_uid", packageInfo.applicationInfo.uid);
							context.startActivity(i);
						}
					} catch (Exception e) {
						e.printStackTrace();
						openAppDetailSettings();
					}
				}
				break;
				
			case R.id.miui_help_02:
				// V6 opens the license manager screen. Other versions fall back to the app details
				// page.
				if (isV6) {
					try {
						Intent intent = new Intent("miui.intent.action.LICENSE_MANAGER");
						intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty");
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					openAppDetailSettings();
				}
				break;
				
			case R.id.miui_help_03:
				// Opens developer settings, then reports whether a secure keyguard is set. Below
				// API 16, secure stays false and the toast path is taken.
				context.startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
				
				boolean secure = false;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					KeyguardManager keyguardManager =(KeyguardManager)getSystemService(KEYGUARD_SERVICE);
					secure = keyguardManager.isKeyguardSecure();
				}
				if(!secure){
					Toast.makeText(context.getApplicationContext(), R.string.str_close_systemlock_miui_tip, Toast.LENGTH_LONG).show();
				}else{
					// With a secure lock in place, the error tip is shown through JJTipActivity's
					// "message" extra instead of a toast.
					Intent intent = new Intent(this, JJTipActivity.class);
					intent.putExtra("message", getString(R.string.miui_close_syslock_error_tip));
					startActivity(intent);
				}
				break;
				
			case R.id.miui_help_04:
				openAccessibilitySettings();
				break;
			}
		} else {
			
			switch (v.getId()) {
			case R.id.BTN_TITLE_back:
			case R.id.TV_TITLE_back:
				finishSetup();
				break;
			
			case R.id.miui_help_01:
				// On other devices this row opens the system screen for setting a new password and
				// shows a tip about turning off the system lock.
				context.startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
				Toast.makeText(context.getApplicationContext(), R.string.str_close_systemlock_tip, Toast.LENGTH_LONG).show();
				break;
				
			case R.id.miui_help_04:
				openAccessibilitySettings();
				break;
			}
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		isFirstInit = getIntent().getBooleanExtra("isFirstInitShow", false);
		
		// The manufacturer check ignores case, but the brand check below uses a case-sensitive
		// contains.
		isMiui = ("Xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER));
		
		if (isMiui) {
			String brand = android.os.Build.BRAND;
			if (null != brand) {
				if (brand.contains("Xiaomi")) {
					// The UI version comes from a system property read through CommonUtils.
					String value = CommonUtils.getSystemProperty("ro.miui.ui.version.name");
					if (null != value && value.contains("V6")) {
						helpView = View.inflate(context, R.layout.xiaomi_help_v6, null);
						isV6 = true;
					} else {
						helpView = View.inflate(context, R.layout.xiaomi_help, null);
					}
				}
			}
			
			setContentView(helpView);
			// The vendor layout wires all four help rows. The common layout below wires only rows
			// 01 and 04.
			findViewById(R.id.miui_help_01).setOnClickListener(this);
			findViewById(R.id.miui_help_02).setOnClickListener(this);
			findViewById(R.id.miui_help_03).setOnClickListener(this);
			findViewById(R.id.miui_help_04).setOnClickListener(this);
			
			findViewById(R.id.BTN_TITLE_back).setOnClickListener(this);
			findViewById(R.id.TV_TITLE_back).setOnClickListener(this);
			
		}else{
			
			helpView = View.inflate(context, R.layout.common_help, null);
				
			setContentView(helpView);
			findViewById(R.id.miui_help_01).setOnClickListener(this);
			findViewById(R.id.miui_help_04).setOnClickListener(this);
			
			findViewById(R.id.BTN_TITLE_back).setOnClickListener(this);
			findViewById(R.id.TV_TITLE_back).setOnClickListener(this);
			
		}
		// On first run the text back button replaces the icon one. Both lead to finishSetup.
		if (isFirstInit) {
			findViewById(R.id.TV_TITLE_back).setVisibility(View.VISIBLE);
			findViewById(R.id.BTN_TITLE_back).setVisibility(View.GONE);
		}
    	if(NewsPrefs.isOpenLock(this)) {
			// Writes the flag again as true, then starts ScreenService. The intent is created once
			// and reused if onCreate builds it again on the same instance.
			NewsPrefs.setOpenLock(context, true);
			if (serviceIntent == null) {
				serviceIntent = new Intent(context, ScreenService.class);
				
			}
			context.startService(serviceIntent);
    	}
		
	}
	
}
