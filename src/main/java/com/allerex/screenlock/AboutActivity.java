/*
 * About screen that shows the app icon, its name and its version, with a back button that closes
 * it. onCreate scales the icon's top margin by screen height.
 */
package com.allerex.screenlock;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.download.UpdateManager;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iconImg;
	private TextView textView1,textView2, textView3,textView4,textView5,textView6,textView7;

	@Override
	public void onClick(View view) {
		
		// Only the back button is handled here; clicks on any other id do nothing.
		switch (view.getId()) {
		case R.id.BTN_TITLE_back:
			finish();
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about_view);
		
		iconImg = (ImageView) findViewById(R.id.about_icon);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView5 = (TextView) findViewById(R.id.textView5);
		textView6 = (TextView) findViewById(R.id.textView6);
		textView7 = (TextView) findViewById(R.id.textView7);
		
		findViewById(R.id.tv_title);
		findViewById(R.id.BTN_TITLE_back).setOnClickListener(this);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		// Scales against a 640-pixel reference height. For example, a height of 1280 gives a rate
		// of 2.0 and a margin of 200.
		float rate = dm.heightPixels / 640.0f;
		
		int margin = (int) (100f * rate);
		
		RelativeLayout.LayoutParams para;
		// This cast requires the icon's parent to be a RelativeLayout, or it throws
		// ClassCastException.
		para = (RelativeLayout.LayoutParams) iconImg.getLayoutParams();
		para.topMargin = margin;
		
		textView6.setText(getString(R.string.app_name));
		// Prefixes the version name, so "1.2" is shown as "V1.2".
		textView7.setText("V" + UpdateManager.getVersionName(this));
	}

}
