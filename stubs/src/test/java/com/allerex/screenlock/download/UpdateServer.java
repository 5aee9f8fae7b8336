package com.allerex.screenlock.download;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's update server (setting screenlock.update.server, default
 * http://127.0.0.1:18081), which UpdateManager asks through AppConfig.buildUpdateUrl. It holds one
 * release, first read from release.json beside it, with its APK file: GET /version.json answers
 * [{"verCode", "verName", "apkname", "descriptionArray":[{"description"}]}] built from that release;
 * GET /&lt;apkname&gt; sends the APK, a "Range: bytes=from-[to]" request only that part (206).
 * publish() puts another version of the release up, withdraw() takes its APK file down (404 until
 * the next publish). It keeps each request line with its Range.
 */
public final class UpdateServer {

	private final HttpServer server;
	private int verCode;
	private String verName;
	private boolean withdrawn;
	private final String apkName;
	private final List<String> descriptions = new ArrayList<String>();
	private final byte[] apk;
	/** "GET /path" plus " Range: ..." when the request had one. */
	public final List<String> requests = new ArrayList<String>();

	public UpdateServer() throws Exception {
		JSONObject release = new JSONObject(read("release.json"));
		verCode = release.getInt("verCode");
		verName = release.getString("verName");
		apkName = release.getString("apkname");
		JSONArray des = release.getJSONArray("descriptions");
		for (int i = 0; i < des.length(); i++) {
			descriptions.add(des.getString(i));
		}
		try (InputStream in = UpdateServer.class.getResourceAsStream(apkName)) {
			apk = in.readAllBytes();
		}
		int port = URI.create(System.getProperty("screenlock.update.server", "http://127.0.0.1:18081")).getPort();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private static String read(String name) throws IOException {
		try (InputStream in = UpdateServer.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static void main(String[] args) throws Exception {
		new UpdateServer();
		System.out.println("update server on " + System.getProperty("screenlock.update.server", "http://127.0.0.1:18081"));
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void publish(int code, String name) {
		verCode = code;
		verName = name;
		withdrawn = false;
	}

	public synchronized void withdraw() {
		withdrawn = true;
	}

	public byte[] apk() {
		return apk.clone();
	}

	private String versionJson() {
		try {
			JSONArray des = new JSONArray();
			for (String d : descriptions) {
				des.put(new JSONObject().put("description", d));
			}
			JSONObject v = new JSONObject().put("verCode", verCode).put("verName", verName)
					.put("apkname", apkName).put("descriptionArray", des);
			return new JSONArray().put(v).toString();
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		String range = exchange.getRequestHeaders().getFirst("Range");
		byte[] body;
		int status = 200;
		synchronized (this) {
			requests.add(exchange.getRequestMethod() + " /" + path + (range == null ? "" : " Range: " + range));
			if (path.equals("version.json")) {
				body = versionJson().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			} else if (path.equals(apkName) && !withdrawn) {
				body = apk;
				Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
				if (m != null && m.matches()) {
					int from = Integer.parseInt(m.group(1));
					int to = m.group(2).isEmpty() ? apk.length - 1 : Math.min(Integer.parseInt(m.group(2)), apk.length - 1);
					if (from > to) {
						exchange.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
						exchange.sendResponseHeaders(416, -1);
						exchange.close();
						return;
					}
					status = 206;
					exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
					body = java.util.Arrays.copyOfRange(apk, from, to + 1);
				}
				exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			} else {
				body = ("no such file: " + path).getBytes(StandardCharsets.UTF_8);
				status = 404;
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
