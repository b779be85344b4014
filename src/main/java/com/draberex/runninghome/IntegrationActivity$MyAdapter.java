package com.draberex.runninghome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Fragments are cached on the activity's fields, so each tab position returns the same instance
 * every time.
 */
public class IntegrationActivity$MyAdapter extends FragmentPagerAdapter {
	final IntegrationActivity activity;
	String[] titles;

	public IntegrationActivity$MyAdapter(IntegrationActivity i,
			FragmentManager fm, String[] titles) {
		super(fm);
		activity = i;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int i) {
		switch (i) {
		case 0:
			if (activity.allIntegrationFragment == null)
				activity.allIntegrationFragment = new AllIntegrationFrag();
			return activity.allIntegrationFragment;
		case 1:
			if (activity.integrationResFragment == null)
				activity.integrationResFragment = new IntegrationResFrag();
			return activity.integrationResFragment;
		case 2:
			if (activity.pointsRuleFragment == null)
				activity.pointsRuleFragment = new PointsRuleFrag();
			return activity.pointsRuleFragment;
		}
		// Reached only for a position outside 0..2. getCount is titles.length (3), so this needs a
		// longer titles array.
		return new PointsRuleFrag();
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// position must be below titles.length.
		return titles[position];
	}
}
