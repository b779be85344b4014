/*
 * Shows a four-page intro pager with a row of dots; the last page reveals the login controls.
 * onCreate clears the first-run flag, then initViewPager must run before initPageViews, because
 * the adapter is built on the empty page list that initPageViews fills before attaching it. Page
 * swipes and dot taps both go through selectDot, which keeps exactly one dot disabled as the
 * marker for the current page. Back finishes the guide and opens the login screen.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draberex.runninghome.adapter.ViewPagerAdapter;
import com.draberex.runninghome.session.UserSession;

import java.util.ArrayList;

public class GuideActvity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	private ArrayList<View> pageViews;
	private ImageView[] dots;
	/**
	 * Index of the dot that is currently disabled, which marks the visible page.
	 */
	private int currentIndex;
	private UserSession session;

	private void initViewPager() {
		pageViews = new ArrayList<View>();
		this.viewPager = (ViewPager) findViewById(R.id.guide_viewpage);
		// The adapter holds the still-empty list; initPageViews adds the pages before setAdapter
		// is called.
		pagerAdapter = new ViewPagerAdapter(pageViews);

	}

	/**
	 * The length of this array sets both the number of pages and the number of dots read from the
	 * layout.
	 */
	private static final int[] imageResIds = new int[] { R.drawable.start1,
			R.drawable.start2, R.drawable.start3, R.drawable.start4 };

	private void initPageViews() {
		for (int i = 0; i < imageResIds.length; i++) {
			View root = View.inflate(this, R.layout.layout_start, null);
			ImageView imgGuide = (ImageView) root.findViewById(R.id.img_guide);
			RelativeLayout loginLayout = (RelativeLayout) root
					.findViewById(R.id.linear_control_content);
			Button btnLogin = (Button) root.findViewById(R.id.btn_login);
			
			btnLogin.setOnClickListener(new GuideToLoginListener(this));
			// Every page gets the login listener, but only the last page makes its login layout
			// visible.
			if (i == imageResIds.length - 1) {
				loginLayout.setVisibility(View.VISIBLE);
			} else {
				loginLayout.setVisibility(View.GONE);
			}
			imgGuide.setBackgroundResource(imageResIds[i]);
			pageViews.add(root);
		}

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		initDots();
	}

	/**
	 * 初始化底部圆点
	 */
	private void initDots() {
		LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.guide_dots);

		// Dots are the existing children of guide_dots, so that layout needs at least four
		// children or dots[i] is null.
		dots = new ImageView[imageResIds.length];

		for (int i = 0; i < imageResIds.length; i++) {
			dots[i] = (ImageView) dotsLayout.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);
		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(false);
	}

	private void setCurrentPage(int position) {
		// Out-of-range positions are ignored rather than passed to the pager.
		if (position < 0 || position >= imageResIds.length) {
			return;
		}

		this.viewPager.setCurrentItem(position);
	}

	/**
	 * 被选择当前圆点
	 * 
	 * @param position
	 */
	private void selectDot(int position) {
		// Returning on the current index matters: otherwise the same dot would be disabled and
		// then re-enabled, leaving no dot marked.
		if (position < 0 || position > imageResIds.length - 1
				|| currentIndex == position) {
			return;
		}

		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = position;
	}

	public void onPageSelected(int position) {
		selectDot(position);
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity; the login screen is opened after it.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	public void onClick(View v) {
		// The tag is the dot's index, set in initDots.
		int position = (Integer)v.getTag();
		setCurrentPage(position);
		// Page selection also calls selectDot, and whichever call runs second returns early
		// because currentIndex already matches.
		selectDot(position);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		session = new UserSession(this);
		// The flag is cleared as soon as the guide opens, whether or not the user reaches the last
		// page.
		session.setFirstRun(false);
		initViewPager();
		initPageViews();

	}
}
