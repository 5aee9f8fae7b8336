/*
 * Turns reply text from the server into a JSONObject, and turns a JSON array of messages into
 * Message beans, one bean per element and in array order.
 */
package cn.jj.helpdesk.util;

import cn.jj.helpdesk.bean.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析服务器返回的JSON
 */
public final class JsonUtils {

	public static JSONObject parse(String response) throws JSONException {
		return new JSONObject(response);
	}

	/**
	 * One Message per element: server id, type (1 user, 2 agent), content, time.
	 */
	public static List<Message> parseMessages(JSONArray array) throws JSONException {
		List<Message> messages = new ArrayList<Message>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			Message message = new Message();
			// optInt and optString do not throw on a missing key, so an absent field yields the
			// opt default; only getJSONObject on a non-object element throws.
			message.setServerId(json.optInt("id"));
			message.setType(json.optInt("type"));
			message.setContent(json.optString("content"));
			message.setTime(json.optString("time"));
			messages.add(message);
		}
		return messages;
	}
}
