package cn.fentenia;

import com.allerex.screenlock.R;

/**
 * LayoutIds
 * 布局资源ID
 */
public final class LayoutIds {
	public static final int activityHelpDesk = R.layout.helpdesk_activity;
	public static final int activityMain = R.layout.helpdesk_main;
	public static final int activityQuestion = R.layout.helpdesk_question;
	public static final int itemQuestion = R.layout.helpdesk_item_question;
	public static final int itemCommonQuestion = R.layout.helpdesk_item_common_question;
	public static final int itemStatus = R.layout.helpdesk_item_status;
	public static final int itemUserMessage = R.layout.helpdesk_item_user_message;
	public static final int itemAgentMessage = R.layout.helpdesk_item_agent_message;
}
