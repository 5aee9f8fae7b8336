/*
 * TextView subclass that always reports being focused, whatever its real focus state is.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NsTextView extends TextView {
	public NsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 始终视为已获得焦点
	@Override
	public boolean isFocused() {
		return true;
	}
}
