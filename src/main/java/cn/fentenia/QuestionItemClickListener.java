/*
 * Toggles a question's answer on tap, changing the visible row directly and keeping
 * expandedPositions in step so QuestionAdapter shows the same state when rows are rebound.
 */
package cn.fentenia;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * QuestionItemClickListener<BR>
 * 点击常见问题时展开或收起答案
 */
final class QuestionItemClickListener implements AdapterView.OnItemClickListener
{
	final QuestionActivity activity;

	QuestionItemClickListener(QuestionActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id)
	{
		QuestionViewHolder holder = (QuestionViewHolder)itemView.getTag();
		if (holder != null)
		{
			Log.i("QuestionActivity", "onItemClick position: " + itemPosition);
			if (holder.answerText.getVisibility() == View.GONE)
			{
				holder.answerText.setVisibility(View.VISIBLE);
				this.activity.expandedPositions.add(Integer.valueOf(itemPosition));
				return;
			}
			
			holder.answerText.setVisibility(View.GONE);
			// Boxing selects List.remove(Object), removing the position value rather than the
			// element at that index.
			this.activity.expandedPositions.remove(Integer.valueOf(itemPosition));
		}
	}
}
