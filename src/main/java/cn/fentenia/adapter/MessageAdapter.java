/*
 * Feeds the chat ListView with up to four common questions, then one agent-status row, then older
 * history messages, then live messages. History is inserted at the top by prependMessages, and
 * live messages are appended by addMessage or addMessages, which scroll to the last row. getView
 * maps each position to a row by arithmetic on the list sizes and tags rows so
 * HelpDeskItemClickListener can tell them apart.
 */
package cn.fentenia.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentenia.ColorRes;
import cn.jj.helpdesk.bean.Message;
import cn.jj.helpdesk.bean.Question;
import cn.jj.helpdesk.session.ChatSession;

import com.allerex.screenlock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MessageAdapter
 * 客服消息列表的适配器
 */
public final class MessageAdapter extends BaseAdapter {
	int textColor;
	int questionHighlightColor;

	private Context context;
	private LayoutInflater inflater;
	private List<Message> historyMessages = new ArrayList<Message>();
	private List<Message> messages = new ArrayList<Message>();
	private List<Question> questions = new ArrayList<Question>();
	private ListView listView;

	public MessageAdapter(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
		this.inflater = LayoutInflater.from(this.context);
		this.questionHighlightColor = this.context.getResources().getColor(ColorRes.highlightColor);
		this.textColor = this.context.getResources().getColor(ColorRes.defaultTextColor);
	}

	/**
	 * Returns the live list itself; HelpDeskItemClickListener indexes it by row position.
	 */
	public final List<Question> getQuestions() {
		return this.questions;
	}

	public final void addMessage(Message message) {
		if (message != null) {
			this.messages.add(message);
			notifyDataSetChanged();
			this.listView.setSelection(getCount() - 1);
		}
	}

	public final void addMessages(List<Message> messages) {
		if ((messages != null) && (messages.size() != 0)) {
			this.messages.addAll(messages);
			notifyDataSetChanged();
			this.listView.setSelection(getCount() - 1);
		}
	}

	public final Message getFirstMessage() {
		// Returns the oldest loaded message: the first history entry if any, else the first live
		// message, else null.
		return this.historyMessages.size() > 0 ? this.historyMessages
				.get(0) : this.messages.size() > 0 ? this.messages
				.get(0) : null;
	}

	public final void removeMessage(Message message) {
		if (message == null) {
			return;
		}

		// Matches by local ID, checking live messages before history; returning right after remove
		// stops the loop from stepping on over the changed list, which could throw
		// ConcurrentModificationException.
		for (Message msg : this.messages) {
			if (msg.getLocalId() == message.getLocalId()) {
				this.messages.remove(msg);
				return;
			}
		}

		for (Message msg : this.historyMessages) {
			if (msg.getLocalId() == message.getLocalId()) {
				this.historyMessages.remove(msg);
				return;
			}
		}
	}

	// 添加历史消息，插入到列表顶部
	public final void prependMessages(List<Message> messages) {
		if ((messages == null) || (messages.size() == 0)) {
			return;
		}
		// The batch is reversed in place, so the caller's list changes and its last element ends
		// up first in history.
		Collections.reverse(messages);
		this.historyMessages.addAll(0, messages);
		notifyDataSetChanged();
		// Selects row 1 so the view stays near the top rather than at the end.
		this.listView.setSelection(1);
	}

	public final void addQuestions(List<Question> questions) {
		if ((questions == null) || (questions.size() == 0)) {
			return;
		}
		this.questions.addAll(questions);
		notifyDataSetChanged();
	}

	public final int getCount() {
		// The 1 is the status row and questions count at most 4: with 6 questions, 2 history and 3
		// live messages this gives 2 + 3 + 1 + 4 = 10.
		return this.historyMessages.size() + this.messages.size() + 1
				+ Math.min(this.questions.size(), 4);
	}

	public final Object getItem(int position)
	{
		return null;
	}

	public final long getItemId(int position)
	{
		return 0L;
	}

