/*
 * Handles a page read from the local store: it stops the refresh spinner and puts the page ahead
 * of the messages already shown.
 */
package cn.jj.helpdesk.session;

import cn.jj.helpdesk.db.MessagePageCallback;
import cn.jj.helpdesk.bean.Message;

import java.util.List;

final class MessagesListener implements MessagePageCallback {
	final ChatSession session;

	MessagesListener(ChatSession session) {
		this.session = session;
	}

	@Override
	public final void onPageLoaded(List<Message> messages) {
		session.activity.stopRefreshing();
		this.session.adapter.prependMessages(messages);
	}
}
