/*
 * Receives the messages with no positive serverId that LoadUnsentMessagesTask found, oldest first.
 */
package cn.jj.helpdesk.db;

import cn.jj.helpdesk.bean.Message;

import java.util.List;

public interface UnsentMessagesCallback {
	public void onMessagesLoaded(List<Message> msgs);
}
