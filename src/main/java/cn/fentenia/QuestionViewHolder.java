/*
 * Caches a question row's title and answer views in the row's tag.
 */
package cn.fentenia;

import android.widget.TextView;

/**
 * QuestionViewHolder<BR>
 * 常见问题Cell的Holder
 */
final class QuestionViewHolder
{
	TextView questionText;
	TextView answerText;
}
