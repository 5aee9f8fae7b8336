/*
 * Binds each question in QuestionActivity.questions to a recycled row holding an underlined title
 * and an answer, reading the activity's fields directly; getCount returns 0 while that list is
 * null.
 */
package cn.fentenia;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jj.helpdesk.bean.Question;

import com.allerex.screenlock.R;

/**
 * QuestionAdapter<BR>
 * 常见问题展示框适配器
 */
final class QuestionAdapter extends BaseAdapter
{
	final QuestionActivity activity;

	QuestionAdapter(QuestionActivity activity) {
		this.activity = activity;
	}

	public final int getCount()
	{
		return this.activity.questions == null ? 0 : this.activity.questions.size();
	}

	/**
	 * Returns no item; getView and the click listener work from positions and view tags instead.
	 */
	public final Object getItem(int i)
	{
		return null;
	}

	public final long getItemId(int i)
	{
		return 0L;
	}

	public final View getView(int itemPosition, View itemView, ViewGroup parent)
	{
		Question question = this.activity.questions.get(itemPosition);
		QuestionViewHolder holder;

		if (itemView == null)
		{
			holder = new QuestionViewHolder();
			itemView = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.helpdesk_item_question, parent, false);
			holder.questionText = ((TextView)itemView.findViewById(R.id.question_title));
			// Underline is set once at inflation, and recycled rows keep it through their holder.
			holder.questionText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.answerText = ((TextView)itemView.findViewById(R.id.question_answer));
			itemView.setTag(holder);
		}
		else
		{
			holder = (QuestionViewHolder)itemView.getTag();
		}
		
		holder.questionText.setText(question.getTitle());
		holder.answerText.setText(question.getAnswer());

		// Visibility is set on every bind because a recycled row may still show the answer of the
		// question it held before.
		if (this.activity.expandedPositions.contains(itemPosition))
		{
			holder.answerText.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.answerText.setVisibility(View.GONE);
		}
		
		return itemView;
	}
}
