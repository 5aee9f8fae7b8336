/*
 * After a successful login, receives the stored unsent messages and passes each one without a
 * positive server id to resendMessage, which sends it because the state is already logged in.
 */
package cn.jj.helpdesk.session;

import cn.jj.helpdesk.db.UnsentMessagesCallback;
import cn.jj.helpdesk.bean.Message;

import java.util.Iterator;
import java.util.List;

final class ResendListener implements UnsentMessagesCallback {
	final ChatSession session;

	ResendListener(ChatSession session) {
		this.session = session;
	}

	@Override
	public final void onMessagesLoaded(List<Message> messages) {
		if (messages == null || messages.size() == 0)
			return;
		for (Iterator<Message> iterator = messages.iterator(); iterator.hasNext();) {
			Message message = iterator.next();
			if (message.getServerId() > 0)
				continue;
			session.resendMessage(message);
		}
	}
}
