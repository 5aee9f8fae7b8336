/*
 * First-run guide: three full-screen images in a ViewPager with one dot per page, bottom margins
 * scaled to the screen height, and a start button. Pressing it records in NewsPrefs that the guide
 * has been shown, opens InitSettingActivity with isFirstInitShow set to true and finishes this
 * activity.
 */
package com.allerex.screenlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerex.screenlock.adapter.ViewPagerAdapter;
import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.download.NewsPrefs;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPager;

	LinearLayout dotsLayout;
	TextView startButton;

	private int[] guideImages = { R.drawable.welcome1, R.drawable.welcome2,
			R.drawable.welcome3 };

	private int screenHeight; // 屏幕高度，与标准高度640相比得出缩放比例，用于设置控件的margin bottom

	private float scale;

	List<View> pages = new ArrayList<View>();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		// Example: a 1280-pixel-high screen gives scale 2.0, so initViews sets the start button's
		// bottom margin to 110 px and the dots' to 50 px; the cast to int drops any fraction.
		scale = screenHeight * 1.0f / 640;

		initViews();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		dotsLayout = (LinearLayout) findViewById(R.id.viewpager_dots);
		startButton = (TextView) findViewById(R.id.btn_toMain);

		((RelativeLayout.LayoutParams) startButton.getLayoutParams()).bottomMargin = (int) (55 * scale);
		((RelativeLayout.LayoutParams) dotsLayout.getLayoutParams()).bottomMargin = (int) (25 * scale);

		startButton.setOnClickListener(this);

		for (int i = 0; i < guideImages.length; i++) {
			ImageView image = new ImageView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			image.setLayoutParams(params);
			// Each image is set as a background, so it stretches to fill the page.
			image.setBackgroundResource(guideImages[i]);
			pages.add(image);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new WelcomePageChangeListener(this));
		// The dots follow the number of pages, so adding a guide image also adds its dot.
		addDots(pages.size());
	}

	private void addDots(int size) {
		for (int i = 0; i < size; i++) {
			ImageButton dot = (ImageButton) LayoutInflater.from(
					getApplicationContext()).inflate(R.layout.layout_dot,
					null);
			dot.setImageResource(R.drawable.welcome_dot_selector);
			dotsLayout.addView(dot);
		}
		// Only the first dot starts selected; this needs at least one page, since getChildAt(0)
		// would otherwise return null.
		dotsLayout.getChildAt(0).setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_toMain:
			NewsPrefs.setShowWelcome(this, false);
			Intent intent = new Intent(this, InitSettingActivity.class);
			intent.putExtra("isFirstInitShow", true);
			startActivity(intent);
			finish();
			break;
		}

	}
}
