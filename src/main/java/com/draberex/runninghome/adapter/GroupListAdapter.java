/*
 * Adapts a list of GroupDetail records to group_list_cell rows that show each group's name, member
 * count and head picture. getView reuses recycled rows through a GroupListHolder stored in the
 * view tag. On every call it builds a new xutils object from the constructor's context before
 * filling the row.
 */
package com.draberex.runninghome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draberex.runninghome.R;
import com.draberex.runninghome.entity.GroupDetail;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;

import java.util.LinkedList;

public class GroupListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    private com.lidroid.xutils.a imageLoader;
    LinkedList<GroupDetail> groups;

    /**
     * The list is kept by reference, and the xutils field stays null until the first getView call
     * assigns it.
     */
    public GroupListAdapter(Context mContext, LinkedList<GroupDetail> groupDetails) {

        context = mContext;
        groups = groupDetails;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        imageLoader = new com.lidroid.xutils.a(context);
        GroupListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_list_cell, null);
            holder = new GroupListHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.group_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.group_name_text);
            holder.countText = (TextView) convertView.findViewById(R.id.group_count_text);
            convertView.setTag(holder);
        } else {
            holder = (GroupListHolder) convertView.getTag();
        }
        holder.nameText.setText(groups.get(position).getName());
        // The count text appends 人 (people) to the size, e.g. 12 gives "12人".
        holder.countText.setText(groups.get(position).getSize()+"人");
        // Groups with no head picture URL get the bundled f_photo_03 drawable. Otherwise
        // account_head_image and RGB_565 are passed to the xutils object, along with the view and
        // a URL built from ServerApi.uploadBaseUrl plus the relative path.
        if (StringUtils.isEmpty(groups.get(position).getHeadPictureUrl())) {
            holder.image.setImageResource(R.drawable.f_photo_03);
        } else {
            imageLoader.a(R.drawable.account_head_image);
            imageLoader.b(R.drawable.account_head_image);
            imageLoader.a(Bitmap.Config.RGB_565);
            imageLoader.a(holder.image,
                    ServerApi.uploadBaseUrl+groups.get(position).getHeadPictureUrl());
        }
        return convertView;
    }
}
