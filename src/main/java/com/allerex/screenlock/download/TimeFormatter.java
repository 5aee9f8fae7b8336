/*
 * Turns epoch milliseconds into display strings: a fixed date-time pattern, the start of
 * yesterday, and a relative form that picks the first fitting bucket from just now up to a full
 * date with year. The relative form reuses one static Calendar and lazily built SimpleDateFormat
 * instances across calls, and takes its words and date patterns from string resources.
 */
package com.allerex.screenlock.download;

import android.content.Context;

import com.allerex.screenlock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeFormatter {
	private static int MS_PER_MINUTE = 60 * 1000;
	private static int MS_PER_HOUR = 60 * MS_PER_MINUTE;
	private static int MS_PER_DAY = 24 * MS_PER_HOUR;
	private static Calendar targetCalendar = null;

	private static SimpleDateFormat timeFormat = null;
	private static SimpleDateFormat dateFormat = null;
	private static SimpleDateFormat yearFormat = null;

	/**
	 * Steps back one calendar day in the default time zone and clears the time fields, giving
	 * local midnight at the start of yesterday.
	 */
	public static long getYesterdayStartMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		return calendar.getTime().getTime();
		
	}

	public final static String formatDateTime(long millis) {
		Date date = new Date(millis);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		return format.format(date);
	}

	/*
	 * 今天 x:xx 昨天 x:xx 前天 x:xx xxxx-xx-xx x:xx xxxx-xx-xx x:xx
	 */
	public final static String formatRelativeTime(Context context, long millis) {
		final long nowTime = System.currentTimeMillis();
		String result = "";

		Calendar nowCalendar = Calendar.getInstance();
		if (targetCalendar == null) {
			targetCalendar = Calendar.getInstance();
		}
		targetCalendar.setTimeInMillis(millis);

		// Whole elapsed seconds; a future time gives a negative value and so falls into the
		// just-now bucket.
		final long interval = ((nowTime) - millis) / 1000L;

		if (interval < 60L) {
			return result + context.getString(R.string.justnow);
		}

		// Example: 150 seconds gives minute 2, so the text is 2 followed by the min resource.
		final long minute = (interval / 60L);
		if (minute < 60L) {
			return result + minute + context.getString(R.string.min);
		}

		final long hour = (minute / 60L);
		// Within 24 hours and on the same day of the year, the clock time is shown instead of
		// hours ago, such as the today resource followed by 08:15.
		if ((hour < 24L) && (nowCalendar.get(Calendar.DAY_OF_YEAR) == targetCalendar.get(Calendar.DAY_OF_YEAR))) {
			if (timeFormat == null) {
				timeFormat = new SimpleDateFormat("HH:mm");
			}

			String strTime = timeFormat.format(targetCalendar.getTime());

			return context.getString(R.string.today) + " " + strTime;
		}

		final long day = (hour / 24L);
		// Across a year boundary the day-of-year difference is counted on from the target's year end,
		// so on January 1 December 31 gives 1.
		int dayDiff = nowCalendar.get(Calendar.DAY_OF_YEAR) - targetCalendar.get(Calendar.DAY_OF_YEAR);
		if (dayDiff < 0) {
			dayDiff += targetCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
		}
		if ((day < 31L) && (dayDiff == 1)) {
			if (timeFormat == null) {
				timeFormat = new SimpleDateFormat("HH:mm");
			}

			String strTime = timeFormat.format(targetCalendar.getTime());

			result += context.getString(R.string.yesterday);
			return result + " " + strTime;
		}
		if ((day < 31L) && (dayDiff == 2)) {
			if (timeFormat == null) {
				timeFormat = new SimpleDateFormat("HH:mm");
			}

			String strTime = timeFormat.format(targetCalendar.getTime());

			result += context.getString(R.string.the_day_before_yesterday);
			return result + " " + strTime;
		}

		// Within a month: plain date without the year check
		if (day < 31L) {
			if (dateFormat == null) {
				// The pattern is read from resources once and then kept for later calls.
				dateFormat = new SimpleDateFormat(context.getString(R.string.date_format));
			}

			String strXDate = dateFormat.format(targetCalendar.getTime());
			return result + strXDate;
		}

		// day / 31 below 12 means fewer than 372 days; in the same calendar year the date_format
		// pattern is used, and otherwise the year_format pattern.
		if (((day / 31L < 12L) && (nowCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)))) {
			if (dateFormat == null) {
				dateFormat = new SimpleDateFormat(context.getString(R.string.date_format));
			}

			String strXDate = dateFormat.format(targetCalendar.getTime());
			return result + strXDate;
		}

		if (yearFormat == null) {
			yearFormat = new SimpleDateFormat(context.getString(R.string.year_format));
		}

		String strXDate = yearFormat.format(targetCalendar.getTime());

		return result + strXDate;
	}
}
