package cn.fentenia;

/**
 * ColorRes
 * 颜色资源ID
 */
public final class ColorRes {
	/**
	 * Resource ids of the colours, read through getResources().getColor.
	 */
	public static final int highlightColor;
	public static final int refreshColor;
	public static final int defaultTextColor;

	static {
		refreshColor = 2131165189;
		highlightColor = 2131165186;
		defaultTextColor = 2131165187;
	}
}
