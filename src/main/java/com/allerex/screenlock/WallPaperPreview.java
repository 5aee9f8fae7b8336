/*
 * Full-screen wallpaper preview with two modes chosen by the is_neizhi extra, which defaults to
 * true. In the built-in mode it pages through the wallPagerList ids starting at position and saves
 * the id of the page on screen; otherwise it shows a single page decoded from file_path and saves
 * that path. Either button ends the activity.
 */
package com.allerex.screenlock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allerex.screenlock.adapter.ViewPagerAdapter;
import com.allerex.screenlock.adapter.WallpaperPagerAdapter;
import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.download.BitmapDecoder;
import com.allerex.screenlock.download.NewsPrefs;

import java.util.ArrayList;
import java.util.List;

public class WallPaperPreview extends BaseActivity implements
		View.OnClickListener {

	 ViewPager viewPager;
	 TextView setOkView;
	 TextView setCancelView;

	// 壁纸列表
	private ArrayList<String> wallPaperList;

	// 当前显示的壁纸位置
	private int position;
	private String filePath;
	private boolean fromInternal;

	private LinearLayout settingLayout;
	boolean loaded = false;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_ok:
			int curPosition;
			if (fromInternal){
				// The current item is read at click time, so a page the user swiped to is saved
				// rather than the one opened.
				curPosition = viewPager.getCurrentItem();
				NewsPrefs.setWallPagerId(this,
						wallPaperList.get(curPosition));
			} else {
				NewsPrefs.setWallPagerPath(this, filePath);
			}
			Toast.makeText(this, R.string.lockwall_set_success,
					Toast.LENGTH_LONG).show();
		// set_ok has no break, so after saving and the toast it falls through to this finish.
		case R.id.set_cancel:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which Android enforces by throwing
		// otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.wall_preview);

		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);
		fromInternal = intent.getBooleanExtra("is_neizhi", true);
		if (fromInternal){
			// The cast is unchecked; the sender has to put an ArrayList of String ids under
			// wallPagerList.
			wallPaperList = (ArrayList<String>) intent
					.getSerializableExtra("wallPagerList");
		}else{
			filePath = intent.getStringExtra("file_path");
		}
		

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		setOkView = (TextView) findViewById(R.id.set_ok);
		setCancelView = (TextView) findViewById(R.id.set_cancel);
		settingLayout = (LinearLayout) findViewById(R.id.ll_setting);

		setOkView.setOnClickListener(this);
		setCancelView.setOnClickListener(this);

		if (fromInternal){
			WallpaperPagerAdapter wallpaperAdapter = new WallpaperPagerAdapter(this,
					wallPaperList);
			viewPager.setAdapter(wallpaperAdapter);
			viewPager.setCurrentItem(position);
		}else{
			List<View> pages = new ArrayList<View>();
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			Bitmap bitmap = BitmapDecoder.decodeFile(filePath);
			imageView.setImageBitmap(bitmap);
			pages.add(imageView);

			ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
			viewPager.setAdapter(adapter);
			// There is only one page here, so ViewPager clamps any larger position to item 0.
			viewPager.setCurrentItem(position);
		}
	}

}
