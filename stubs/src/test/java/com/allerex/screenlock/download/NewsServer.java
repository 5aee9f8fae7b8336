package com.allerex.screenlock.download;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's news server (setting screenlock.server, default http://127.0.0.1:18080),
 * which NewsFetcher asks through AppConfig. Its news are read from news.json beside it; each
 * item's upload time is its age in minutes before the server started, and the keys the beans read
 * are filled from the item. Replies, all {"list":[item, ...]} as CommonUtils.parseNewsList reads:
 * GET /news/list?pagesize&amp;act&amp;marktime[&amp;cid] gives, newest first, the items of the
 * categories in cid (all without it) that are newer than marktime (act=down; marktime 0: the
 * newest) or older (act=up), at most pagesize; GET /news/head?uuid&amp;pagesize gives the newest
 * items that device has not had yet. GET /news/cachetime answers {"cache_time": "&lt;hours&gt;"} (news.json's,
 * or the one setCacheTime put),
 * /images/&lt;name&gt; the placeholder pictures beside it, /source/&lt;news_id&gt; a small page for the
 * item's source link. It keeps each request's path and query.
 */
public final class NewsServer {

	private static final Map<String, String> CATEGORIES = new HashMap<String, String>();
	static {
		String[] pairs = { "10", "国内", "6", "科技", "2", "经济", "11", "国际", "1", "体育", "3", "娱乐", "13", "生活", "25", "搞笑" };
		for (int i = 0; i < pairs.length; i += 2) {
			CATEGORIES.put(pairs[i], pairs[i + 1]);
		}
	}

	private final HttpServer server;
	private final String base;
	private String cacheTime;
	/** Newest first. */
	private final List<JSONObject> news = new ArrayList<JSONObject>();
	private final Map<String, Set<String>> sentHeads = new HashMap<String, Set<String>>();
	/** "/path?query" of each request. */
	public final List<String> requests = new ArrayList<String>();

	public NewsServer() throws Exception {
		base = System.getProperty("screenlock.server", "http://127.0.0.1:18080");
		JSONObject data = new JSONObject(new String(read("news.json"), StandardCharsets.UTF_8));
		cacheTime = data.getString("cache_time");
		long now = System.currentTimeMillis() / 1000;
		JSONArray items = data.getJSONArray("news");
		for (int i = 0; i < items.length(); i++) {
			JSONObject in = items.getJSONObject(i);
			long upload = now - in.getLong("age") * 60;
			String img = in.getString("big_img");
			news.add(new JSONObject().put("news_id", in.getString("news_id"))
					.put("news_title", in.getString("news_title")).put("news_content", in.getString("news_content"))
					.put("news_time", String.valueOf(upload - 60)).put("news_uploadtime", String.valueOf(upload))
					.put("logo_img", img).put("big_img", img)
					.put("big_width", String.valueOf(data.getInt("big_width")))
					.put("big_height", String.valueOf(data.getInt("big_height")))
					.put("news_source_icon", "icon.png").put("news_source_name", in.getString("news_source_name"))
					.put("news_source_url", base + "/source/" + in.getString("news_id"))
					.put("news_type", in.getString("news_type"))
					.put("posinfo", in.has("posinfo") ? in.getJSONArray("posinfo") : new JSONArray())
					.put("news_theme", String.valueOf(in.getInt("news_theme")))
					.put("cooperate", String.valueOf(in.getInt("cooperate"))));
		}
		news.sort((a, b) -> Long.compare(b.optLong("news_uploadtime"), a.optLong("news_uploadtime")));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(base).getPort()), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private static byte[] read(String name) throws IOException {
		try (InputStream in = NewsServer.class.getResourceAsStream(name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	public static void main(String[] args) throws Exception {
		new NewsServer();
		System.out.println("news server on " + System.getProperty("screenlock.server", "http://127.0.0.1:18080"));
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void setCacheTime(String hours) {
		cacheTime = hours;
	}

	private static Map<String, String> query(URI uri) {
		Map<String, String> params = new HashMap<String, String>();
		String q = uri.getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private String list(Map<String, String> p) {
		int pageSize = Integer.parseInt(p.getOrDefault("pagesize", "20"));
		long mark = Long.parseLong(p.getOrDefault("marktime", "0"));
		boolean up = "up".equals(p.get("act"));
		Set<String> types = null;
		if (p.containsKey("cid")) {
			types = new HashSet<String>();
			for (String id : p.get("cid").split(",")) {
				types.add(CATEGORIES.get(id));
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject item : news) {
			long time = item.optLong("news_uploadtime");
			boolean inPage = up ? time < mark : (mark == 0 || time > mark);
			if (out.length() < pageSize && inPage && (types == null || types.contains(item.optString("news_type")))) {
				out.put(item);
			}
		}
		return envelope(out);
	}

	private String heads(Map<String, String> p) {
		int pageSize = Integer.parseInt(p.getOrDefault("pagesize", "20"));
		Set<String> sent = sentHeads.computeIfAbsent(p.getOrDefault("uuid", ""), k -> new HashSet<String>());
		JSONArray out = new JSONArray();
		for (JSONObject item : news) {
			if (out.length() < pageSize && sent.add(item.optString("news_id"))) {
				out.put(item);
			}
		}
		return envelope(out);
	}

	private static String envelope(JSONArray list) {
		try {
			return new JSONObject().put("list", list).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		synchronized (this) {
			requests.add(path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
			Map<String, String> p = query(uri);
			try {
				if (path.equals("/news/list")) {
					body = list(p).getBytes(StandardCharsets.UTF_8);
				} else if (path.equals("/news/head")) {
					body = heads(p).getBytes(StandardCharsets.UTF_8);
				} else if (path.equals("/news/cachetime")) {
					body = new JSONObject().put("cache_time", cacheTime).toString().getBytes(StandardCharsets.UTF_8);
				} else if (path.startsWith("/images/")) {
					body = read("images/" + path.substring("/images/".length()));
					type = "image/png";
				} else if (path.startsWith("/source/")) {
					String id = path.substring("/source/".length());
					for (JSONObject item : news) {
						if (item.optString("news_id").equals(id)) {
							body = ("<html><body><h1>" + item.optString("news_title") + "</h1><p>"
									+ item.optString("news_content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
							type = "text/html; charset=utf-8";
						}
					}
				}
			} catch (JSONException | NumberFormatException e) {
				body = null;
			}
		}
		int status = 200;
		if (body == null) {
			status = 404;
			body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
			type = "text/plain; charset=utf-8";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
