package cn.jj.helpdesk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the help-desk server that cn.jj.helpdesk.net.MessageSender talks to (setting
 * helpdesk.server, default http://127.0.0.1:18082). It keeps users (one per device), chats and
 * messages in memory and assigns their ids; its common questions come from questions.json beside it.
 * The client's side: /login?device, /logout, /receive, /send?content&time, /history?before (each
 * with uid and cid), /questions. The agent's side: /agent/chats lists the chats with their messages,
 * /agent/reply?cid&content answers in a chat, /agent/end?cid ends it.
 */
public final class HelpDeskServer {

	static final class Chat {
		final String cid;
		final String uid;
		boolean open = true;
		boolean ended;
		/** The agent's messages not yet handed to the client by /receive. */
		final List<JSONObject> undelivered = new ArrayList<JSONObject>();

		Chat(String cid, String uid) {
			this.cid = cid;
			this.uid = uid;
		}
	}

	private final HttpServer server;
	private final JSONArray questions;
	private final Map<String, String> users = new HashMap<String, String>();
	private final Map<String, Chat> chats = new LinkedHashMap<String, Chat>();
	private final List<JSONObject> messages = new ArrayList<JSONObject>();

	public HelpDeskServer() throws Exception {
		try (InputStream in = HelpDeskServer.class.getResourceAsStream("questions.json")) {
			questions = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		int port = URI.create(System.getProperty("helpdesk.server", "http://127.0.0.1:18082")).getPort();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		new HelpDeskServer();
		System.out.println("help-desk server on " + System.getProperty("helpdesk.server", "http://127.0.0.1:18082"));
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		String answer;
		int status = 200;
		try {
			answer = answer(exchange.getRequestURI().getPath(), q).toString();
		} catch (Exception e) {
			answer = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
			status = 400;
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	synchronized JSONObject answer(String path, Map<String, String> q) throws Exception {
		switch (path) {
		case "/questions":
			return new JSONObject().put("list", questions);
		case "/login": {
			String device = q.getOrDefault("device", "");
			String uid = users.computeIfAbsent(device, d -> "u" + (users.size() + 1));
			Chat chat = new Chat("c" + (chats.size() + 1), uid);
			chats.put(chat.cid, chat);
			return new JSONObject().put("ks_uid", uid).put("cid", chat.cid);
		}
		case "/agent/chats":
			return new JSONObject().put("list", chats());
		case "/agent/reply":
			return new JSONObject().put("id", reply(q.get("cid"), q.get("content")));
		case "/agent/end":
			end(q.get("cid"));
			return new JSONObject().put("ok", true);
		}
		Chat chat = chats.get(q.get("cid"));
		if (chat == null || !chat.uid.equals(q.get("uid"))) {
			throw new IllegalArgumentException("no such chat");
		}
		switch (path) {
		case "/logout":
			chat.open = false;
			return new JSONObject().put("ok", true);
		case "/receive": {
			JSONObject answer = new JSONObject().put("list", new JSONArray(chat.undelivered)).put("end", chat.ended);
			chat.undelivered.clear();
			return answer;
		}
		case "/send":
			// An ended or closed chat stores nothing; id 0 tells the client it failed.
			if (!chat.open || chat.ended) {
				return new JSONObject().put("id", 0);
			}
			return new JSONObject().put("id", store(chat, 1, q.get("content"), q.get("time")).getInt("id"));
		case "/history": {
			// The user's messages of earlier chats before the given id ("0": the newest), newest
			// first, 25 at most.
			int before = Integer.parseInt(q.getOrDefault("before", "0"));
			JSONArray list = new JSONArray();
			for (int i = messages.size() - 1; i >= 0 && list.length() < 25; i--) {
				JSONObject m = messages.get(i);
				if (m.getString("uid").equals(chat.uid) && !m.getString("cid").equals(chat.cid)
						&& (before <= 0 || m.getInt("id") < before)) {
					list.put(m);
				}
			}
			return new JSONObject().put("list", list);
		}
		}
		throw new IllegalArgumentException("unknown path " + path);
	}

	private JSONObject store(Chat chat, int type, String content, String time) throws Exception {
		JSONObject m = new JSONObject().put("id", messages.size() + 1).put("type", type).put("content", content)
				.put("time", time).put("cid", chat.cid).put("uid", chat.uid);
		messages.add(m);
		return m;
	}

	/** The agent answers in a chat; the client gets it with its next /receive. */
	public synchronized int reply(String cid, String content) throws Exception {
		Chat chat = chats.get(cid);
		JSONObject m = store(chat, 2, content, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		chat.undelivered.add(m);
		return m.getInt("id");
	}

	/** The agent ends a chat; the client's next /receive says "end": true. */
	public synchronized void end(String cid) {
		chats.get(cid).ended = true;
	}

	/** Every chat with its state and messages, oldest first. */
	public synchronized JSONArray chats() throws Exception {
		JSONArray list = new JSONArray();
		for (Chat chat : chats.values()) {
			JSONArray ms = new JSONArray();
			for (JSONObject m : messages) {
				if (m.getString("cid").equals(chat.cid)) {
					ms.put(m);
				}
			}
			list.put(new JSONObject().put("cid", chat.cid).put("uid", chat.uid).put("open", chat.open)
					.put("ended", chat.ended).put("messages", ms));
		}
		return list;
	}
}
