/*
 * Drives HelpDeskActivity under Robolectric against one HelpDeskServer kept for the whole class,
 * checking the notice and question rows, the status row, stored history, sending, failing and
 * resending, polling for agent replies, paging by pull, logout and the reactions to network
 * broadcasts. Each chat test opens the activity through open(), which builds it and then waits
 * with waitFor until the real background work has answered, so assertions only run once replies
 * have been handled on the main looper. Every send is checked on both sides: stored() reads the
 * local SQLite rows directly and chat() reads the server's copy of the same chat. The last two
 * tests check QuestionActivity, MainActivity and MessageAdapter directly, without the server.
 */
package cn.fentenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentenia.adapter.MessageAdapter;
import cn.jj.helpdesk.HelpDeskServer;
import cn.jj.helpdesk.bean.Message;
import cn.jj.helpdesk.bean.Question;
import cn.jj.helpdesk.db.HelpDeskDao;
import cn.jj.helpdesk.db.HelpDeskDbHelper;
import cn.jj.helpdesk.session.ChatSession;
import cn.jj.helpdesk.session.ResponseHandler;
import cn.jj.helpdesk.session.SessionAccess;

import com.allerex.screenlock.R;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The help-desk chat's jobs, run from HelpDeskActivity against the stand-in help-desk server.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskActivityTest {

	/**
	 * Shared by every test and by the static helper chat(); one test stops it and assigns a new
	 * one, so later tests and stopServer() use whichever instance is current.
	 */
	private static HelpDeskServer server;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Set by open() and used by leave(); null means there is nothing left to tear down.
	 */
	private ActivityController<HelpDeskActivity> controller;

	@BeforeClass
	public static void startServer() throws Exception {
		// Created once per class, so chats from earlier tests stay on the server, which is why one
		// test finds other tests' chats when it loads server history.
		server = new HelpDeskServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@After
	public void leave() {
		if (controller != null) {
			// Pause, stop and destroy in lifecycle order, so the activity's own teardown, which
			// one test shows logs the session out, runs after every test.
			controller.pause().stop().destroy();
		}
	}

	/** Idles the main looper until Volley's threads and the store's tasks have brought the condition. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 1000 rounds of a 10 ms sleep plus 10 ms of looper time, roughly ten seconds of
		// wall time, before the assertion below fails.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			// The real sleep gives network and worker threads time to finish; idling the main
			// looper then runs the callbacks they posted, since under Robolectric the main looper
			// only advances when told to.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		// Checked once more, so a timeout fails here instead of letting the test go on with a
		// false condition.
		assertTrue(done.getAsBoolean());
	}

	private HelpDeskActivity open() throws InterruptedException {
		// setup() takes the activity through create, start and resume, so the views the helpers
		// look up by id already exist.
		controller = Robolectric.buildActivity(HelpDeskActivity.class).setup();
		HelpDeskActivity activity = controller.get();
		// the session starts 100 ms after onCreate and asks for the common questions first
		waitFor(() -> activity.messageAdapter.getQuestions().size() > 0);
		return activity;
	}

	/**
	 * Fills the input and taps send as a user would; one test passes an empty string to show a
	 * blank send adds nothing.
	 */
	private static void send(HelpDeskActivity activity, String text) {
		((EditText) activity.findViewById(R.id.input)).setText(text);
		activity.findViewById(R.id.send).performClick();
	}

	private static View row(HelpDeskActivity activity, int position) {
		// Asks the adapter for a brand-new view with no recycled row, so each call shows what that
		// position holds now, whatever the ListView has laid out.
		return activity.messageAdapter.getView(position, null, activity.findViewById(R.id.message_list));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void click(HelpDeskActivity activity, int position) {
		ListView list = activity.findViewById(R.id.message_list);
		// The freshly built row goes to the list's item click listener with its position; the id
		// argument is 0.
		list.performItemClick(row(activity, position), position, 0);
	}

	/** The list is scrolled to its top and a finger pulls it down by 200 px. */
	private static void pull(HelpDeskActivity activity) {
		((ListView) activity.findViewById(R.id.message_list)).setSelection(0);
		// Gives the selection time to settle before the gesture starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		SwipeRefreshLayout layout = activity.findViewById(R.id.refresh_layout);
		// All three events share t as their down time with event times 50 ms apart, so they form
		// one gesture.
		long t = SystemClock.uptimeMillis();
		// The events go to the SwipeRefreshLayout rather than the list, since that layout watches
		// a downward drag to start its refresh.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// y goes from 10 to 210 with x kept at 100: a 200 px straight-down drag.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 210, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 210, 0));
	}

	private static Message message(int type, String content, int serverId) {
		Message message = new Message();
		message.setType(type);
		message.setContent(content);
		message.setTime("2024-05-01 10:00:00");
		// The server id decides how stored() reports the row: above 0 reads as sent, anything else
		// is printed as the number, such as -100 for a failed send.
		message.setServerId(serverId);
		return message;
	}

	/** The local store's rows, oldest first, as type:content:("sent" or the failed server id). */
	private List<String> stored() {
		// Opens its own helper and connection on each call and closes both below, so waitFor can
		// call this many times.
		SQLiteDatabase db = new HelpDeskDbHelper(context).getReadableDatabase();
		// Ordered by _id, so the rows come back in the order they were inserted.
		Cursor cursor = db.rawQuery("select type, content, serverId from Message order by _id", null);
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			// For example a user message (type 1) first with server id 12 becomes 1:first:sent,
			// while one saved with server id -100 becomes 1:no signal:-100.
			rows.add(cursor.getInt(0) + ":" + cursor.getString(1) + ":" + (cursor.getInt(2) > 0 ? "sent" : cursor.getInt(2)));
		}
		cursor.close();
		db.close();
		return rows;
	}

	/** The stand-in server's chat as the agent sees it. */
	private static JSONObject chat(String cid) throws Exception {
		// The server lists every chat it holds, from all tests so far, so the cid match picks out
		// this session's chat.
		JSONArray chats = server.chats();
		for (int i = 0; i < chats.length(); i++) {
			if (chats.getJSONObject(i).getString("cid").equals(cid)) {
				return chats.getJSONObject(i);
			}
		}
		// Null when no chat on the server has that id.
		return null;
	}

	private static List<String> contents(JSONObject chat) throws Exception {
		JSONArray messages = chat.getJSONArray("messages");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < messages.length(); i++) {
			// Contents in the server's array order.
			list.add(messages.getJSONObject(i).getString("content"));
		}
		return list;
	}

	private ShadowConnectivityManager network() {
		// Robolectric's shadow lets a test set the active network to null and back, so the app
		// sees itself go offline and online again.
		return shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	@Test
	public void openingShowsCommonQuestionsStatusAndStoredHistory() throws Exception {
		// Two messages are stored before the activity opens, so they appear as history right after
		// the status row.
		HelpDeskDao store = new HelpDeskDao(context);
		store.addMessage(message(1, "where is my pattern", 7));
		store.addMessage(message(2, "in settings", 8));
		HelpDeskActivity activity = open();
		// the notice and the first three of the server's five questions, the status row, two stored
		waitFor(() -> activity.messageAdapter.getCount() == 4 + 1 + 2);
		// Row 0 is a plain TextView in the highlight colour, so it is cast directly; positions 5
		// and 6 hold the stored user then agent message in the order they were added.
		TextView notice = (TextView) row(activity, 0);
		assertEquals(context.getString(R.string.qa_notice), notice.getText().toString());
		assertEquals(context.getResources().getColor(ColorRes.highlightColor), notice.getCurrentTextColor());
		assertEquals("锁屏不显示怎么办？", ((TextView) row(activity, 1)).getText().toString());
		// Position 4 follows the four notice-and-question rows; here the status reads online.
		assertEquals(context.getString(R.string.helpdesk_status_online), ((TextView) row(activity, 4)).getText().toString());
		assertEquals("where is my pattern", text(row(activity, 5), R.id.user_message));
		assertEquals("in settings", text(row(activity, 6), R.id.agent_message));
	}

	@Test
	public void sendingLogsInSendsStoresAndShows() throws Exception {
		HelpDeskActivity activity = open();
		ChatSession session = activity.chatSession;
		// Row count before any send, so new message rows are counted from here.
		int rows = activity.messageAdapter.getCount();
		// An empty text adds no row and leaves the session in state 3, logged out, so a blank send
		// never starts a login.
		send(activity, "");
		assertEquals(rows, activity.messageAdapter.getCount());
		assertEquals(3, SessionAccess.state(session));

		// the first send logs in (state 2); the second, while logging in, is only stored, and both go
		// out once logged in (state 1)
		send(activity, "first");
		assertEquals(2, SessionAccess.state(session));
		send(activity, "second");
		waitFor(() -> stored().equals(Arrays.asList("1:first:sent", "1:second:sent")));
		// Both earlier messages reaching the store as sent means the login finished, which state 1
		// confirms.
		assertEquals(1, SessionAccess.state(session));
		send(activity, "third");
		waitFor(() -> stored().size() == 3 && stored().get(2).equals("1:third:sent"));
		// the two stored while logging in go out together, so the server may get them in either order
		List<String> onServer = contents(chat(session.chatId));
		assertEquals("third", onServer.get(2));
		assertEquals(new HashSet<>(Arrays.asList("first", "second")), new HashSet<>(onServer.subList(0, 2)));

		// rows + 2 is the third message sent: first sits at rows and second at rows + 1.
		View third = row(activity, rows + 2);
		assertEquals("third", text(third, R.id.user_message));
		// A sent message hides its status mark; the failed one in the next test shows it.
		assertEquals(View.GONE, third.findViewById(R.id.user_status).getVisibility());
		// The input is cleared after each send.
		assertEquals("", ((EditText) activity.findViewById(R.id.input)).getText().toString());
	}

	@Test
	public void withoutNetworkTheMessageFailsAndATapResendsIt() throws Exception {
		HelpDeskActivity activity = open();
		// Kept so the real connection can be restored after the offline send.
		NetworkInfo connected = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the send fails; the store keeps it with server id -100, which
		// stored() prints as the number.
		network().setActiveNetworkInfo(null);
		send(activity, "no signal");
		// The failed message is the last row, read right after send.
		int position = activity.messageAdapter.getCount() - 1;
		waitFor(() -> stored().equals(Arrays.asList("1:no signal:-100")));
		assertEquals(View.VISIBLE, row(activity, position).findViewById(R.id.user_status).getVisibility());

		network().setActiveNetworkInfo(connected);
		// Tapping the failed row resends it: the same stored row turns to sent rather than a
		// second row being added.
		click(activity, position);
		waitFor(() -> stored().equals(Arrays.asList("1:no signal:sent")));
		// The server holds exactly one copy, so the failed attempt left nothing there.
		assertEquals(Arrays.asList("no signal"), contents(chat(activity.chatSession.chatId)));
		View resent = row(activity, activity.messageAdapter.getCount() - 1);
		assertEquals("no signal", text(resent, R.id.user_message));
		assertEquals(View.GONE, resent.findViewById(R.id.user_status).getVisibility());
	}

	@Test
	public void theAgentsReplyArrivesByThePollAndEndEndsTheSession() throws Exception {
		HelpDeskActivity activity = open();
		ChatSession session = activity.chatSession;
		send(activity, "anyone there?");
		waitFor(() -> stored().equals(Arrays.asList("1:anyone there?:sent")));
		String cid = session.chatId;

		// The server adds an agent message; the app only sees it on its next poll, which
		// SessionAccess runs at once instead of waiting for the session's timer.
		server.reply(cid, "agent here");
		SessionAccess.poll(session);
		waitFor(() -> stored().size() == 2);
		// The reply is stored as type 2 and counted as sent, then shown as the last row in the
		// agent column.
		assertEquals("2:agent here:sent", stored().get(1));
		assertEquals("agent here", text(row(activity, activity.messageAdapter.getCount() - 1), R.id.agent_message));

		// After the server ends the chat, the next poll takes the session back to state 3 and
		// clears its chat id to an empty string.
		server.end(cid);
		SessionAccess.poll(session);
		waitFor(() -> SessionAccess.state(session) == 3);
		assertEquals("", session.chatId);
	}

	@Test
	public void pullLoadsOlderPagesFromTheStore() throws Exception {
		HelpDeskDao store = new HelpDeskDao(context);
		// Thirty user messages m1 to m30 with server ids 1 to 30, so all count as sent.
		for (int i = 1; i <= 30; i++) {
			store.addMessage(message(1, "m" + i, i));
		}
		HelpDeskActivity activity = open();
		// Opening shows the five fixed rows plus a first page of the 25 newest messages, m6 to
		// m30.
		waitFor(() -> activity.messageAdapter.getCount() == 5 + 25);
		assertEquals("m6", text(row(activity, 5), R.id.user_message));
		assertEquals("m30", text(row(activity, 29), R.id.user_message));

		SwipeRefreshLayout layout = activity.findViewById(R.id.refresh_layout);
		// The layout's last child is used as the spinner; its visibility tells whether a refresh
		// is running.
		View spinner = layout.getChildAt(layout.getChildCount() - 1);
		pull(activity);
		// Visible right after the pull, before the older page has loaded.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// The next page holds only the five older rows m1 to m5, prepended, so m1 lands at
		// position 5 and m6 moves from 5 to 10.
		waitFor(() -> activity.messageAdapter.getCount() == 5 + 30 && spinner.getVisibility() == View.GONE);
		assertEquals("m1", text(row(activity, 5), R.id.user_message));
		assertEquals("m6", text(row(activity, 10), R.id.user_message));

		// nothing older is left: the spinner still stops
		pull(activity);
		waitFor(() -> spinner.getVisibility() == View.GONE);
		// An empty page adds nothing but still hides the spinner.
		assertEquals(5 + 30, activity.messageAdapter.getCount());
	}

	@Test
	public void pullLoadsServerHistoryWhenTheStoreWasEmpty() throws Exception {
		HelpDeskActivity first = open();
		send(first, "last week");
		waitFor(() -> stored().equals(Arrays.asList("1:last week:sent")));
		// Destroying the first activity ends its session before the store is wiped.
		controller.pause().stop().destroy();
		// a fresh install: the store is empty, the server still knows the device
		context.deleteDatabase("DESKHELP");

		// open() replaces controller, so leave() only tears down this second activity.
		HelpDeskActivity activity = open();
		// not logged in yet: there is nothing to load and the spinner stops
		SwipeRefreshLayout layout = activity.findViewById(R.id.refresh_layout);
		pull(activity);
		// Here the spinner is the layout's child at index 1; before any login the pull stops at
		// once.
		assertEquals(View.GONE, layout.getChildAt(1).getVisibility());
		send(activity, "again");
		waitFor(() -> stored().equals(Arrays.asList("1:again:sent")));
		// Once logged in, the pull has a chat to ask the server about, and the device's older
		// chats come back from there.
		pull(activity);
		// the device's earlier chats (of other tests too) come above, the newest last
		waitFor(() -> activity.messageAdapter.getCount() > 5 + 1 && layout.getChildAt(1).getVisibility() == View.GONE);
		int last = activity.messageAdapter.getCount() - 1;
		// last week is the newest message before again, so it sits just above it.
		assertEquals("last week", text(row(activity, last - 1), R.id.user_message));
		assertEquals("again", text(row(activity, last), R.id.user_message));
	}

	@Test
	public void tappingACommonQuestionAddsItsAnswer() throws Exception {
		HelpDeskActivity activity = open();
		int rows = activity.messageAdapter.getCount();
		// Position 0 is the notice: tapping it adds no row.
		click(activity, 0);
		assertEquals(rows, activity.messageAdapter.getCount());
		// Position 2 is a question: tapping appends its answer as an agent row at the old end of
		// the list and stores it as a sent type 2 message.
		click(activity, 2);
		assertEquals(rows + 1, activity.messageAdapter.getCount());
		String answer = "在解锁界面点击“忘记密码”，用数字密码重设图案。";
		assertEquals(answer, text(row(activity, rows), R.id.agent_message));
		waitFor(() -> stored().equals(Arrays.asList("2:" + answer + ":sent")));
	}

	@Test
	public void withTheServerUnreachableTheCachedQuestionsShow() throws Exception {
		// Questions saved to the store beforehand are what row 0 shows when no reply comes.
		new HelpDeskDao(context).saveQuestions(Arrays.asList(new Question("cached question", "cached answer")));
		// Stopped before open(), so the request for the questions fails.
		server.stop();
		try {
			HelpDeskActivity activity = open();
			assertEquals("cached question", ((TextView) row(activity, 0)).getText().toString());
		} finally {
			// Restored in finally, so later tests and stopServer() have a running server even when
			// an assertion above fails.
			server = new HelpDeskServer();
		}
	}

	@Test
	public void leavingTheChatLogsOut() throws Exception {
		HelpDeskActivity activity = open();
		send(activity, "bye");
		// Waits for state 1 so a chat is open on the server before leaving.
		waitFor(() -> SessionAccess.state(activity.chatSession) == 1);
		String cid = activity.chatSession.chatId;
		assertTrue(chat(cid).getBoolean("open"));
		controller.pause().stop().destroy();
		// Cleared so leave() does not act on the destroyed activity again.
		controller = null;
		// The logout goes out during teardown, so the chat only shows as closed once the server
		// has handled it.
		waitFor(() -> {
			try {
				return !chat(cid).getBoolean("open");
			} catch (Exception e) {
				// BooleanSupplier cannot throw checked exceptions, so the JSON one is wrapped.
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void questionScreenTogglesAnswersAndMainOpensTheChat() {
		ArrayList<Question> questions = new ArrayList<Question>(
				Arrays.asList(new Question("q1", "a1"), new Question("q2", "a2")));
		// Two questions and an index of 2 go in under the keys the screen reads; index 2 picks the
		// second entry.
		Intent intent = new Intent(context, QuestionActivity.class).putParcelableArrayListExtra("Questions", questions)
				.putExtra("index", 2);
		QuestionActivity screen = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
		ListView list = screen.findViewById(R.id.question_list);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("q1", text(first, R.id.question_title));
		assertEquals(View.GONE, first.findViewById(R.id.question_answer).getVisibility());
		// "index" 2 opens the second answer
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.question_answer).getVisibility());
		// Tapping the first question opens its answer; a second tap closes it again, both on the
		// tapped row and on a freshly built one.
		list.performItemClick(first, 0, 0);
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.question_answer).getVisibility());
		list.performItemClick(first, 0, 0);
		assertEquals(View.GONE, first.findViewById(R.id.question_answer).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.question_answer).getVisibility());

		// MainActivity starts HelpDeskActivity and finishes itself straight away.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(HelpDeskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void sessionStatesFollowTheNetworkAndLoginReplies() throws Exception {
		HelpDeskActivity activity = open();
		ChatSession session = activity.chatSession;
		// The same broadcast is sent several times; what it does depends on the network and the
		// session state at that moment.
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// the network coming back logs a logged-out session in
		context.sendBroadcast(change);
		waitFor(() -> SessionAccess.state(session) == 1);
		String cid = session.chatId;
		// A second broadcast while logged in keeps the same chat id, so no new login starts.
		context.sendBroadcast(change);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(cid, session.chatId);

		NetworkInfo connected = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no network the broadcast logs out: state 3 and an empty chat id.
		network().setActiveNetworkInfo(null);
		context.sendBroadcast(change);
		waitFor(() -> SessionAccess.state(session) == 3 && "".equals(session.chatId));
		// Restored so the later steps and tests have a network.
		network().setActiveNetworkInfo(connected);

		// a reply without a chat id is no login; a failed login says so
		new ResponseHandler(session, 0).onResponse("{\"ks_uid\":\"u1\"}");
		assertEquals(3, SessionAccess.state(session));
		new ResponseHandler(session, 0).onErrorResponse(new VolleyError("down"));
		assertEquals(3, SessionAccess.state(session));
		// The failed login also shows a toast with the login-failed text.
		assertEquals(context.getString(R.string.helpdesk_login_failed), ShadowToast.getTextOfLatestToast());

		// a login reply that is no JSON is no login either: the session may log in again
		context.sendBroadcast(change);
		shadowOf(Looper.getMainLooper()).idle();
		// A body that is not JSON leaves the session in state 3.
		new ResponseHandler(session, 0).onResponse("<html>502 Bad Gateway</html>");
		assertEquals(3, SessionAccess.state(session));
	}

	@Test
	public void adapterMapsRowsToQuestionsStatusHistoryAndLiveMessages() {
		ListView list = new ListView(context);
		// A bare adapter on a plain ListView, with no activity or server behind it.
		MessageAdapter adapter = new MessageAdapter(context, list);
		List<Question> questions = new ArrayList<Question>();
		// Six questions, yet the count below gives the question area only four rows.
		for (int i = 0; i < 6; i++) {
			questions.add(new Question("q" + i, "a" + i));
		}
		adapter.addQuestions(questions);
		// history comes newest first
		adapter.prependMessages(new ArrayList<Message>(Arrays.asList(message(2, "h2", 5), message(1, "h1", 4))));
		// Live messages are appended in the given order; l1, with server id -100, is a failed one.
		adapter.addMessages(Arrays.asList(message(1, "l1", -100), message(2, "l2", 7), message(1, "l3", 8)));
		// Four question-area rows, the status row, two history rows and three live messages.
		assertEquals(4 + 1 + 2 + 3, adapter.getCount());

		TextView q0 = (TextView) adapter.getView(0, null, list);
		assertEquals(context.getResources().getColor(ColorRes.highlightColor), q0.getCurrentTextColor());
		// Row 0 has no underline while the question at row 3 does.
		assertEquals(0, q0.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
		TextView q3 = (TextView) adapter.getView(3, null, list);
		assertEquals("q3", q3.getText().toString());
		assertEquals(Paint.UNDERLINE_TEXT_FLAG, q3.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
		// agentOnline is static and read when the status row is built, so it is set back to true
		// for the other tests.
		ChatSession.agentOnline = false;
		assertEquals(context.getString(R.string.helpdesk_status_offline), text(adapter.getView(4, null, list), R.id.status_text));
		ChatSession.agentOnline = true;

		// Prepended history comes out reversed: h1, given last, shows first.
		assertEquals("h1", text(adapter.getView(5, null, list), R.id.user_message));
		assertEquals("h2", text(adapter.getView(6, null, list), R.id.agent_message));
		View l1 = adapter.getView(7, null, list);
		assertEquals("l1", text(l1, R.id.user_message));
		assertEquals(View.VISIBLE, l1.findViewById(R.id.user_status).getVisibility());
		// A failed user row carries its Message as the tag on its status view, so the message
		// behind the row can be reached from the view.
		assertEquals("l1", ((Message) l1.getTag(R.id.user_status)).getContent());
		// a user row is reused only for a user message
		View l2 = adapter.getView(8, l1, list);
		assertNotSame(l1, l2);
		assertEquals("l2", text(l2, R.id.agent_message));
		assertEquals(View.GONE, l2.findViewById(R.id.agent_status).getVisibility());
		// Passing l1 back for another user message returns the same view, rebound to l3 with its
		// status hidden.
		View l3 = adapter.getView(9, l1, list);
		assertSame(l1, l3);
		assertEquals("l3", text(l3, R.id.user_message));
		assertEquals(View.GONE, l3.findViewById(R.id.user_status).getVisibility());
	}
}
