package cn.fentenia;

import com.allerex.screenlock.R;

/**
 * ViewIds
 * 控件ID
 */
public final class ViewIds {
	public static final int back = R.id.back;
	public static final int send = R.id.send;
	public static final int input = R.id.input;
	public static final int messageList = R.id.message_list;
	public static final int refreshLayout = R.id.refresh_layout;
	public static final int questionList = R.id.question_list;
	public static final int questionTitle = R.id.question_title;
	public static final int questionAnswer = R.id.question_answer;
	public static final int commonQuestionText = R.id.common_question_text;
	public static final int statusText = R.id.status_text;
	public static final int userTime = R.id.user_time;
	public static final int userMessage = R.id.user_message;
	public static final int userStatus = R.id.user_status;
	public static final int agentTime = R.id.agent_time;
	public static final int agentMessage = R.id.agent_message;
	public static final int agentStatus = R.id.agent_status;
}
