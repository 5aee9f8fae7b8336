/*
 * Builds the settings screen from clickable rows. Many rows open another screen, a system settings
 * page, a share chooser or the app's market page. Three rows toggle preferences stored through
 * NewsPrefs: the lock itself, picture loading and lock sound. Turning the lock on or off writes
 * the preference, sets the checkbox from it, and starts or stops ScreenService through one cached
 * intent. onResume copies the stored values back onto the checkboxes, with the picture-load box
 * shown inverted. Clearing the cache first asks for confirmation in a dialog handled by
 * SettingDismissDialogListener and SettingConfirmDialogListener; clearCache runs a ClearCacheTask.
 */
package com.allerex.screenlock;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentenia.HelpDeskActivity;

import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.download.CommonUtils;
import com.allerex.screenlock.download.ImageLoaderManager;
import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.download.UpdateManager;
import com.allerex.screenlock.patternlock.PasswordSettingActivity;
import com.allerex.screenlock.service.ScreenService;
import com.allerex.screenlock.views.CustomDialogBuilder;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private View switcherLockRow;
    private View updateRow;
    private View shareRow;
    private View feedbackRow;
    private View commentRow;
    private View aboutRow;
    private View wallBgRow;

    private View clearCacheRow;
    private View picLoadRow;
    private View closeSysLockRow;
    private View lockSoundRow;

    private View miuiSettingRow;
    private View messageTipRow;
    private View miuiBottomLine;
    private View secretSettingRow;

    private CheckBox lockSwitch;
    CheckBox picLoadSwitch;
    CheckBox lockSoundSwitch;

    private Intent serviceIntent;
    private Dialog tipDialog;
    boolean hasPending = false;
    KeyguardManager keyguardManager = null;

    private KeyguardManager.KeyguardLock keyguardLock = null;

    /**
     * Set once in onCreate by a case-insensitive match on the device manufacturer. It selects both
     * the description text of the close-system-lock row and the settings page that row opens.
     */
    boolean isXiaomi = false;

    /**
     * The checkbox is set from the value just stored, not straight to true, so it always shows
     * what NewsPrefs holds.
     */
    final void enableLock() {
        NewsPrefs.setOpenLock(this, true);
        lockSwitch.setChecked(NewsPrefs.isOpenLock(this));
        // The intent is built once and kept, so enableLock and disableLock start and stop the same
        // component.
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, ScreenService.class);
        }
        startService(serviceIntent);
    }

    final void disableLock() {
        NewsPrefs.setOpenLock(this, false);
        lockSwitch.setChecked(NewsPrefs.isOpenLock(this));
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, ScreenService.class);
        }
        stopService(serviceIntent);
    }

    public final void clearCache() {
        ClearCacheTask task = new ClearCacheTask(this);
        task.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.BTN_TITLE_back:
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                } else {
                    finish();
                }
                break;
            case R.id.rl_switcher_lock:
                // The row acts on the current checkbox state: checked turns the lock off,
                // unchecked turns it on.
                if (lockSwitch.isChecked()) {
                    disableLock();
                } else {
                    enableLock();
                    Logger.info("status", "write into sharedPreference success");
                }
                break;
            case R.id.rl_setting_picload: {
                // the stored value is the opposite of the new checkbox state
                boolean picLoadOpen = picLoadSwitch.isChecked();
                // Example: with the box checked, true is stored and the box becomes unchecked.
                // onResume later sets the box to the inverse of the stored true, so the two stay
                // in agreement.
                NewsPrefs.setPicLoad(this, picLoadOpen);
                picLoadSwitch.setChecked(!picLoadOpen);
                // The global image-loading flag is recomputed from the current network type right
                // after the preference changes.
                ImageLoaderManager.imageLoadAllowed = CommonUtils.isNotMobileNetwork(this);
            }
                break;
            case R.id.rl_switcher_lock_sound: {
                boolean status = lockSoundSwitch.isChecked();
                // Stores the checkbox state from before this tap, then flips the box.
                NewsPrefs.setOpenLockSound(this, status);
                lockSoundSwitch.setChecked(!status);
            }
                break;
            case R.id.rl_setting_closeSysLock:
                // On the matched manufacturer this opens developer settings. On any other device
                // it opens the screen for setting a new device password. Each branch shows its own
                // long toast.
                if (isXiaomi) {
                    startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                    Toast.makeText(getApplicationContext(), R.string.str_close_systemlock_miui_tip,
                            Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(android.app.admin.DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
                    Toast.makeText(getApplicationContext(), R.string.str_close_systemlock_tip, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.miui_settingpage:
                startActivity(new Intent(this, InitSettingActivity.class));
                break;
            case R.id.secret_setting:
                startActivity(new Intent(this, PasswordSettingActivity.class));
                break;
            case R.id.message_tip:
                try {
                    // Wrapped because a device may have no activity for this settings action; in
                    // that case startActivity throws and the failure is only logged.
                    startActivity(new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.setting_wallbg_select:
                startActivity(new Intent(this, LockWallBgSelectNewActivity.class));
                break;
            case R.id.setting_clear_cache:
                // Nothing is cleared here. The dialog's buttons decide what happens through the
                // two listener classes.
                new CustomDialogBuilder(this).setTitle(getString(R.string.str_system_tip))
                        .setMessage(getString(R.string.str_setting_hint_clear))
                        .setNegativeButton(getString(R.string.jjlock_cancel), new SettingDismissDialogListener(this))
                        .setPositiveButton(getString(R.string.jjlock_ok), new SettingConfirmDialogListener(this))
                        .create().show();
                break;
            case R.id.setting_update:
                UpdateManager.getInstance(this).setContext(this);
                UpdateManager.getInstance(this).checkUpdate(false, new SettingActivityCallback(this), true, true);
                break;
            case R.id.setting_feedback:
                startActivity(new Intent(this, HelpDeskActivity.class));
                break;
            case R.id.setting_share:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                // The share text is the two string resources joined with no separator between
                // them.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.info_share) + getString(R.string.share_url));
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getResources().getText(R.string.title_share)));
                break;
            case R.id.setting_comment:
                try {
                    // A market: URI needs an app store client. Without one, startActivity throws
                    // and a long toast reports the error.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.error_no_market_client),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);

        isXiaomi = "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);

        switcherLockRow = findViewById(R.id.rl_switcher_lock);
        lockSwitch = (CheckBox) findViewById(R.id.kaiguan_lock);

        updateRow = findViewById(R.id.setting_update);

        picLoadRow = findViewById(R.id.rl_setting_picload);
        picLoadSwitch = (CheckBox) findViewById(R.id.kaiguan_picload);

        closeSysLockRow = findViewById(R.id.rl_setting_closeSysLock);

        clearCacheRow = findViewById(R.id.setting_clear_cache);
        shareRow = findViewById(R.id.setting_share);
        feedbackRow = findViewById(R.id.setting_feedback);
        commentRow = findViewById(R.id.setting_comment);
        aboutRow = findViewById(R.id.setting_about);
        wallBgRow = findViewById(R.id.setting_wallbg_select);
        miuiSettingRow = findViewById(R.id.miui_settingpage);
        messageTipRow = findViewById(R.id.message_tip);
        miuiBottomLine = findViewById(R.id.miui_bottom_line);
        lockSoundRow = findViewById(R.id.rl_switcher_lock_sound);
        secretSettingRow = findViewById(R.id.secret_setting);
        lockSoundSwitch = (CheckBox) findViewById(R.id.kaiguan_lock_sound);

        switcherLockRow.setOnClickListener(this);
        updateRow.setOnClickListener(this);
        picLoadRow.setOnClickListener(this);
        closeSysLockRow.setOnClickListener(this);
        clearCacheRow.setOnClickListener(this);
        shareRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        commentRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
        wallBgRow.setOnClickListener(this);
        messageTipRow.setOnClickListener(this);
        miuiSettingRow.setOnClickListener(this);
        lockSoundRow.setOnClickListener(this);
        secretSettingRow.setOnClickListener(this);

        TextView closeSysLockDes = (TextView) findViewById(R.id.tv_closeSysLock_des);
        closeSysLockDes.setText(isXiaomi ? R.string.str_close_systemlock_miui : R.string.str_close_systemlock);
        findViewById(R.id.BTN_TITLE_back).setOnClickListener(this);
        // Listeners are attached last. Because onResume sets every box afterwards, these listeners
        // also fire whenever a stored value differs from the box's current state.
        lockSwitch.setOnCheckedChangeListener(new LockSwitchListener(this));
        picLoadSwitch.setOnCheckedChangeListener(new PicLoadSwitchListener(this));
        lockSoundSwitch.setOnCheckedChangeListener(new LockSoundSwitchListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("status", "onDestroy()..");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-synced on every return, since the lock, image or sound setting may have changed
        // elsewhere. The image box is inverted to match the stored preference.
        lockSwitch.setChecked(NewsPrefs.isOpenLock(this));
        picLoadSwitch.setChecked(!NewsPrefs.isPicLoad(this));
        lockSoundSwitch.setChecked(NewsPrefs.isOpenLockSound(this));
    }

}
