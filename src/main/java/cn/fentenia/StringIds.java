package cn.fentenia;

import com.allerex.screenlock.R;

/**
 * StringIds
 * 字符串资源ID
 */
public final class StringIds {
	public static final int loginFailed = R.string.helpdesk_login_failed;
	public static final int networkUnavailable = R.string.helpdesk_network_unavailable;
	public static final int resendNetworkUnavailable = R.string.helpdesk_resend_network_unavailable;
	public static final int statusOnline = R.string.helpdesk_status_online;
	public static final int statusOffline = R.string.helpdesk_status_offline;
}
