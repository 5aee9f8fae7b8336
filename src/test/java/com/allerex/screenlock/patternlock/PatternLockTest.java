/*
 * Drives the pattern-lock screens under Robolectric by feeding synthetic touch strokes into a
 * PatternView, then checks the prompt text, the stored lock type, LockSettings.checkPattern and
 * the activity launched next. Cell indices are read as row * 3 + column in both draw and cells, so
 * a drawn stroke and the PatternCell list it is compared against always agree. UnlockTest imports
 * draw, cells and idle from here. Delayed clearing of a wrong pattern is tested by advancing the
 * main looper clock with idle rather than by waiting.
 */
package com.allerex.screenlock.patternlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.allerex.screenlock.KeepDefaultHandler;
import com.allerex.screenlock.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Setting, confirming and changing a pattern through PatternView touches, and the pattern rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    /**
     * One application instance is passed to LockSettings and also read for started activities, so
     * saved settings and launched intents are observed in the same place.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final KeepDefaultHandler defaultHandler = new KeepDefaultHandler();

    /** Lays the view out if nothing did yet. */
    static void layout(View v) {
        // A zero width means no layout pass has run yet; a view its activity already laid out
        // keeps its real size, and draw works from whatever size it ends up with.
        if (v.getWidth() == 0) {
            // An exact 600 by 600 px square gives each of the three rows and columns 200 px before
            // padding, which keeps the computed centres inside the grid.
            v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 600, 600);
        }
    }

    /** Touches down on the first cell (row * 3 + column), moves across the others, lifts on the last. */
    public static void draw(PatternView v, int... cells) {
        layout(v);
        // Cell size is taken from the area inside the padding; with 600 px and no padding each
        // cell is 200 px wide and 200 px high.
        float w = (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight()) / 3f;
        float h = (v.getHeight() - v.getPaddingTop() - v.getPaddingBottom()) / 3f;
        // One down time is shared by every event of the stroke, as MotionEvent expects for a
        // single gesture.
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            // Index n maps to column n % 3 and row n / 3 and lands on that cell's centre; e.g.
            // cell 5 with 200 px cells and no padding gives x = 200 * 2 + 100 = 500 and y = 200 *
            // 1 + 100 = 300.
            x = v.getPaddingLeft() + w * (cells[i] % 3) + w / 2;
            y = v.getPaddingTop() + h * (cells[i] / 3) + h / 2;
            // Only the first cell gets ACTION_DOWN and the rest are moves, so the view sees one
            // continuous stroke through the cells in the given order.
            touch(v, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        // The lift reuses the last cell's coordinates; with an empty cells array no down is sent
        // and only an up at (0, 0) goes out.
        touch(v, t, MotionEvent.ACTION_UP, x, y);
    }

    static void touch(View v, long t, int action, float x, float y) {
        // Event time is read fresh for each event while the down time stays fixed; the last
        // argument is the meta state.
        MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        // The event is recycled into MotionEvent's pool once dispatchTouchEvent has returned.
        e.recycle();
    }

    static List<PatternCell> cells(int... ids) {
        List<PatternCell> list = new ArrayList<PatternCell>();
        for (int id : ids) {
            // First argument id / 3 and second id % 3, the same scheme draw uses, so cells(5)
            // builds PatternCell(1, 2).
            list.add(new PatternCell(id / 3, id % 3));
        }
        return list;
    }

    static void idle(long ms) {
        // Advances the main looper clock by the given milliseconds and runs every message that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String nextStarted() {
        // Each call consumes the oldest started intent from the shadow application, so the order
        // of calls matters.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void setPatternFromSettingsDrawnTwiceChecksThePatternRow() {
        ActivityController<PasswordSettingActivity> settings =
                Robolectric.buildActivity(PasswordSettingActivity.class).setup();
        settings.get().findViewById(R.id.rl_lock_pattern).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SetPatternActivity.class.getName(), started.getComponent().getClassName());
        // The launch must carry FLAG_ACTIVITY_NEW_TASK, checked by masking it out of the intent
        // flags.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Building from the captured intent replays exactly what the settings screen started.
        SetPatternActivity a = Robolectric.buildActivity(SetPatternActivity.class, started).setup().get();
        draw(a.patternView, 0, 1, 2, 4, 6);
        // The first drawing only changes the prompt; the lock type is still 0, so nothing is
        // stored until a second drawing matches.
        assertEquals(a.getString(R.string.pl_redraw_pattern_to_confirm), a.messageText.getText().toString());
        assertEquals(0, LockSettings.getLockType(app));
        draw(a.patternView, 0, 1, 2, 4, 6);

        assertTrue(a.isFinishing());
        // The matching second drawing finishes the activity and the stored lock type becomes 2.
        assertEquals(2, LockSettings.getLockType(app));
        assertTrue(LockSettings.checkPattern(cells(0, 1, 2, 4, 6), app));
        // The checkbox is read only after the settings activity has gone through pause and resume.
        settings.pause().resume();
        assertTrue(((CheckBox) settings.get().findViewById(R.id.kaiguan_lock_pattern)).isChecked());
    }

    @Test
    public void setPatternSecondDrawingDiffersStartsAgain() {
        SetPatternActivity a = Robolectric.buildActivity(SetPatternActivity.class).setup().get();
        draw(a.patternView, 0, 1, 2);
        // The second drawing ends on cell 5 instead of 2, giving the mismatch message and leaving
        // the lock type at 0.
        draw(a.patternView, 0, 1, 5);
        assertEquals(a.getString(R.string.pl_patterns_not_match), a.messageText.getText().toString());
        assertFalse(a.isFinishing());
        assertEquals(0, LockSettings.getLockType(app));
        // Starts over: the next two equal drawings set the pattern.
        draw(a.patternView, 3, 4, 5);
        draw(a.patternView, 3, 4, 5);
        // The stored pattern is the one drawn after the restart, not the first attempt.
        assertTrue(LockSettings.checkPattern(cells(3, 4, 5), app));
    }

    @Test
    public void changePatternWrongShowsWrongThenClearsAfter2s() {
        // With a pattern already saved, the change entry on the settings screen opens a
        // confirmation asking for the old pattern.
        LockSettings.savePattern(cells(0, 4, 8), app);
        Robolectric.buildActivity(PasswordSettingActivity.class).setup().get()
                .findViewById(R.id.tv_lock_changepwd).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // With confirm set to 2 a correct drawing leads on to SetPatternActivity, as checked at
        // the end of this test.
        assertEquals(2, intent.getIntExtra("confirm", 0));
        ConfirmPatternActivity a = Robolectric.buildActivity(ConfirmPatternActivity.class, intent).setup().get();
        assertEquals("绘制旧解锁图案", a.messageText.getText().toString());

        draw(a.patternView, 2, 4, 6);
        assertEquals(a.getString(R.string.pl_wrong_pattern1), a.messageText.getText().toString());
        // A wrong drawing counts one failed attempt and switches the view into the Wrong display
        // mode.
        assertEquals(1, a.failedAttempts);
        assertEquals(DisplayMode.Wrong, a.patternView.displayMode);
        // The wrong stroke is still shown at 1900 ms and gone by 2100 ms, so clearing is due about
        // two seconds after the failure.
        idle(1900);
        assertEquals(3, a.patternView.pattern.size());
        idle(200);
        assertEquals(0, a.patternView.pattern.size());

        draw(a.patternView, 0, 4, 8);
        assertTrue(a.isFinishing());
        assertEquals(SetPatternActivity.class.getName(), nextStarted());
    }

    @Test
    public void patternToNumberDropsThePatternAndOpensSetNumber() {
        LockSettings.savePattern(cells(0, 1, 2), app);
        // With confirm set to 3 the right pattern drops the saved pattern, puts the lock type back
        // to 0 and starts the number-setting activity.
        Intent intent = new Intent(app, ConfirmPatternActivity.class).putExtra("confirm", 3);
        ConfirmPatternActivity a = Robolectric.buildActivity(ConfirmPatternActivity.class, intent).setup().get();
        draw(a.patternView, 0, 1, 2);
        assertTrue(a.isFinishing());
        assertEquals(0, LockSettings.getLockType(app));
        assertFalse(LockSettings.checkPattern(cells(0, 1, 2), app));
        assertEquals("com.allerex.screenlock.patternlock.SetNumberActivity", nextStarted());
    }

    @Test
    public void confirmWithoutTypeReturnsOkAndButtonsCancelOrForget() {
        LockSettings.savePattern(cells(6, 7, 8), app);
        ConfirmPatternActivity a = Robolectric.buildActivity(ConfirmPatternActivity.class).setup().get();
        draw(a.patternView, 6, 7, 8);
        // Without a confirm extra a correct drawing only sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // A fresh activity is built for each button so each result code comes from an activity
        // that saw only that one click: 1 for the right button, RESULT_CANCELED for the left.
        a = Robolectric.buildActivity(ConfirmPatternActivity.class).setup().get();
        a.rightButton.performClick();
        assertEquals(1, shadowOf(a).getResultCode());
        a = Robolectric.buildActivity(ConfirmPatternActivity.class).setup().get();
        a.leftButton.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void patternMatchesOnlyTheSameCellsInTheSameOrder() {
        // With nothing saved no pattern checks; once saved, the reversed order, a prefix and an
        // extra cell all fail.
        assertFalse(LockSettings.checkPattern(cells(0, 1, 2), app));
        LockSettings.savePattern(cells(0, 1, 2), app);
        assertTrue(LockSettings.checkPattern(cells(0, 1, 2), app));
        assertFalse(LockSettings.checkPattern(cells(2, 1, 0), app));
        assertFalse(LockSettings.checkPattern(cells(0, 1), app));
        assertFalse(LockSettings.checkPattern(cells(0, 1, 2, 5), app));
    }
}
