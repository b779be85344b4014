/*
 * Shows each local path as a square, centre-cropped thumbnail in a grid. getView makes an
 * ImageView only when no recycled view is given and sizes it to 80 dp. It then reapplies the
 * BitmapUtils settings and has BitmapUtils display the path into the view. Positions double as
 * item ids.
 */
package com.draberex.runninghome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.R;

import java.util.ArrayList;

/**
 * Square thumbnails of the pictures picked for a new post, read from their local paths. The list is
 * kept, not copied, so the caller's changes show after notifyDataSetChanged.
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> paths;
    private BitmapUtils bitmapUtils;

    public ImageGridAdapter(Context context, ArrayList<String> paths, String tag) {
        this.context = context;
        this.paths = paths;
        // One BitmapUtils per adapter, reused for every cell.
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // Converts 80 dp to pixels. A density of 2.0 gives 160.
            int side = (int) (80 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(side, side));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // Recycled cells are always ImageViews made here, since getView returns nothing else.
            imageView = (ImageView) convertView;
        }
        // These settings are applied again on every call, before display.
        bitmapUtils.a(R.drawable.ic_launcher);
        bitmapUtils.b(R.drawable.ic_launcher);
        // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.display(imageView, paths.get(position));
        return imageView;
    }
}
