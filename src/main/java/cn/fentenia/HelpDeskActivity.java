/*
 * Runs the help-desk chat screen. onCreate binds the views, wraps the message list in a
 * MessageAdapter and builds a ChatSession around that adapter and this activity. StartHandler
 * starts the session about 100 ms later, after onCreate has returned. Send and back taps land in
 * onClick, while pulls and row taps go to RefreshListener and HelpDeskItemClickListener, which
 * reach the adapter and session through package-visible fields.
 */
package cn.fentenia;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentenia.adapter.MessageAdapter;
import cn.jj.helpdesk.util.TimeUtils;
import cn.jj.helpdesk.session.ChatSession;

import com.allerex.screenlock.R;

/**
 * HelpDeskActivity
 * 客服聊天界面
 */
public class HelpDeskActivity extends Activity implements
		View.OnClickListener {
	private ImageView backButton;
	private EditText inputEditText;
	private TextView sendButton;
	private ListView messageList;
	private SwipeRefreshLayout refreshLayout;

	MessageAdapter messageAdapter;
	ChatSession chatSession;

	/**
	 * Built with the activity on the main thread, so the delayed start runs on the main looper.
	 */
	private Handler startHandler = new StartHandler(this);

	/**
	 * Hides the spinner that SwipeRefreshLayout shows after a pull.
	 */
	public final void stopRefreshing()
	{
		this.refreshLayout.setRefreshing(false);
	}

	public void onBackPressed()
	{
		this.finish();
	}
	
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.back) {
			this.finish();
		} else if (viewId == R.id.send) {
			String message = this.inputEditText.getText().toString();
			// Empty text sends nothing; otherwise the field is cleared and the text goes out as
			// type 1, which MessageAdapter draws as a user row.
			if (!TextUtils.isEmpty(message)) {
				this.inputEditText.setText("");
				cn.jj.helpdesk.bean.Message msg = new cn.jj.helpdesk.bean.Message();
				msg.setType(1);
				msg.setContent(message);
				msg.setTime(TimeUtils.currentTime());
				this.chatSession.sendMessage(msg);
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.i("HelpDeskActivity", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpdesk_activity);

		this.backButton = ((ImageView)findViewById(R.id.back));
		this.sendButton = ((TextView)findViewById(R.id.send));
		this.inputEditText = ((EditText)findViewById(R.id.input));
		this.messageList = ((ListView)findViewById(R.id.message_list));
		this.refreshLayout = ((SwipeRefreshLayout)findViewById(R.id.refresh_layout));
		int refreshViewColor = this.getResources().getColor(ColorRes.refreshColor);
		// One color repeated four times keeps the refresh spinner a single color.
		this.refreshLayout.setColorSchemeColors(new int[] { refreshViewColor, refreshViewColor, refreshViewColor, refreshViewColor });

		this.messageAdapter = new MessageAdapter(getApplicationContext(), this.messageList);
		this.messageList.setAdapter(this.messageAdapter);
		
		this.backButton.setOnClickListener(this);
		this.sendButton.setOnClickListener(this);
		this.refreshLayout.setOnRefreshListener(new RefreshListener(this));
		this.messageList.setOnItemClickListener(new HelpDeskItemClickListener(this));
		
		this.chatSession = new ChatSession(getApplicationContext(), this.messageAdapter, this);
		// onDestroy removes message 0, so the start is dropped if the screen closes within the
		// delay.
		this.startHandler.sendEmptyMessageDelayed(0, 100L);
	}
	
	protected void onDestroy()
	{
		// Closes the session before the activity is torn down; a start still pending is dropped.
		this.startHandler.removeMessages(0);
		this.chatSession.close();
		super.onDestroy();
	}

	protected void onResume()
	{
		super.onResume();
	}
}
