/*
 * Starts the activity's chat session when any message arrives; HelpDeskActivity posts one delayed
 * message.
 */
package cn.fentenia;

import android.os.Handler;
import android.os.Message;

/**
 * StartHandler
 * 延迟启动聊天会话
 */
final class StartHandler extends Handler {
	final HelpDeskActivity activity;

	StartHandler(HelpDeskActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message message) {
		this.activity.chatSession.start();
	}
}
