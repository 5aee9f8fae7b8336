package cn.jj.helpdesk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time shown and stored with a new message.
 */
public final class TimeUtils {

	public static String currentTime() {
		// SimpleDateFormat is not thread-safe, so no instance is shared between calls.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
