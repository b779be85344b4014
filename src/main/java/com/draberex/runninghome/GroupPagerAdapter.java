/*
 * Supplies the pages of the group screen. Position 0 is the nearby-group fragment and position 1
 * is the my-group fragment, both created lazily and cached on the activity. Any other position
 * gets a GroupMessageFragment. The page count and titles come from the titles array.
 */
package com.draberex.runninghome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class GroupPagerAdapter extends FragmentPagerAdapter {
	final GroupActivity activity;
	String[] titles;


	public GroupPagerAdapter(GroupActivity groupActivity,FragmentManager fm, String[] titles) {
		super(fm);
		this.activity = groupActivity;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			if(this.activity.nearByFragment == null){
				this.activity.nearByFragment = new NearByGroupFragment();
			}
			// FragmentPagerAdapter calls getItem only when it first creates a page's fragment.
			// pageIndex therefore records the last page created, not the page on screen. Position
			// 1 stores 2, not 1.
			this.activity.pageIndex = 0;
			fragment = this.activity.nearByFragment;
			break;
		case 1:
			if(this.activity.myGroupFragment == null){
				this.activity.myGroupFragment = new MyGroupFragment();
			}
			this.activity.pageIndex = 2;
			fragment = this.activity.myGroupFragment;
			break;
		// Positions past 1 get a new, uncached GroupMessageFragment.
		default:
			fragment = new GroupMessageFragment();
			break;
		}
		return fragment;

	}

	@Override
	public int getCount() {
		// The count follows titles.length, so a third title adds a GroupMessageFragment page.
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
