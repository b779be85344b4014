/*
 * Hosts the three activity-list tabs (nearby, joined, launched) in a ViewPager joined to a
 * PagerSlidingTabStrip, with header buttons for back, search and creating a new activity. onCreate
 * builds a static loading dialog and its text view, which code elsewhere can reach through the
 * static fields. The screen closes itself on every resume while TrackRecorder holds a track.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.draberex.runninghome.tracking.TrackRecorder;
import com.draberex.runninghome.view.PagerSlidingTabStrip;

public class ActiveActivity extends FragmentActivity implements
		View.OnClickListener {
	public static ActiveActivity instance = null;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	/**
	 * Static so that other classes can show or hide the shared loading dialog. It is replaced each
	 * time onCreate runs.
	 */
	public static Dialog loadingDialog;
	private Context context = this;
	NearByActiveFragment nearByFragment;
	JoinActiveFragment joinFragment;
	LaunchActiveFragment launchFragment;
	/**
	 * Static handle to the loading dialog's text view, so its message can be changed from outside
	 * this class.
	 */
	public static TextView loadingText;
	private String[] titles = { "附近活动", "我参与的", "我发起的" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active);
		instance = this;
		loadingDialog = new Dialog(this, R.style.loading_dialog);
		View view = View.inflate(this, R.layout.loading_progress_dialog, null);
		loadingText = (TextView) view.findViewById(R.id.loading_title);
		loadingDialog.setContentView(view);
		loadingDialog.setCanceledOnTouchOutside(false);
		initViews();
	}

	private void initViews() {
		// indicatorColor is a static field, so this setting reaches every PagerSlidingTabStrip
		// created after it, not only this one.
		PagerSlidingTabStrip.indicatorColor = 0xff666666;// 在PagerSlidingTabStrip把颜色值改一下
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new ActivePagerAdapter(this,
				getSupportFragmentManager(), titles));
		// A limit of 3 is at least the page count, so none of the three tab fragments is destroyed
		// while the user swipes between them.
		viewPager.setOffscreenPageLimit(3);
		tabStrip.setViewPager(viewPager);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-null track means a run is being recorded, and the list is closed rather than shown
		// over it.
		if (TrackRecorder.getInstance().getTrack() != null) {
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
			break;
		}
		case R.id.search: {
			Intent intent = new Intent(this, SearchActiveActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.add: {

			Intent intent = new Intent(this, CreateActiveActivityNew.class);
			startActivity(intent);

			break;
		}
		}
	}
}
