/*
 * Supplies ViewPagerActivity's pager with one PhotoView per entry of the activity's imageUrls.
 * Each time a page is counted or built, it reads the list, the image loader and the display
 * options from that activity.
 */
package com.draberex.runninghome.photoview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.draberex.runninghome.tools.http.ServerApi;

/**
 * Pages of ViewPagerActivity: a zoomable picture for each of its urls (a path on the server gets
 * uploadBaseUrl in front), loaded with the activity's image loader; a long press offers to save.
 */
class ImagePagerAdapter extends PagerAdapter {
	final ViewPagerActivity activity;

	ImagePagerAdapter(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.imageUrls.size();
	}

	/**
	 * A url that does not already contain uploadBaseUrl is treated as a server path, so "a/b.jpg"
	 * becomes uploadBaseUrl + "a/b.jpg". The view fills the container (-1 is MATCH_PARENT) and is
	 * itself the page key that isViewFromObject compares and destroyItem removes.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String url = activity.imageUrls.get(position);
		if (!url.contains(ServerApi.uploadBaseUrl)) {
			url = ServerApi.uploadBaseUrl + url;
		}
		PhotoView photoView = new PhotoView(container.getContext());
		activity.imageLoader.displayImage(url, photoView, activity.options, new ImageLoadListener(this));
		photoView.setOnLongClickListener(new LongClickListener(this));
		container.addView(photoView, -1, -1);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
