/*
 * Pages a ViewPager through a fixed, caller-supplied list of views, using each View itself as the
 * page object so isViewFromObject is a plain identity check; pages are appended on instantiate and
 * removed on destroy.
 */
package com.draberex.runninghome.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ExpressionPagerAdapter extends PagerAdapter{
	
	private List<View> views;
	
	public ExpressionPagerAdapter(List<View> list) {
		this.views = list;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return views.size();
	}

}
