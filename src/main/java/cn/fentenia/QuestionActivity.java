/*
 * Lists help-desk questions passed in the launching Intent's "Questions" extra. An answer is shown
 * only for positions in expandedPositions, which QuestionAdapter reads and
 * QuestionItemClickListener updates. An optional one-based "index" extra expands that question
 * when the screen is first resumed.
 */
package cn.fentenia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.jj.helpdesk.bean.Question;

import com.allerex.screenlock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * QuestionActivity
 * 展示所有的常见问题
 */
public class QuestionActivity extends Activity {
	List<Question> questions;
	List<Integer> expandedPositions;

	private ListView listView;
	private QuestionAdapter questionAdapter;
	private int questionIndex;

	public void onBackPressed()
	{
		super.onBackPressed();
		this.finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpdesk_question);
		this.listView = ((ListView)findViewById(R.id.question_list));

		this.questionAdapter = new QuestionAdapter(this);
		this.listView.setAdapter(questionAdapter);
		this.listView.setOnItemClickListener(new QuestionItemClickListener(this));

		findViewById(R.id.back).setOnClickListener(
				new QuestionCloseListener(this));

		this.expandedPositions = new ArrayList<Integer>();
		Intent intent = getIntent();

		this.questions = intent.getParcelableArrayListExtra("Questions");
		// The index is one-based and 0 means none, so an index of 3 expands position 2 in
		// onResume.
		this.questionIndex = intent.getIntExtra("index", 0);
		this.questionAdapter.notifyDataSetChanged();
	}

	protected void onResume()
	{
		if (this.questionIndex > 0)
		{
			this.expandedPositions.add(this.questionIndex - 1);
			this.questionAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	
	protected void onStop()
	{
		// Set to -1 so a later onResume, after returning to this screen, does not expand the
		// question again.
		this.questionIndex = -1;
		super.onStop();
	}
}
