/*
 * Text view that holds a time format pattern and starts a clock ticker while attached to a window.
 * updateFormat picks a 24-hour or 12-hour pattern and consults the system setting only when
 * force24Hour is false. onAttachedToWindow registers a settings observer, creates a Handler and
 * runs the ticker once straight away, and onDetachedFromWindow unregisters the observer and sets
 * detached. The calendar, format, handler, tickRunnable and targetView fields are package-visible,
 * and both helper objects receive this view.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class DigitalClock extends TextView {
	Calendar calendar;
	// 控制24小时或12小时
	private boolean force24Hour = true;
	// 是否已经分离
	boolean detached = false;
	private ClockSettingsObserver observer;

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DigitalClock(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		context.getResources();
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		this.observer = new ClockSettingsObserver(this);
		updateFormat();
	}

	Handler handler;
	String format;
	Runnable tickRunnable;

	final void updateFormat() {
		boolean hour24 = force24Hour ? true
				: DateFormat.is24HourFormat(this.getContext());
		if (hour24) {
			// 24小时
			format = "k:mm";
		} else {
			// 12-hour pattern with an AM/PM marker.
			format = "h:mm aa";
		}
	}

	TextView targetView;

	public final void setTargetView(TextView targetView) {
		this.targetView = targetView;
	}

	@Override
	protected void onAttachedToWindow() {
		detached = false;
		super.onAttachedToWindow();
		// The observer is registered while the view is attached; onDetachedFromWindow unregisters it.
		getContext()
				.getContentResolver()
				.registerContentObserver(Settings.System.CONTENT_URI, true, observer);
		// A Handler made here is bound to the looper of the thread attaching the view.
		handler = new Handler();
		tickRunnable = new ClockTicker(this);
		// The first tick runs immediately instead of after a delay.
		tickRunnable.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().getContentResolver().unregisterContentObserver(observer);
		detached = true;
	}
}
