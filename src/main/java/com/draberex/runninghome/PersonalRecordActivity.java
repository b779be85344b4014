/*
 * Shows three record pages in a swipeable ViewPager under a sliding tab strip, with a back control
 * that closes the screen. onCreate stores the instance in a static field and sets the strip's
 * indicator colour. It then wires the pager, its adapter and the strip, in that order. MyAdapter
 * builds each page's fragment on first request and keeps it in the activity's fields, so later
 * requests for the same position return the same object.
 */
package com.draberex.runninghome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.draberex.runninghome.view.PagerSlidingTabStrip;

public class PersonalRecordActivity extends FragmentActivity {
	
	public static PersonalRecordActivity activityInstance = null;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;

	SumRecordFragment sumRecordFragment;
	WeekRecordFragment weekRecordFragment;
	GradationRecordFragment gradationRecordFragment;
	
	private String[] titles = new String[] { "总记录", "周记录", "分次记录" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal_record);

		activityInstance = this;
		
		// Assigned through the class name, so this orange value is shared by every
		// PagerSlidingTabStrip rather than set on this strip alone.
		PagerSlidingTabStrip.indicatorColor = Color.rgb(255, 162, 0);
		
		tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);		
		viewPager = (ViewPager)findViewById(R.id.pager);
		// With only three pages, a limit of 3 keeps all of them created while any one is on
		// screen.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new PersonalRecordActivity.MyAdapter(this, getSupportFragmentManager(), titles));
		tabStrip.setViewPager(viewPager);

		
		findViewById(R.id.layout_back).setOnClickListener(new PersonalRecordCloseListener(this));
	}
	

	public static class MyAdapter extends FragmentPagerAdapter{
		String [] titles;
		final PersonalRecordActivity activity;
		public MyAdapter(PersonalRecordActivity activity, FragmentManager fm, String[] titles) {
			super(fm);
			this.activity = activity;
			this.titles = titles;
		}
	
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	
		@Override
		public Fragment getItem(int position) {
			// Positions 0, 1 and 2 map to the three cached fragment fields; any other position
			// falls through to a fresh SumRecordFragment that is never cached.
			switch (position) {
				case 0: {
					if(activity.sumRecordFragment == null)
						activity.sumRecordFragment = new SumRecordFragment();
					return activity.sumRecordFragment;
				}
				case 1: {
					if(activity.weekRecordFragment == null)
						activity.weekRecordFragment = new WeekRecordFragment();
					return activity.weekRecordFragment;
				}
				case 2: {
					if(activity.gradationRecordFragment == null)
						activity.gradationRecordFragment = new GradationRecordFragment();
					return activity.gradationRecordFragment;
				}
			}
			return new SumRecordFragment();
		}

		@Override
		public int getCount() {
			// The page count comes from the titles array, so its length must match the three cases
			// handled in getItem.
			return titles.length;
		}

	}
}
