/*
 * Adapter for a grid of UserLevel entries, each shown as an avatar and a name. Avatar images are
 * loaded through MainActivityNew's shared imageLoader.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draberex.runninghome.entity.UserLevel;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;

import java.util.ArrayList;

/**
 * 地图上同一标记处的多个跑友（或活动、群）：头像和昵称
 */
class GridAdapterE extends BaseAdapter {
    final MainActivityNew activity;
    private final Context context;
    private final int layout;
    private final ArrayList<UserLevel> items;

    /**
     * items is kept by reference, so changes to that list show after notifyDataSetChanged.
     */
    GridAdapterE(MainActivityNew activity, Context context, int layout, ArrayList<UserLevel> items) {
        this.activity = activity;
        this.context = context;
        this.layout = layout;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused, but the child views are looked up on every call.
        if (convertView == null) {
            convertView = View.inflate(context, layout, null);
        }
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        // 标记数据：getTotalRuns 为头像，getNextExp 为昵称，getMonthRuns 为跑号，getTitle 为类型
        UserLevel item = items.get(position);
        // The name falls back to getMonthRuns when getNextExp is empty.
        nameView.setText(StringUtils.isEmpty(item.getNextExp()) ? item.getMonthRuns() : item.getNextExp());
        String url = item.getTotalRuns();
        if (StringUtils.isEmpty(url)) {
            // With no avatar, an entry whose title equals the activity string gets the event icon,
            // and every other entry gets the default head.
            avatarView.setImageResource(context.getString(R.string.activity).equals(item.getTitle())
                    ? R.drawable.icon_active_avatar : R.drawable.default_head);
        } else {
            // A value containing the http scheme is used as is; otherwise a value such as "a.jpg"
            // is appended to uploadBaseUrl.
            activity.imageLoader.display(avatarView, url.contains(ServerApi.httpScheme) ? url : ServerApi.uploadBaseUrl + url);
        }
        return convertView;
    }
}
