package com.draberex.runninghome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages come from the fragments cached on the activity, one per title.
 */
public class PersonalRecordActivity$MyAdapter extends FragmentPagerAdapter{
	String [] titles;
	final PersonalRecordActivity activity;
	public PersonalRecordActivity$MyAdapter(PersonalRecordActivity activity, FragmentManager fm, String[] titles) {
		super(fm);
		this.activity = activity;
		this.titles = titles;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// position must be below titles.length, which getCount guarantees.
		return titles[position];
	}
	
	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0: {
				// The fragment is kept on the activity, so repeated getItem calls for a page
				// return the same instance.
				if(activity.sumRecordFragment == null)
					activity.sumRecordFragment = new SumRecordFragmeng();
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
		// Reached only when titles has more than three entries; such pages get a new, uncached
		// fragment on each call.
		return new SumRecordFragmeng();
	}

	@Override
	public int getCount() {
		return titles.length;
	}

}
