/*
 * Runs one help-desk chat: it tracks login state, shows each user message through the adapter,
 * keeps it through the DAO and sends it through MessageSender once logged in. start() counts
 * stored messages, registers NetReceiver and loads the question list. Replies arrive in
 * ResponseHandler, keyed by request type, and in the store listener classes, which all read and
 * change this object's package-visible fields directly. close() unregisters the receiver, so it
 * has to follow start().
 */
package cn.jj.helpdesk.session;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.Toast;

import cn.fentenia.HelpDeskActivity;
import cn.fentenia.adapter.MessageAdapter;
import cn.jj.helpdesk.db.HelpDeskDao;
import cn.jj.helpdesk.bean.Message;
import cn.jj.helpdesk.net.MessageSender;
import cn.jj.helpdesk.util.NetworkUtils;

import com.allerex.screenlock.R;

import java.util.Timer;

/**
 * 聊天会话
 * 
 */
public final class ChatSession {

	/**
	 * Static, so all sessions share it; agent status replies (request type 4) set it from the
	 * server's online count.
	 */
	public static boolean agentOnline = true;

	Context context;
	HelpDeskDao store;
	MessageAdapter adapter;
	MessageSender sender;
	public String userId;
	public String chatId;
	/**
	 * Each successful login creates a new one that polls every 10 seconds; reset() cancels it.
	 */
	Timer pollTimer;

	/**
	 * 1:已登录 2:登录中 3:未登录
	 */
	int state = 3;
	/**
	 * Picks the source of older messages in fetchMessages: the local store while true, server
	 * history once CountListener finds no stored rows.
	 */
	boolean hasStoredMessages = true;
	HelpDeskActivity activity;
	private NetReceiver netReceiver;

	public ChatSession(Context context, MessageAdapter adapter, HelpDeskActivity activity) {
		this.context = context;
		this.adapter = adapter;
		this.activity = activity;
		sender = new MessageSender(context, this);
		store = new HelpDeskDao(context);
		netReceiver = new NetReceiver(this, context);

	}

	public final void start() {
		// The message count decides hasStoredMessages before the first page is fetched, through
		// CountListener.
		store.countMessages(new CountListener(this));
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		this.context.registerReceiver(this.netReceiver, intentFilter);
		// Offline, the question list comes straight from the store; online it is requested as type
		// 7, whose failure also falls back to the store.
		if (!NetworkUtils.isConnected(context)) {
			Toast.makeText(context, context.getString(R.string.helpdesk_network_unavailable), Toast.LENGTH_SHORT).show();
			loadQuestions();
		} else {
			sender.fetchQuestions(new ResponseHandler(this, 7));
		}
	}

	public final void addMessage(Message message) {
		if (message != null) {
			adapter.addMessage(message);
			store.addMessage(message);
		}
	}

	public final void fetchMessages() {
		Message message = adapter.getFirstMessage();
		int cursor;
		if (hasStoredMessages) {
			// Pages back from the first shown message: if its local id is 42 the store is asked
			// with cursor 42, and an empty adapter gives 0.
			cursor = message == null ? 0 : message.getLocalId();
			store.loadMessagePage(new MessagesListener(this), cursor);
		} else {
			// Server history is fetched only while logged in; in other states a refresh only
			// stops the spinner.
			if (state == 1) {
				ResponseHandler listener = new ResponseHandler(this, 5);
				if (message == null) {
					sender.fetchHistory(listener, "0");
				} else {
					sender.fetchHistory(listener, message.getServerId() + "");
				}
			} else {
				activity.stopRefreshing();
			}
		}
	}

	public final void sendMessage(Message message) {
		if (message != null) {
			if (state == 3) {
				if (NetworkUtils.isConnected(context)) {
					// Server id 0 marks a message as waiting; after login, ResendListener sends
					// each stored message without a positive server id.
					message.setServerId(0);
					adapter.addMessage(message);
					store.addMessage(message);
					/** 登录 **/
					state = 2;
					sender.login(new ResponseHandler(this, 0));
				} else {
					// -100:发送失败
					message.setServerId(-100);
					store.addMessage(message);
					adapter.addMessage(message);
				}
			} else if (state == 2) {
				adapter.addMessage(message);
				store.addMessage(message);
			} else if (state == 1) {
				adapter.addMessage(message);
				store.addMessage(message);
				ResponseHandler listener = new ResponseHandler(this, 3);
				listener.setMessage(message);
				sender.send(listener);
			}
		}
	}

	public final void close() {
		if (state == 1) {
			ResponseHandler listener = new ResponseHandler(this, 1);
			sender.logout(listener);
		}
		reset();
		sender.cancelRequests();
		context.unregisterReceiver(this.netReceiver);
	}

	public final void resendMessage(Message message) {
		if (message != null) {
			// A positive server id means the server already has it, and during a login the resend
			// pass picks it up.
			if (message.getServerId() > 0 || this.state == 2) {
				return;
			} else if (this.state == 3) {
				if (NetworkUtils.isConnected(context)) {
					Log.i("HelpDesk", "reSendMesssage  try login");
					this.state = 2;
					sender.login(new ResponseHandler(this, 0));
				} else {
					Toast.makeText(this.context, context.getString(R.string.helpdesk_resend_network_unavailable), Toast.LENGTH_LONG).show();
				}
			} else {
				Log.i("HelpDesk", "reSendMesssage have logined");
				// A failed message (-100) is removed and added again with id 0 so it shows as
				// pending before it is sent.
				if (message.getServerId() < 0) {
					adapter.removeMessage(message);
					store.deleteMessage(message);
					message.setServerId(0);
					adapter.addMessage(message);
					store.addMessage(message);
				}
				ResponseHandler listener = new ResponseHandler(this, 3);
				listener.setMessage(message);
				sender.send(listener);
			}
		}
	}

	/**
	 * 加载问题列表
	 */
	final void loadQuestions() {
		store.loadQuestions(new QuestionsListener(this));
	}

	/**
	 * The timer is cancelled but the field still holds it; the next login replaces it with a new
	 * Timer.
	 */
	final void reset() {
		this.state = 3;
		this.userId = "";
		this.chatId = "";
		if (this.pollTimer != null) {
			this.pollTimer.cancel();
		}
	}
}
