/*
 * Forwards a pull-to-refresh gesture on the chat list to ChatSession.fetchMessages through the
 * activity's package-visible session field.
 */
package cn.fentenia;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

/**
 * RefreshListener
 * 监听下拉刷新事件，触发拉取消息
 */
final class RefreshListener implements
		SwipeRefreshLayout.OnRefreshListener {
	final HelpDeskActivity activity;

	RefreshListener(HelpDeskActivity activity) {
		this.activity = activity;
	}
	
	public final void onRefresh() {
		Log.i("HelpDeskActivity", "onRefresh");
		this.activity.chatSession.fetchMessages();
	}
}
