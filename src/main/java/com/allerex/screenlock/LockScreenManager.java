/*
 * Keeps one process-wide lock screen: a full-screen overlay view added through the WindowManager,
 * plus a pattern panel and a number panel that get the same WindowManager and LayoutParams.
 * attachView must run before lock, since lock only makes an already attached view visible; lock
 * also starts BlankActivity on API 16+ and closes both unlock panels. unlockWithCallback hides the
 * overlay and, depending on the stored lock type, shows the pattern panel, shows the number panel,
 * or unlocks at once. unlock and unlockWithoutSound always hide the overlay and broadcast
 * "Action_UnLock" on API 16+. The locked flag records whether the overlay is meant to be up.
 */
package com.allerex.screenlock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.allerex.screenlock.download.NewsPrefs;
import com.allerex.screenlock.patternlock.LockSettings;
import com.allerex.screenlock.patternlock.NumberLockView;

import java.io.IOException;

/**
 * 锁屏管理类
 */
public final class LockScreenManager {

    /**
     * Created lazily by getInstance; the Context passed on the first call is the one kept from
     * then on.
     */
    private static LockScreenManager instance;
    private Context context;
    private boolean locked;
    private View lockView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private MediaPlayer player;
    /**
     * True only after prepare() succeeded for the current player. It is cleared when a playing
     * sound is stopped, so the next call builds a fresh player.
     */
    private boolean soundPrepared = false;

    private PatternUnlockPanel patternPanel;
    private NumberLockView numberPanel;

    private LockScreenManager(Context c) {
        this.context = c;
        this.locked = false;

        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // This window type draws above ordinary app windows, and FLAG_DISMISS_KEYGUARD asks the
        // system to dismiss a non-secure keyguard while the overlay shows. This one LayoutParams
        // object is also handed to both unlock panels.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;

        // PatternUnlockPanel adds its own window with these same full-screen LayoutParams.
        this.patternPanel = new PatternUnlockPanel(context, layoutParams, windowManager);
        this.numberPanel = new NumberLockView(context,layoutParams, windowManager);
    }

    /**
     * Synchronized on the class, so two first calls cannot both construct an instance. Later calls
     * ignore their argument and return the first instance.
     */
    public synchronized static LockScreenManager getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new LockScreenManager(applicationContext);
        }

        return instance;
    }

    /**
     * Plays R.raw.sound on the system audio stream, reusing a prepared player when there is one.
     * Setup errors from the resource, data source or permissions are logged.
     */
    private void playUnlockSound(Context applicationContext) {
        // A stopped MediaPlayer must be prepared again before start(), which is why stopping a
        // sound that is still playing also clears soundPrepared.
        if(player != null && player.isPlaying()) {
            player.stop();
            soundPrepared = false;
        }

        // A new player is built each time the previous one was stopped or never prepared; the
        // previous one is released first.
        if (player == null || !soundPrepared) {
            AssetFileDescriptor afd = null;
            try {
                afd = applicationContext.getResources().openRawResourceFd(R.raw.sound);
                if (afd == null) {
                    return;
                }

                if (player != null) {
                    player.release();
                }
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                player.prepare();
                soundPrepared = true;
            } catch (IOException e) {
                Log.d("playMusicForUnLock", "create failed:", e);
            } catch (IllegalArgumentException e) {
                Log.d("playMusicForUnLock", "create failed:", e);
            } catch (SecurityException e) {
                Log.d("playMusicForUnLock", "create failed:", e);
            }
        }
        player.start();
    }

    /**
     * 开启锁屏
     */
    public synchronized void lock() {
        // Only an attached view that is not already locked is made visible. Calling lock before
        // attachView just sets the flag, and attachView then leaves the new view hidden.
        if (lockView != null && !locked) {
            lockView.setVisibility(View.VISIBLE);
        }
        locked = true;

        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Context that is not an
        // Activity, such as the application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Intent blankIntent = new Intent(context, BlankActivity.class);
            blankIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(blankIntent);
        }

        // Any open unlock panel is closed, so the overlay is the only lock UI. removePanelView
        // does nothing when no panel is attached.
        patternPanel.removePanelView();
        numberPanel.hide();
    }

    /**
     * 加载锁屏视图
     */
    public synchronized void attachView(View view) {
        // lockView keeps only the latest attached view, and removeLockView removes only that one.
        lockView = view;
        windowManager.addView(lockView, layoutParams);
        lockView.setVisibility(View.GONE);
    }

    /**
     * 关闭锁屏
     */
    public synchronized void unlockWithCallback(boolean needLock, UnlockListener unlockListener) {
        //先播放解锁音效
        //解锁音效只有控制是否播放,音效文件只放一个音效文件
        if(needLock && NewsPrefs.isOpenLockSound(context)) {
            // needLock only decides whether the unlock sound may play; the overlay and panels are
            // handled the same way either way.
            playUnlockSound(context);
        }

        // The overlay is hidden only if it was locked, but locked is cleared in every case.
        if (windowManager != null && locked) {
            lockView.setVisibility(View.GONE);
        }
        locked = false;

        //判断是否启用密码解锁
        if(LockSettings.getLockType(context) == 2) {
            // Lock type 2 hands the listener to the pattern panel, which calls it only after a
            // correct pattern. Type 1 passes it to the number panel instead.
            patternPanel.setUnlockListener(unlockListener);
            patternPanel.show();
        } else if(LockSettings.getLockType(context) == 1) {
            numberPanel.setCallback(unlockListener);
            numberPanel.show();
        } else {
            // Any other lock type unlocks at once: it broadcasts on API 16+, then runs the
            // listener, if one was given, synchronously.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Intent broadcastIntent = new Intent("Action_UnLock");
                context.sendBroadcast(broadcastIntent);
            }

            if(unlockListener != null) {
                unlockListener.onUnlocked();
            }
        }
    }

    /**
     * 关闭锁屏并播放解锁音效
     */
    public synchronized void unlock() {
        //先播放解锁音效
        //解锁音效只有控制是否播放,音效文件只放一个音效文件
        if (NewsPrefs.isOpenLockSound(context)) {
            playUnlockSound(context);
        }
        if (windowManager != null && locked) {
            lockView.setVisibility(View.GONE);
        }
        locked = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Intent broadcastIntent = new Intent("Action_UnLock");
            context.sendBroadcast(broadcastIntent);
        }
    }

    /**
     * 关闭锁屏，不播放解锁音效
     */
    public synchronized void unlockWithoutSound() {
        if (windowManager != null && locked) {
            lockView.setVisibility(View.GONE);
        }
        locked = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Intent broadcastIntent = new Intent("Action_UnLock");
            context.sendBroadcast(broadcastIntent);
        }
    }

    /**
     * 移除锁屏的视图
     */
    public synchronized void removeLockView() {
        // Removes the overlay from the window but keeps the lockView reference; release() is what
        // clears it.
        if (lockView != null) {
            windowManager.removeView(lockView);
        }
    }

    /**
     * 释放锁屏：移除锁屏视图，重启的Service会重新加载
     */
    public synchronized void release() {
        // After release, lock() only sets the flag until a new view is attached.
        removeLockView();
        lockView = null;
        locked = false;
    }

    public boolean isLocked() { return locked; }
}
