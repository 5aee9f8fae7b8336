/*
 * Holds the color resource IDs used by the help-desk screens, copied from R in a static block and
 * resolved through Resources.getColor.
 */
package cn.fentenia;

import com.allerex.screenlock.R;

/**
 * ColorRes
 * 颜色资源ID
 */
public final class ColorRes {
	public static final int highlightColor;
	public static final int refreshColor;
	public static final int defaultTextColor;

	static {
		refreshColor = R.color.helpdesk_refresh;
		highlightColor = R.color.helpdesk_highlight;
		defaultTextColor = R.color.helpdesk_text;
	}
}
