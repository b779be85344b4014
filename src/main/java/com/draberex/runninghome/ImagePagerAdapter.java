/*
 * Pages through the image URLs held by ImagePagerActivityLocal, one zoomable PhotoView per page,
 * with the page count taken from the list size.
 */
package com.draberex.runninghome;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.draberex.runninghome.photoview.PhotoView;

class ImagePagerAdapter extends PagerAdapter
{
    final ImagePagerActivityLocal activity;

    ImagePagerAdapter(ImagePagerActivityLocal activity)
    {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return createPage(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity check holds because createPage returns the added PhotoView itself as the page
        // key, which destroyItem also casts back to a View.
        return view == object;
    }

    @Override
    public int getCount()
    {
        return this.activity.imageUrls.size();
    }

    public View createPage(ViewGroup container, int position)
    {
        // position must be within imageUrls; the URL is handed to bitmapUtils to load into the
        // view.
        String url = (String)this.activity.imageUrls.get(position);
        PhotoView photoView = new PhotoView(container.getContext());
        this.activity.bitmapUtils.display(photoView, url);
        // -1 for width and height is MATCH_PARENT, so each image fills the pager.
        container.addView(photoView, -1, -1);
        return photoView;
    }
}
