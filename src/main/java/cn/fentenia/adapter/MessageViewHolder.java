/*
 * Caches a chat row's time, text and status icon views in the row's tag.
 */
package cn.fentenia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * MessageViewHolder
 * 消息Cell的持有者对象，采用ViewHolder设计模式
 */
final class MessageViewHolder {
	TextView timeView;
	TextView messageView;
	ImageView statusIcon;
}
