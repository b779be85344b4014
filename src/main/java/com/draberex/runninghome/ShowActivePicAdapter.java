/*
 * Grid adapter for the activity's pictures. It reads the static MyActiveInfoActivity.pictureUrls
 * list on every call and adds one extra cell at the end. Cells are recycled through an
 * ImageViewHolder stored as the view's tag. Picture cells load through activity.httpUtils and open
 * the full-screen viewer when tapped. The last cell gets a ShowActivePicPickClickListener. Changes
 * made to the list elsewhere show up after notifyDataSetChanged.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.List;

class ShowActivePicAdapter extends BaseAdapter {

    final ShowActivePic activity;

    Context context;

    public ShowActivePicAdapter(ShowActivePic showActivePic, Context context,
            List<String> urls) {
        activity = showActivePic;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Example: three URLs give four cells, with positions 0 to 2 as pictures and 3 as the
        // extra cell. An empty list still yields that single extra cell.
        return MyActiveInfoActivity.pictureUrls.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ImageViewHolder holder;
        // convertView is null only when there is no cell to recycle. In that case the layout is
        // inflated and its holder is attached as the tag.
        if (convertView == null) {
            holder = new ImageViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_published_grida, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // the last cell is the "add picture" button
        if (position == getCount() - 1) {
            holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
            convertView.setBackgroundColor(Color.TRANSPARENT);
            // The listener is reassigned on every bind, because a recycled cell may have last been
            // a picture cell, or the other way round.
            holder.image.setOnClickListener(new ShowActivePicPickClickListener(
                    ShowActivePicAdapter.this));
        } else {
            final String tempUrl = MyActiveInfoActivity.pictureUrls
                    .get(position);
            // The httpUtils settings are reapplied before each load. The address loaded is
            // ServerApi.uploadBaseUrl followed by the stored list entry.
            activity.httpUtils.a(R.drawable.publish_default);
            activity.httpUtils.b(R.drawable.publish_default);
            activity.httpUtils.a(Bitmap.Config.RGB_565);
            activity.httpUtils.a(holder.image, ServerApi.uploadBaseUrl
                    + tempUrl);
            holder.image
                    .setOnClickListener(new AdapterImageClickListener(this,
                            position));
        }
        return convertView;
    }
}
