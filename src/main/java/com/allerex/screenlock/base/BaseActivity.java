/*
 * Base activity for the app's screens: onCreate installs the crash handler and initialises the
 * shared image loader before any subclass code that follows its super call, while onResume and
 * onPause report each visible span of the page to StatsAgent.
 */
package com.allerex.screenlock.base;

import android.app.Activity;
import android.os.Bundle;

import com.stats.agent.StatsAgent;
import com.allerex.screenlock.download.CommonUtils;

/**
 * Activity基类
 * 
 * @FileName: BaseActivity.java
 * @Package com.allerex.screenlock.base
 * 
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.installCrashHandler(getApplicationContext());
		com.allerex.screenlock.download.ImageLoaderManager.getInstance().init(this);
	}

	/**
	 * 统计页面
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	/**
	 * 统计时长
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

}
