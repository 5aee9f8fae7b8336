/*
 * Closes the question screen on a click and plays the same slide-out animation that
 * QuestionActivity.onBackPressed uses.
 */
package cn.fentenia;

import android.view.View;

/**
 * QuestionCloseListener<BR>
 * 点击关闭按钮时，关闭常见问题界面
 */
final class QuestionCloseListener implements View.OnClickListener
{
	final QuestionActivity activity;

	QuestionCloseListener(QuestionActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		this.activity.finish();
		this.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