	public final View getView(int position, View itemView, ViewGroup viewGroup) {
		int questionsLength = Math.min(this.questions.size(), 4);

		// Question and status rows are inflated fresh each time, so no recycled row carries over a
		// question's color, underline or tag.
		if (position < questionsLength) {
			final Question question = this.questions.get(position);
			itemView = this.inflater.inflate(R.layout.helpdesk_item_common_question, viewGroup, false);
			TextView questionTextView = (TextView) itemView
					.findViewById(R.id.common_question_text);
			if (position == 0) {
				questionTextView.setTextColor(this.questionHighlightColor);
				questionTextView.getPaint().setFlags(0);
			} else {
				questionTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			}
			questionTextView.setText(question.getTitle());
			// This tag marks the row for HelpDeskItemClickListener, which shows the answer of the
			// question at the tapped position.
			itemView.setTag(R.layout.helpdesk_item_common_question, "Question");
			return itemView;
		}
		
		if (position == questionsLength) {
			itemView = this.inflater.inflate(R.layout.helpdesk_item_status, viewGroup, false);
			TextView infoTextView = (TextView) itemView
					.findViewById(R.id.status_text);
			infoTextView
					.setText(ChatSession.agentOnline ? R.string.helpdesk_status_online : R.string.helpdesk_status_offline);
		} else {
			Message message;

			// With 4 question rows and 2 history messages, positions 5 and 6 map to history
			// indexes 0 and 1, and position 7 maps to live index 7 - 2 - 4 - 1 = 0.
			if ((this.historyMessages.size() > 0)
					&& (position - questionsLength <= this.historyMessages
							.size())) {
				message = this.historyMessages.get(position
						- questionsLength - 1);
			} else {
				message = this.messages.get(position
						- this.historyMessages.size() - questionsLength - 1);
			}

			int messageType = message.getType();
			MessageViewHolder viewHolder;

			if (messageType == 1) {
				// A recycled view is reused only if it carries this layout's tag, since it may be
				// a question, status or agent row.
				if ((itemView != null)
						&& (itemView.getTag(R.layout.helpdesk_item_user_message) != null)) {
					viewHolder = (MessageViewHolder) itemView.getTag();
				} else {
					viewHolder = new MessageViewHolder();
					itemView = this.inflater.inflate(R.layout.helpdesk_item_user_message,
							viewGroup, false);
					viewHolder.timeView = ((TextView) itemView
							.findViewById(R.id.user_time));
					viewHolder.messageView = ((TextView) itemView
							.findViewById(R.id.user_message));
					viewHolder.statusIcon = ((ImageView) itemView
							.findViewById(R.id.user_status));
					itemView.setTag(viewHolder);
					itemView.setTag(R.layout.helpdesk_item_user_message, "user");
				}
			} else if ((itemView != null)
					&& (itemView.getTag(R.layout.helpdesk_item_agent_message) != null)) {
				viewHolder = (MessageViewHolder) itemView.getTag();
			} else {
				viewHolder = new MessageViewHolder();
				itemView = this.inflater.inflate(R.layout.helpdesk_item_agent_message,
						viewGroup, false);
				viewHolder.timeView = ((TextView) itemView
						.findViewById(R.id.agent_time));
				viewHolder.messageView = ((TextView) itemView
						.findViewById(R.id.agent_message));
				viewHolder.statusIcon = ((ImageView) itemView
						.findViewById(R.id.agent_status));
				itemView.setTag(viewHolder);
				itemView.setTag(R.layout.helpdesk_item_agent_message, "kefu");
			}

			viewHolder.timeView.setText(message.getTime());
			viewHolder.messageView.setText(message.getContent());
			// A negative server ID shows the status icon; HelpDeskItemClickListener resends user
			// messages with such an ID when tapped.
			if (message.getServerId() < 0) {
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.statusIcon.setVisibility(View.GONE);
			}

			if (messageType == 1) {
				// Stored on the row so a tap can recover the message to resend; agent rows never
				// get this tag.
				itemView.setTag(R.id.user_status, message);
			}
		}
		return itemView;
	}
}
