/*
 * Pager adapter over a list of image URL strings. Each page inflates item_pager_image and resolves
 * its URL against ServerApi.uploadBaseUrl. The activity's imageLoader then fills the page's
 * PhotoView, and a SpaceImageLoadingListener drives that page's spinner. Pages are added to and
 * removed from the ViewPager directly, and no state is saved or restored.
 */
package com.draberex.runninghome;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.draberex.runninghome.emwidget.PhotoView;
import com.draberex.runninghome.tools.http.ServerApi;

import java.util.List;

class SpaceImagePagerAdapter extends PagerAdapter {
	final SpaceImagePagerActivity activity;
	/**
	 * The list reference is kept as passed, so getCount reflects later changes to it.
	 */
	private List<String> urls;
	private LayoutInflater inflater;

	SpaceImagePagerAdapter(SpaceImagePagerActivity adapty,List urls) {
		activity = adapty;
		this.urls = urls;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// attachToRoot is false because the layout is added to the pager explicitly below and
		// returned as the page key.
		View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
		PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		String imageUrl=null;
			// A URL that already contains the base is used as is; any other is treated as
			// relative, so "a/1.jpg" becomes uploadBaseUrl + "a/1.jpg".
			if (urls.get(position).contains(ServerApi.uploadBaseUrl))
			{
				imageUrl= urls.get(position);
			}
			else
			{
				imageUrl = ServerApi.uploadBaseUrl+urls.get(position);
			
			}
			
		
		SpaceImageLoadingListener imageLoadingListener = new SpaceImageLoadingListener(this,spinner);
		activity.imageLoader.displayImage(imageUrl, imageView, activity.imageOptions, imageLoadingListener);

		((ViewPager) view).addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the inflated layout itself, so a view matches only its own page object.
		return view.equals(object);
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public void finishUpdate(View container) {
	}
}
