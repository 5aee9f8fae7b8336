package cn.jj.helpdesk.net;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import cn.jj.helpdesk.bean.Message;
import cn.jj.helpdesk.session.ChatSession;
import cn.jj.helpdesk.session.ResponseHandler;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * 客服服务器请求。服务器地址来自系统属性 "helpdesk.server"，默认本机。
 * Each request reads session.userId/chatId when it is built; Volley hands the body or the error to
 * the handler on the main thread.
 */
public final class MessageSender {

	/**
	 * Read once when the class loads; setting the property later does not change where requests
	 * go.
	 */
	public static final String serverUrl = System.getProperty("helpdesk.server", "http://127.0.0.1:18082");

	private Context context;
	private ChatSession session;
	private RequestQueue requestQueue;

	public MessageSender(Context context, ChatSession session) {
		this.context = context;
		this.session = session;
		// One queue serves every request of this sender; cancelRequests() removes only requests
		// tagged with this sender.
		this.requestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * The server knows the user by the device, so history of earlier chats follows a new login.
	 */
	public final void login(ResponseHandler handler) {
		String device = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Tagged with this sender, so cancelRequests() also drops a login still in flight.
		add("/login?device=" + Uri.encode(device), handler, this);
	}

	/**
	 * Left untagged: close() calls cancelRequests() right after it, and the logout must still go out.
	 */
	public final void logout(ResponseHandler handler) {
		add("/logout?" + ids(), handler, null);
	}

	public final void receive(ResponseHandler handler) {
		add("/receive?" + ids(), handler, this);
	}

	public final void send(ResponseHandler handler) {
		Message message = handler.getMessage();
		// Content and time are percent-encoded, so spaces, "&" and non-ASCII text cannot break the
		// query string.
		add("/send?" + ids() + "&content=" + Uri.encode(message.getContent()) + "&time="
				+ Uri.encode(message.getTime()), handler, this);
	}

	/**
	 * Messages before the given server id, "0" for the newest.
	 */
	public final void fetchHistory(ResponseHandler handler, String cursor) {
		add("/history?" + ids() + "&before=" + Uri.encode(cursor), handler, this);
	}

	public final void fetchQuestions(ResponseHandler handler) {
		add("/questions", handler, this);
	}

	public final void cancelRequests() {
		this.requestQueue.cancelAll(this);
	}

	private String ids() {
		return "uid=" + Uri.encode(this.session.userId) + "&cid=" + Uri.encode(this.session.chatId);
	}

	private void add(String path, ResponseHandler handler, Object tag) {
		// The handler serves as both the listener and the error listener; this constructor sends a
		// GET.
		StringRequest request = new StringRequest(serverUrl + path, handler, handler);
		// Every answer depends on the server's state, so none is cached.
		request.setShouldCache(false);
		// A null tag, as for logout, keeps the request out of cancelAll(this).
		request.setTag(tag);
		this.requestQueue.add(request);
	}
}
