/*
 * Timer task, started at login, that fetches new messages every 10 seconds; its replies are
 * handled as request type 2.
 */
package cn.jj.helpdesk.session;

import java.util.TimerTask;

final class PollTask extends TimerTask {
	final ChatSession session;

	PollTask(ChatSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		this.session.sender.receive(new ResponseHandler(this.session, 2));
	}
}
