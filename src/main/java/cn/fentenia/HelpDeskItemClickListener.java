/*
 * Handles taps on the chat list: a common-question row adds its answer to the chat as a non-user
 * message, and a user message row with a negative server ID is resent through the session.
 */
package cn.fentenia;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.jj.helpdesk.bean.Message;
import cn.jj.helpdesk.bean.Question;
import cn.jj.helpdesk.util.TimeUtils;

import com.allerex.screenlock.R;

/**
 * HelpDeskItemClickListener
 * 客服消息列表的点击监听：常见问题显示答案，发送失败的消息重发
 */
final class HelpDeskItemClickListener implements AdapterView.OnItemClickListener
{
	final HelpDeskActivity activity;

	HelpDeskItemClickListener(HelpDeskActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> listView, View itemView, int itemPosition, long itemId)
	{
		Log.i("HelpDeskActivity", "onItemClick position:" + itemPosition);
		// Question rows come first and carry a tag under their layout ID; with two questions,
		// position 2 is the untagged status row and falls to the else branch, where it finds no
		// message.
		if ((itemPosition < 4) && (itemView.getTag(R.layout.helpdesk_item_common_question) != null))
		{
			 Question question = this.activity.messageAdapter.getQuestions().get(itemPosition);
			 if (!TextUtils.isEmpty(question.getAnswer())) {
				 Message message = new Message();
				 // A positive server ID keeps the answer row free of a status icon and out of the
				 // resend path.
				 message.setServerId(Integer.MAX_VALUE);
				 message.setType(2);
				 message.setTime(TimeUtils.currentTime());
				 message.setContent(question.getAnswer());
				 this.activity.chatSession.addMessage(message);
			 }
		}
		else
		{
			Message message = (Message) itemView.getTag(R.id.user_status);
			if ((message != null) && (message.getServerId() < 0))
			{
				this.activity.chatSession.resendMessage(message);
				Log.i("HelpDeskActivity", "onItemClick Message:" + message.getContent());
			}
		}
	}
}
