/*
 * Reacts to connectivity broadcasts: on connect it starts a login when the session is logged out,
 * and on loss it resets the session, which stops polling.
 */
package cn.jj.helpdesk.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jj.helpdesk.util.NetworkUtils;

final class NetReceiver extends BroadcastReceiver {

	final ChatSession session;
	Context context;

	public NetReceiver(ChatSession chatSession, Context context) {
		session = chatSession;
		this.context = context;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (NetworkUtils.isConnected(this.context)) {
			Log.i("HelpDesk", "NetReceiver connected");
			// Only state 3 triggers a login, so a login that is running or done is not repeated.
			if (session.state == 3) {
				/** 登录 **/
				session.state = 2;
				session.sender.login(new ResponseHandler(this.session, 0));
			}
		} else {
			session.reset();
			Log.i("HelpDesk", "NetReceiver unconnected");
		}

	}

}
