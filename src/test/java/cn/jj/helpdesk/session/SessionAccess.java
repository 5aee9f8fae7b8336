package cn.jj.helpdesk.session;

/**
 * Test access to the session's state (1 logged in, 2 logging in, 3 logged out) and to the poll the
 * session's Timer runs every ten seconds.
 */
public final class SessionAccess {

	public static int state(ChatSession session) {
		return session.state;
	}

	public static void poll(ChatSession session) {
		// Runs one poll on the calling thread, without waiting for the Timer.
		new PollTask(session).run();
	}
}
