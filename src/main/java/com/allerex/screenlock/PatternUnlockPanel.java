/*
 * Shows a pattern-lock panel as its own window and acts as the PatternView's callback. show()
 * inflates a fresh layout, binds its widgets and adds it with the shared LayoutParams. A correct
 * pattern removes the window, broadcasts "Action_UnLock" on API 16+ and calls the UnlockListener.
 * A wrong one shows an error, shakes the message and schedules the pattern to clear. Cancel
 * removes the panel and broadcasts the lock action, while forgot-pattern and the back button only
 * broadcast it.
 */
package com.allerex.screenlock;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerex.screenlock.patternlock.AccessibilityUtils;
import com.allerex.screenlock.patternlock.Defaults;
import com.allerex.screenlock.patternlock.DisplayMode;
import com.allerex.screenlock.patternlock.LockSettings;
import com.allerex.screenlock.patternlock.PatternCallback;
import com.allerex.screenlock.patternlock.PatternCell;
import com.allerex.screenlock.patternlock.PatternView;
import com.allerex.screenlock.patternlock.PrefHelper;

import java.util.List;

public final class PatternUnlockPanel implements PatternCallback {
    /**
     * 密码锁屏左边的按钮--取消
     */
    protected Button leftButton;

    protected ImageView backButton;
    /**
     * 密码锁屏右边的按钮--忘记密码
     */
    protected Button rightButton;
    /**
     * 底部按钮的布局
     */
    protected LinearLayout buttonContainer;
    /**
     * 顶部提示密码输入错误，等其他信息
     */
    protected TextView messageText;
    protected PatternView patternView;
    private View panelView;
    private UnlockListener unlockListener;
    private WindowManager manager;
    private WindowManager.LayoutParams layoutParams;

    Context context;

    /**
     * Increments on each rejected pattern; nothing in this class resets it, so the count spans
     * every show().
     */
    protected int wrongCount;

    /**
     * A single shared instance, so removeCallbacks in cancelReset can find a posted clear. It
     * reads patternView when it runs, so it acts on whichever view show() bound last.
     */
    private final Runnable resetRunnable = new ClearPatternRunnable(this);

    public PatternUnlockPanel(Context context, WindowManager.LayoutParams params, WindowManager wm) {
        this.context = context;
        this.manager = wm;
        this.layoutParams = params;
    }

    /**
     * Synchronized like removePanelView, so adding and removing the window on this object cannot
     * interleave.
     */
    private synchronized void addPanelView(View view) {
        panelView = view;
        manager.addView(panelView, layoutParams);
    }

    /**
     * 密码解锁界面添加源
     */
    public final void show() {
        // Each call inflates new views and replaces every widget field, so show() must run before
        // any pattern callback or button handler touches them.
        View view = View.inflate(context, R.layout.pl_base_pattern_activity,null);
        messageText = (TextView) view.findViewById(R.id.pl_message_text);
        patternView = (PatternView) view.findViewById(R.id.pl_pattern);
        buttonContainer = (LinearLayout) view.findViewById(R.id.pl_button_container);
        leftButton = (Button) view.findViewById(R.id.pl_left_button);
        rightButton = (Button) view.findViewById(R.id.pl_right_button);
        view.findViewById(R.id.rl_title).setBackgroundResource(R.color.color_e8);
        view.findViewById(R.id.tv_title).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.geli_line).setVisibility(View.INVISIBLE);
        backButton = (ImageView)view.findViewById(R.id.BTN_TITLE_back);
        backButton.setOnClickListener(new LockBroadcastClickListener(this));
        messageText.setText(R.string.pl_draw_pattern_to_unlock);
        // Stealth mode is the inverse of the visible-pattern preference, which defaults to
        // Defaults.defaultPatternVisible.
        patternView.setInStealthMode(!PrefHelper.getBoolean("pref_key_pattern_visible",
                Defaults.defaultPatternVisible.booleanValue(),context));
        patternView.setOnPatternListener(this);

        leftButton.setText(R.string.pl_cancel);
        leftButton.setOnClickListener(new CancelClickListener(this));
        rightButton.setText(R.string.pl_forgot_pattern);
        // The right button sends the lock broadcast but leaves this panel in the window; the left
        // cancel button also removes it.
        rightButton.setOnClickListener(new ForgotPatternClickListener(this));

        AccessibilityUtils.announceForAccessibility(messageText, messageText.getText());
        addPanelView(view);
    }

    public final void setUnlockListener(UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    @Override
    public final void onPatternDetected(List<PatternCell> pattern) {
        if (LockSettings.checkPattern(pattern,context)) {
            // The window is removed before the broadcast and the callback run.
            removePanelView();

            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
                Intent broadcastIntent = new Intent("Action_UnLock");
                context.sendBroadcast(broadcastIntent);
            }
            if(unlockListener != null) {
                unlockListener.onUnlocked();
            }
        } else {
            messageText.setText(R.string.pl_wrong_pattern1);
            patternView.setDisplayMode(DisplayMode.Wrong);

            Animation a = AnimationUtils.loadAnimation(context, R.anim.shake);
            panelView.findViewById(R.id.pl_message_text).startAnimation(a);

            cancelReset();
            // Any pending clear is cancelled first, so a quick second mistake gets a full 2000ms
            // before the pattern clears, not the remainder of the earlier delay.
            patternView.postDelayed(resetRunnable, 2000L);

            AccessibilityUtils.announceForAccessibility(messageText, messageText.getText());
            wrongCount++;
        }
    }

    /**
     * 关闭解锁页面
     */
    public final synchronized void removePanelView() {
        // The null check makes a second call, or a call before show(), do nothing.
        if (panelView != null) {
            manager.removeView(panelView);
        }
        panelView = null;
    }

    /*
     *  RUNNABLES, THREADS, AND TIMERS
     */

    /**
     * Clears any pending message to reset the pattern. We'll do this when another pattern event has
     * occurred so that reset messages don't overlap (which would be bad)
     */
    private void cancelReset() {
        patternView.removeCallbacks(resetRunnable);
    }

    @Override
    public final void onPatternCorrect() {
        // Cancels any clear still pending from an earlier mistake so it cannot wipe the correct
        // pattern.
        cancelReset();
        patternView.setDisplayMode(DisplayMode.Correct);
    }

    @Override
    public final void onPatternReset() {
        cancelReset();
    }

    /**
     * 取消按钮点击事件
     */
    protected final void cancelPattern() {
        // The panel is removed before the lock broadcast is sent.
        removePanelView();
        sendLockBroadcast();
    }

    /**
     * 忘记密码点击事件
     */
    protected final void lockFromForgotPattern() {
        sendLockBroadcast();
    }

    /**
     * 说白了就是发个锁屏的广播，让系统知道自己点击了取消或者忘记密码，其实就是锁屏
     */
    private void sendLockBroadcast() {
        Intent lockIntent = new Intent("jjlock_action_lock");
        context.sendBroadcast(lockIntent);
    }
}
