package com.allerex.screenlock.patternlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.allerex.screenlock.download.NewsPrefs;

import java.util.List;

/**
 * The lock type (0 = none, 1 = number, 2 = pattern), the PIN and the pattern, kept in the app's
 * preferences file so that ScreenService's process reads them too.
 */
public final class LockSettings {

    private static final String APP_CONFIG = "locknews_config";
    private static final String KEY_TYPE = "lock_type";
    private static final String KEY_PATTERN = "lock_pattern";
    private static final String KEY_NUMBER = "lock_number";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(APP_CONFIG, NewsPrefs.PREF_MODE);
    }

    public static int getLockType(Context context) {
        return prefs(context).getInt(KEY_TYPE, 0);
    }

    public static void setLockType(int type, Context context) {
        // commit writes synchronously, so the other process reads the new type as soon as this
        // returns.
        prefs(context).edit().putInt(KEY_TYPE, type).commit();
    }

    public static boolean isLockEnabled(Context context) {
        // Any type but 0 counts as locked, unknown values included.
        return getLockType(context) != 0;
    }

    public static void clearPassword(Context context) {
        // Both secrets go, but the type stays; callers set it separately.
        prefs(context).edit().remove(KEY_PATTERN).remove(KEY_NUMBER).commit();
    }

    /**
     * Opens the set-pattern screen; callers hand in the application context, hence a new task.
     */
    public static void setupPatternLock(Context context) {
        Intent intent = new Intent(context, SetPatternActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setupNumberLock(Context context) {
        Intent intent = new Intent(context, SetNumberActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Cell i of the grid is row * 3 + column, so a pattern is kept as its digits in drawing order.
     */
    private static String patternToString(List<PatternCell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (PatternCell cell : pattern) {
            // One digit 0-8 per dot: top-left, centre, bottom-right gives "048".
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    static void savePattern(List<PatternCell> pattern, Context context) {
        prefs(context).edit().putString(KEY_PATTERN, patternToString(pattern)).commit();
        // The pattern is stored before the type, so type 2 is never set without it.
        setLockType(2, context);
    }

    public static boolean checkPattern(List<PatternCell> pattern, Context context) {
        String saved = prefs(context).getString(KEY_PATTERN, null);
        // An unsaved pattern or a null input never matches.
        return saved != null && pattern != null && saved.equals(patternToString(pattern));
    }

    /**
     * The old pattern was confirmed: draw the new one.
     */
    public static void onConfirmedForChange(Activity activity) {
        // The old pattern stays until the new one is saved.
        setupPatternLock(activity);
    }

    /**
     * The pattern was confirmed while switching to a number lock: the pattern goes, a PIN is set.
     */
    public static void onConfirmedForSecurity(Activity activity) {
        prefs(activity).edit().remove(KEY_PATTERN).commit();
        // Type 0 until the PIN screen saves; leaving that screen leaves no lock at all.
        setLockType(0, activity);
        setupNumberLock(activity);
    }

    public static String getNumberPassword(Context context) {
        // Empty string when no PIN is stored.
        return prefs(context).getString(KEY_NUMBER, "");
    }

    static void saveNumberPassword(String pin, Context context) {
        // Same order as savePattern: the PIN first, then type 1.
        prefs(context).edit().putString(KEY_NUMBER, pin).commit();
        setLockType(1, context);
    }

    /**
     * The PIN was confirmed while switching to a pattern lock: the PIN goes, a pattern is set.
     */
    public static void clearNumberPassword(Context context) {
        prefs(context).edit().remove(KEY_NUMBER).commit();
        // Type 0 until a pattern is saved; leaving the pattern screen leaves no lock.
        setLockType(0, context);
        setupPatternLock(context);
    }

    /**
     * The PIN was confirmed for the settings screen; ConfirmNumberActivity hands RESULT_OK back
     * and PasswordSettingActivity acts on it, so nothing more is stored here.
     */
    public static void confirmSettingPassword(Context context) {
    }
}
