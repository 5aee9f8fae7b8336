/*
 * Receives Volley replies and errors for the session's requests; the request type fixed at
 * construction picks the branch: 0 login, 1 logout, 2 poll, 3 send, 4 agent status, 5 history
 * page, 6 count, 7 questions. Both callbacks change the session's fields, store and adapter
 * directly. Send requests need setMessage before they go out, since both paths change that
 * message's server id.
 */
package cn.jj.helpdesk.session;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jj.helpdesk.bean.Message;
import cn.jj.helpdesk.bean.Question;
import cn.jj.helpdesk.util.JsonUtils;

import com.allerex.screenlock.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class ResponseHandler implements Response.ErrorListener, Response.Listener<String> {

	final ChatSession session;

	private int requestType;
	private Message message;

	public final Message getMessage() {
		return this.message;
	}

	public final void setMessage(Message message) {
		this.message = message;
	}

	public ResponseHandler(ChatSession session, int requestType) {
		this.session = session;
		this.requestType = requestType;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		String infoWho = "";
		switch (requestType) {
		case 0:
			infoWho = "LOGIN";
			// Back to state 3, so the next send, resend or connect starts a fresh login.
			session.state = 3;
			Toast.makeText(this.session.context, this.session.context.getString(R.string.helpdesk_login_failed), Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			this.session.sender.cancelRequests();
			infoWho = "LOGOUT";
			break;
		case 2:
			infoWho = "RECEIVE";
			break;
		case 3:
			infoWho = "SEND";
			// -100 marks the message failed; resendMessage later sets it back to 0 and retries.
			this.message.setServerId(-100);
			session.store.updateMessage(this.message);
			session.adapter.notifyDataSetChanged();
			break;
		case 4:
			infoWho = "STATUS";
			break;
		case 5:
			session.activity.stopRefreshing();
			infoWho = "LIST";
			break;
		case 6:
			infoWho = "COUNT";
			break;
		case 7:
			session.loadQuestions();
			infoWho = "QUESTIONS";
			break;
		}
		if (error != null) {
			Log.e("HelpDesk", (infoWho + ":" + error.getMessage()));
		}
	}

	@Override
	public final void onResponse(String response) {
		Log.i("HelpDesk", response);
		JSONObject json;
		switch (requestType) {
		case 0:
			try {
				json = JsonUtils.parse(response);
				this.session.userId = json.optString("ks_uid");
				this.session.chatId = json.optString("cid");
				// optString yields an empty string for a missing key, so a reply without ks_uid or
				// cid is a failed login that starts no polling.
				if (TextUtils.isEmpty(this.session.userId) || TextUtils.isEmpty(this.session.chatId)) {
					this.session.state = 3;
					break;
				}
				this.session.state = 1;
				Log.i("HelpDesk", "login succeed");
				// State is already 1, so ResendListener's resendMessage calls take the direct send
				// path.
				this.session.store.loadUnsentMessages(new ResendListener(this.session));

				// A cancelled Timer accepts no new tasks, so each login creates a fresh one; the
				// first poll runs at once, then every 10000 ms.
				if (this.session.pollTimer != null) {
					this.session.pollTimer.cancel();
					this.session.pollTimer = null;
				}
				this.session.pollTimer = new Timer();
				this.session.pollTimer.scheduleAtFixedRate(new PollTask(this.session), 0L, 10000L);
			} catch (Exception e) {
				Log.d("HelpDesk", e.getMessage() == null ? e.toString() : e.getMessage());
				// A reply that is no JSON is a failed login too, so the next send logs in again.
				this.session.state = 3;
			}
			break;
		case 1:
			try {
				JsonUtils.parse(response);
			} catch (Exception e) {
				Log.d("HelpDesk", e.getMessage() == null ? e.toString() : e.getMessage());
			}
			this.session.sender.cancelRequests();
			break;
		case 2:
			try {
				json = JsonUtils.parse(response);
				List<Message> list = JsonUtils.parseMessages(json.getJSONArray("list"));
				this.session.adapter.addMessages(list);
				this.session.store.saveMessages(list);
				// optBoolean is false when end is absent; true ends the chat, cancelling polling
				// and returning to state 3.
				if (json.optBoolean("end")) {
					this.session.reset();
				}
			} catch (Exception e) {
				Log.d("HelpDesk", e.getMessage() == null ? e.toString() : e.getMessage());
			}
			break;
		case 3:
			try {
				json = JsonUtils.parse(response);
				int id = json.optInt("id");
				// Only a positive id with a known message counts as sent; a missing id (optInt
				// gives 0) or a parse error falls through to the -100 marking below.
				if (id > 0 && message != null) {
					this.message.setServerId(id);
					this.session.store.updateMessage(message);
					session.adapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				Log.d("HelpDesk", e.getMessage() == null ? e.toString() : e.getMessage());
			}
			/*
			 * Failed to send
			 */
			this.message.setServerId(-100);
			session.store.updateMessage(message);
			session.adapter.notifyDataSetChanged();
			break;
		case 4:
			try {
				json = JsonUtils.parse(response);
				// getInt throws when online is missing, which leaves agentOnline unchanged; only
				// the offline case redraws the list.
				int online = json.getInt("online");
				if (online > 0) {
					ChatSession.agentOnline = true;
				} else {
					ChatSession.agentOnline = false;
					this.session.adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				Log.d("HelpDesk", e.getMessage() == null ? e.toString() : e.getMessage());
			}
			break;
		case 5:
			// The spinner stops before parsing, so a bad reply cannot leave it running; an empty
			// list changes nothing.
			session.activity.stopRefreshing();
			try {
				json = JsonUtils.parse(response);
				List<Message> list = JsonUtils.parseMessages(json.getJSONArray("list"));
				if (list != null && list.size() != 0) {
					this.session.adapter.prependMessages(list);
				}
			} catch (Exception e) {
				Log.d("HelpDesk", e.getMessage() == null ? e.toString() : e.getMessage());
			}

			break;
		case 6:
			break;
		case 7:
			int size;// 问题个数
			try {
				json = JsonUtils.parse(response);
				JSONArray questionsArr = json.getJSONArray("list");
				List<Question> questions = null;
				// Each entry gives id, title and answer, with 0 or an empty string when one is
				// absent; a missing list makes getJSONArray throw, and the catch then loads the
				// stored list.
				if (questionsArr != null && (size = questionsArr.length()) > 0) {
					questions = new ArrayList<Question>();
					for (int i = 0; i < size; i++) {
						JSONObject qaJson = questionsArr.getJSONObject(i);
						Question ques = new Question();
						ques.setServerId(qaJson.optInt("id"));
						ques.setTitle(qaJson.optString("title"));
						ques.setAnswer(qaJson.optString("answer"));
						questions.add(ques);
					}
				}
				// With three entries the adapter gets four items: the qa_notice text, looked up by
				// name at runtime, goes first and is saved with the rest.
				if (questions != null && questions.size() > 0) {
					// 加入提示信息
					questions.add(
							0,
							new Question(session.context
									.getString(session.context.getResources().getIdentifier("qa_notice", "string",
											session.context.getPackageName())), ""));
					session.adapter.addQuestions(questions);
					session.store.saveQuestions(questions);
				} else {
					session.loadQuestions();
				}
			} catch (Exception e) {
				// 出现异常，从数据库获取
				session.loadQuestions();
				Log.d("HelpDesk", e.getMessage() == null ? e.toString() : e.getMessage());
			}
			break;
		}
	}
}
