/*
 * Receives the stored-message count, records whether any exist, then loads the first page through
 * fetchMessages.
 */
package cn.jj.helpdesk.session;

import cn.jj.helpdesk.db.CountCallback;

final class CountListener implements CountCallback {
	final ChatSession session;

	CountListener(ChatSession session) {
		this.session = session;
	}

	@Override
	public final void onCounted(int count) {
		this.session.hasStoredMessages = (count > 0);
		this.session.fetchMessages();
	}
}
