/*
 * Serves a fixed list of views as ViewPager pages, each View acting as its own page object; pages
 * are inserted at child index 0, and a null list yields no pages.
 */
package com.draberex.runninghome.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
	
	 /**界面列表*/
	private ArrayList<View> views;
	
	public ViewPagerAdapter(ArrayList<View> list){
		this.views = list;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

}
