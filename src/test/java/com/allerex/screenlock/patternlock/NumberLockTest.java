/*
 * Walks the password settings screens through setting a PIN, changing it, switching from a PIN to
 * a pattern and removing the lock. Each step builds the next activity from the intent the previous
 * one recorded, and LockSettings is read afterwards. Digits are entered by clicking the number key
 * views, each followed by settle(), which gives the PIN boxes' threads and the main looper time to
 * run. cells and idle are shared from PatternLockTest. The lock type reads 1 while a PIN is in use
 * and 0 after the switch to a pattern.
 */
package com.allerex.screenlock.patternlock;

import static com.allerex.screenlock.patternlock.PatternLockTest.cells;
import static com.allerex.screenlock.patternlock.PatternLockTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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

/**
 * Password settings: set and change a PIN on the number keys, switch between PIN and pattern,
 * remove the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberLockTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final KeepDefaultHandler defaultHandler = new KeepDefaultHandler();

    /** The PIN boxes mask and report on their own threads; let them and the handlers run. */
    static void settle() throws InterruptedException {
        // Fifteen rounds of a 10 ms sleep, about 150 ms in all, each followed by idle(100), so
        // work posted from the boxes' threads is run.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(10);
            idle(100);
        }
    }

    /** Clicks the number keys (android:onClick="doClick") and lets the boxes mask and report. */
    static void type(Activity a, String digits) throws InterruptedException {
        // Indexed by digit: c - '0' maps '7' to 7, so digits must contain only '0' to '9'.
        int[] keys = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
                R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9};
        for (char c : digits.toCharArray()) {
            a.findViewById(keys[c - '0']).performClick();
            // Settles after every key, so each box has reported before the next digit arrives.
            settle();
        }
    }

    private Intent nextStarted(String className) {
        // Fails unless a start was recorded for the given class, and returns its intent so extras
        // can be read or passed on.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(className, next.getComponent().getClassName());
        return next;
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    @Test
    public void setPinFromSettingsChecksTheNumberRow() throws InterruptedException {
        ActivityController<PasswordSettingActivity> settings =
                Robolectric.buildActivity(PasswordSettingActivity.class).setup();
        // With nothing stored, the no-password row is checked and the change link is hidden.
        assertTrue(checked(settings.get(), R.id.kaiguan_lock_nopwd));
        assertEquals(View.INVISIBLE, settings.get().findViewById(R.id.changepd).getVisibility());

        settings.get().findViewById(R.id.rl_lock_number).performClick();
        Intent intent = nextStarted(SetNumberActivity.class.getName());
        SetNumberActivity set = Robolectric.buildActivity(SetNumberActivity.class, intent).setup().get();
        // Four digits complete the PIN and close the screen in a single entry.
        type(set, "4711");
        assertTrue(set.isFinishing());

        // Pausing and resuming makes the settings screen refresh its rows from the stored
        // settings.
        settings.pause().resume();
        assertTrue(checked(settings.get(), R.id.kaiguan_lock_number));
        assertFalse(checked(settings.get(), R.id.kaiguan_lock_nopwd));
        assertEquals(View.VISIBLE, settings.get().findViewById(R.id.changepd).getVisibility());
        assertEquals("4711", LockSettings.getNumberPassword(app));
        assertEquals(1, LockSettings.getLockType(app));
    }

    @Test
    public void changePinConfirmsTheOldOneFirst() throws InterruptedException {
        LockSettings.saveNumberPassword("1234", app);
        PasswordSettingActivity settings = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_lock_changepwd).performClick();
        Intent intent = nextStarted(ConfirmNumberActivity.class.getName());
        ConfirmNumberActivity confirm = Robolectric.buildActivity(ConfirmNumberActivity.class, intent).setup().get();
        // The confirm screen first asks for the old PIN.
        assertEquals("输入旧密码", confirm.infoText.getText().toString());

        // 1243 swaps the last two digits of the stored 1234, so it is rejected, the boxes are
        // cleared and the screen stays open.
        type(confirm, "1243");
        assertEquals(confirm.getString(R.string.secret_not_correct), confirm.infoText.getText().toString());
        assertEquals("", confirm.pwdBox1.getPassword() + confirm.pwdBox4.getPassword());
        assertFalse(confirm.isFinishing());

        type(confirm, "1234");
        assertTrue(confirm.isFinishing());
        intent = nextStarted(SetNumberActivity.class.getName());
        // The change extra of 2 opens SetNumberActivity as a change of the existing PIN.
        assertEquals(2, intent.getIntExtra("change", 0));
        SetNumberActivity set = Robolectric.buildActivity(SetNumberActivity.class, intent).setup().get();
        type(set, "9876");
        assertEquals("9876", LockSettings.getNumberPassword(app));
        assertEquals(1, LockSettings.getLockType(app));
    }

    @Test
    public void pinToPatternConfirmsThePinThenOpensSetPattern() throws InterruptedException {
        LockSettings.saveNumberPassword("1111", app);
        PasswordSettingActivity settings = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_lock_pattern).performClick();
        Intent intent = nextStarted(ConfirmNumberActivity.class.getName());
        // The confirm extra of 3 marks this confirmation as the step before the switch to a
        // pattern.
        assertEquals(3, intent.getIntExtra("confirm", 0));
        ConfirmNumberActivity confirm = Robolectric.buildActivity(ConfirmNumberActivity.class, intent).setup().get();
        type(confirm, "1111");
        assertTrue(confirm.isFinishing());
        // After the correct PIN, the number password is cleared and the type is 0 before the
        // pattern screen opens.
        assertEquals("", LockSettings.getNumberPassword(app));
        assertEquals(0, LockSettings.getLockType(app));
        nextStarted(SetPatternActivity.class.getName());
    }

    @Test
    public void removeLockConfirmsTheCurrentOneThenSetsType0() throws InterruptedException {
        // Stores both a PIN and a pattern with type 1, so the removal asks for the PIN.
        LockSettings.saveNumberPassword("5555", app);
        LockSettings.savePattern(cells(0, 1, 2), app);
        LockSettings.setLockType(1, app);
        PasswordSettingActivity settings = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_lock_nopwd).performClick();
        Intent intent = nextStarted(ConfirmNumberActivity.class.getName());
        ConfirmNumberActivity confirm = Robolectric.buildActivity(ConfirmNumberActivity.class, intent).setup().get();
        type(confirm, "5555");
        // Confirmation only sets RESULT_OK; the settings screen does the removal.
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        // Delivers the result to the settings screen for the same intent, as onActivityResult
        // would receive it.
        shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(checked(settings, R.id.kaiguan_lock_nopwd));
        assertFalse(LockSettings.isLockEnabled(app));
        assertEquals("", LockSettings.getNumberPassword(app));
        // The pattern stored before no longer matches, so removal cleared it too.
        assertFalse(LockSettings.checkPattern(cells(0, 1, 2), app));
    }

    @Test
    public void pinBoxesTakeFourDigitsAndDeleteFromTheEnd() throws InterruptedException {
        ConfirmNumberActivity confirm = Robolectric.buildActivity(ConfirmNumberActivity.class).setup().get();
        type(confirm, "12");
        // Clear removes the last digit: after typing 12 the first box keeps 1 and the second is
        // empty.
        confirm.findViewById(R.id.clearbtn).performClick();
        assertEquals("1", confirm.pwdBox1.getPassword());
        assertEquals("", confirm.pwdBox2.getPassword());
        // No PIN was stored, so four digits are not accepted; extra digits are dropped.
        type(confirm, "2345");
        // The screen stays open after the extra digits.
        assertFalse(confirm.isFinishing());
    }
}
