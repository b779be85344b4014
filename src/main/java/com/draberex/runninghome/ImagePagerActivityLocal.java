/*
 * Full-screen pager over the image list passed in the intent extra imagelist, opening at the extra
 * index or, after recreation, at the saved position.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.lidroid.xutils.a;
import com.draberex.runninghome.utils.HackyViewPager;

import java.util.List;

public class ImagePagerActivityLocal extends Activity {
	private ViewPager viewPager;
	/**
	 * Set in onCreate so other code can reach the running activity through this static field.
	 */
	public static ImagePagerActivityLocal instance = null;
	a bitmapUtils;

	List<String> imageUrls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewpager_local);

		viewPager = (HackyViewPager) findViewById(R.id.image_viewpager_pic);
		bitmapUtils = new a(this);

		instance = this;

		imageUrls = getIntent().getStringArrayListExtra("imagelist");
		int pagerPosition = getIntent().getIntExtra("index", 0);
		// A saved position takes precedence over the intent's index, so rotation keeps the current
		// page.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState
					.getInt("STATE_POSITION");
		}
		viewPager.setAdapter(new ImagePagerAdapter(this));
		viewPager.setCurrentItem(pagerPosition);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same key that onCreate reads back.
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}

}
