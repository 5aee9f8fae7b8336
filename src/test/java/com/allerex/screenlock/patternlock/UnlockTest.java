/*
 * Shows the lock-screen pattern and PIN panels directly into the shadowed window manager with the
 * parameters built here. It then touches or clicks inside the newest added window and checks the
 * unlock listener count, the broadcast actions sent and whether the window was removed. Drawing,
 * cell building and looper idling come from PatternLockTest, and the settle step after each key
 * comes from NumberLockTest, so their timing applies here too.
 */
package com.allerex.screenlock.patternlock;

import static com.allerex.screenlock.patternlock.PatternLockTest.cells;
import static com.allerex.screenlock.patternlock.PatternLockTest.draw;
import static com.allerex.screenlock.patternlock.NumberLockTest.settle;
import static com.allerex.screenlock.patternlock.PatternLockTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.allerex.screenlock.PatternUnlockPanel;
import com.allerex.screenlock.R;
import com.allerex.screenlock.UnlockListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock screen's unlock panels, built with the window and parameters LockScreenManager gives
 * them: the right pattern or PIN unlocks, a wrong one does not, cancel and back lock again.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both panels are handed this window manager, so its shadow lists their windows.
     */
    private final WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    /**
     * Counted by the listener below; each test expects exactly one unlock after the right input
     * and none after a wrong one.
     */
    private int unlocked;
    private final UnlockListener listener = new UnlockListener() {
        @Override
        public void onUnlocked() {
            unlocked++;
        }
    };

    /** As LockScreenManager's constructor sets them. */
    private static WindowManager.LayoutParams params() {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        // -1 is MATCH_PARENT in both directions.
        p.width = -1;
        p.height = -1;
        p.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        p.format = PixelFormat.TRANSLUCENT;
        p.flags = 4195584 | 0x1000000;
        p.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
        return p;
    }

    private List<View> windows() {
        // The shadow keeps the views that were added and not yet removed, in the order they were
        // added.
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        return shadow.getViews();
    }

    private View window() {
        List<View> views = windows();
        // The newest view is taken as the panel's window; an empty list throws
        // IndexOutOfBoundsException.
        return views.get(views.size() - 1);
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        // Keeps only the action of each broadcast sent so far, oldest first, so tests can check
        // both count and order.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
    }

    private static void press(View root, int... keys) throws InterruptedException {
        for (int key : keys) {
            root.findViewById(key).performClick();
            // Settling after every click lets each key's effects finish before the next key; it is
            // why press declares InterruptedException.
            settle();
        }
    }

    @Test
    public void rightPatternUnlocksWrongOneDoesNot() {
        LockSettings.savePattern(cells(0, 3, 6, 7, 8), app);
        PatternUnlockPanel panel = new PatternUnlockPanel(app, params(), wm);
        panel.setUnlockListener(listener);
        panel.show();
        // A short idle runs whatever the panel posted while showing before the window is searched.
        idle(10);
        View root = window();
        PatternView pattern = (PatternView) root.findViewById(R.id.pl_pattern);
        TextView message = (TextView) root.findViewById(R.id.pl_message_text);

        // Four of the five saved cells is wrong: the first wrong-pattern message shows, nothing
        // unlocks and no unlock broadcast is sent.
        draw(pattern, 0, 3, 6, 7);
        assertEquals(app.getString(R.string.pl_wrong_pattern1), message.getText().toString());
        assertEquals(DisplayMode.Wrong, pattern.displayMode);
        assertEquals(0, unlocked);
        assertFalse(broadcasts().contains("Action_UnLock"));
        // Two seconds of looper time clear the wrong drawing, matching the delay seen in
        // PatternLockTest.
        idle(2000);
        assertTrue(pattern.pattern.isEmpty());

        // The full pattern unlocks once, broadcasts the unlock action and removes the panel
        // window.
        draw(pattern, 0, 3, 6, 7, 8);
        assertEquals(1, unlocked);
        assertTrue(broadcasts().contains("Action_UnLock"));
        assertFalse(windows().contains(root));
    }

    @Test
    public void panelCancelRemovesAndLocksForgotAndBackLock() {
        PatternUnlockPanel panel = new PatternUnlockPanel(app, params(), wm);
        panel.show();
        View root = window();
        // The right button sends one broadcast, the lock action.
        root.findViewById(R.id.pl_right_button).performClick();
        assertEquals(1, broadcasts().size());
        assertEquals("jjlock_action_lock", broadcasts().get(0));
        // Back sends a second broadcast whose action is not checked, and the window stays.
        root.findViewById(R.id.BTN_TITLE_back).performClick();
        assertEquals(2, broadcasts().size());
        assertTrue(windows().contains(root));
        // The left button sends the third broadcast, again the lock action, and removes the
        // window.
        root.findViewById(R.id.pl_left_button).performClick();
        assertEquals("jjlock_action_lock", broadcasts().get(2));
        assertFalse(windows().contains(root));
    }

    @Test
    public void rightPinUnlocksWrongOneShakesAndClears() throws InterruptedException {
        LockSettings.saveNumberPassword("2580", app);
        NumberLockView lock = new NumberLockView(app, params(), wm);
        lock.setCallback(listener);
        lock.show();
        View root = window();

        // Entering 2581 shows the incorrect message and empties the boxes; joining the first and
        // fourth box checks both ends at once.
        press(root, R.id.number2, R.id.number5, R.id.number8, R.id.number1);
        assertEquals(app.getString(R.string.secret_not_correct), lock.infoView.getText().toString());
        assertEquals("", lock.passwordBox1.getPassword() + lock.passwordBox4.getPassword());
        assertEquals(0, unlocked);

        // The delete key takes back the last digit only.
        press(root, R.id.number2, R.id.number7, R.id.clearbtn);
        // After 2, 7 and delete only the first box holds a digit, so the next three keys complete
        // 2580.
        assertEquals("2", lock.passwordBox1.getPassword());
        assertEquals("", lock.passwordBox2.getPassword());
        press(root, R.id.number5, R.id.number8, R.id.number0);
        // The fourth digit unlocks straight away with no confirm key.
        assertEquals(1, unlocked);
        assertTrue(broadcasts().contains("Action_UnLock"));
        assertFalse(windows().contains(root));

        // Showing again after the unlock adds a new window, so window() is read again; back there
        // ends in a lock broadcast.
        lock.show();
        window().findViewById(R.id.BTN_TITLE_back).performClick();
        assertEquals("jjlock_action_lock", broadcasts().get(broadcasts().size() - 1));
    }
}
