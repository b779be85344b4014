/*
 * Supplies one ImageView per image URL to a list or grid, loading each image through xUtils
 * BitmapUtils. Cells are recycled via convertView, and their fixed 70 dp height is converted to
 * pixels with display metrics captured at construction. The metrics and the BitmapUtils instance
 * both come from the static SpaceItemActivity.instance, so it must be set before this adapter is
 * built.
 */
package com.draberex.runninghome;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

class ImageUrlAdapter extends BaseAdapter {
    private ArrayList<String> urls;
    private DisplayMetrics metrics;
    private BitmapUtils bitmapUtils;

    final SpaceItemActivity activity;

    public ImageUrlAdapter(SpaceItemActivity activity , ArrayList urls) {
        super();
        this.activity=activity;

        this.urls = urls;
        this.metrics = new DisplayMetrics();
        SpaceItemActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        this.bitmapUtils = new BitmapUtils(SpaceItemActivity.instance);
    }

    private int toPx(int dpValue) {
        // Scales dp by density and adds a 0.75 bias before truncating. For example, 70 dp at
        // density 1.5 gives 105.75, which becomes 105 px, and at density 2.0 it gives 140.75,
        // which becomes 140 px.
        return (int) (dpValue * metrics.density + 0.75f);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;

        // A view is built only when none is offered for reuse. A recycled view is cast back, so it
        // must be an ImageView made here.
        if(convertView == null) {
            imageView = new ImageView(SpaceItemActivity.instance);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, toPx(70)));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        else {
            imageView = (ImageView) convertView;
        }

        String url = urls.get(position);

        bitmapUtils.a(2130837580);
        bitmapUtils.b(2130837580);
        // RGB_565 stores 16 bits per pixel with no alpha, half the memory of ARGB_8888.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.display(imageView, url);

        return imageView;
    }
}
