/*
 * Shows each UserLevel in a list row as an icon and a name. The constructor records the size of
 * one bundled drawable on the activity, and getView reuses those numbers as bounds for the
 * fallback icons. getTotalRuns supplies the icon: when empty, a bundled icon is chosen by the
 * entry's title; otherwise it is an image URL, absolute or relative to uploadBaseUrl, loaded
 * through the activity's shared imageLoader.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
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
 * 好友适配器
 */
class MainFriendListAdapter extends BaseAdapter {
    // 外部类引用
    final MainActivityNew activity;
    /**
     * 内容
     */
    private ArrayList<UserLevel> items;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 条目布局
     */
    private int itemLayout;

    /**
     * items is kept by reference, so changes to that list appear after notifyDataSetChanged.
     */
    public MainFriendListAdapter(MainActivityNew activity, Context context, int layout,
                               ArrayList items) {
        super();
        this.activity = activity;
        this.itemLayout = layout;
        this.context = context;
        this.items = items;

        // This drawable's intrinsic width and height are stored in photoRequestCode and
        // pendingRequestCode. Those values are reused below as bounds for the fallback icons.
        Drawable headDrawable = activity.getResources().getDrawable(
                2130837967);
        // Runs once per adapter; building another adapter overwrites these fields on the activity.
        activity.photoRequestCode = headDrawable.getIntrinsicWidth();
        activity.pendingRequestCode = headDrawable.getIntrinsicHeight();
    }

    @Override
    public int getCount() {
        // items must be non-null; rows are counted straight from the list given to the
        // constructor.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null, so callers must read rows from the list by position.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        // Row ids are positions, so they change when the list is reordered.
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        View viewItem = view;
        // Recycled rows are reused, but the child views are looked up again on each call.
        if (view == null) {

            // Inflated without a parent, so the layout root's layout_ attributes are not applied.
            viewItem = LayoutInflater.from(context)
                    .inflate(itemLayout, null);

        }
        ImageView ivTubiao = (ImageView) viewItem
                .findViewById(R.id.runfriend_dynamic_icon);// 图标

        TextView tvRunname = (TextView) viewItem// 跑团名字 等级
                .findViewById(R.id.tvRunname);

        UserLevel runteam = new UserLevel();

        // The list is raw, so a non-UserLevel element only fails here, with ClassCastException.
        runteam = (UserLevel) items.get(pos);

        // The row text is the first non-empty value of getMonthRuns and getNextExp.
        String iconURL = runteam.getMonthRuns();
        String content = runteam.getNextExp();

        String str_uid = runteam.getExp();
        String imageAddress = runteam.getMonthRuns();
        String level = runteam.getTotalRuns();
        // Example: an empty getMonthRuns and a getNextExp of "Runner" give "Runner".
        tvRunname.setText(StringUtils.firstNonEmpty(iconURL, content));
        // Both views are set visible on every bind, so a reused row always shows.
        viewItem.setVisibility(View.VISIBLE);
        ivTubiao.setVisibility(View.VISIBLE);

        // With an empty level, a bundled icon is chosen by whether the title equals a string
        // resource; getTitle() must be non-null.
        if (StringUtils.isEmpty(level)) {
            // 设置图像
            if (runteam.getTitle().equals(
                    context.getString(2131296483))) {
                // A title matching the resource string takes the first bundled icon and any other
                // title the second; both get the bounds stored by the constructor.
                Drawable drawable = activity.getResources().getDrawable(
                        2130837822);
                drawable.setBounds(0, 0, activity.photoRequestCode,
                        activity.pendingRequestCode);
                // setImageDrawable replaces any image a recycled row still showed from an earlier
                // bind.
                ivTubiao.setImageDrawable(drawable);
            } else {
                Drawable drawable = activity.getResources().getDrawable(
                        2130838075);
                drawable.setBounds(0, 0, activity.photoRequestCode,
                        activity.pendingRequestCode);
                ivTubiao.setImageDrawable(drawable);
            }
        } else {// 本地还是网络
            // A level containing the http scheme is loaded as is. Otherwise it is a path under
            // uploadBaseUrl, e.g. "a/b.png" becomes uploadBaseUrl + "a/b.png".
            if (level.contains(ServerApi.httpScheme)) {// 网络地址
                // The loader is shared, so the loading and error images and RGB_565 are set before
                // each display call.
                activity.imageLoader
                        .configDefaultLoadingImage(2130837580);
                activity.imageLoader
                        .configDefaultLoadFailedImage(2130837580);
                activity.imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
                activity.imageLoader.display(ivTubiao, level);
            } else {// 本地地址
                activity.imageLoader
                        .configDefaultLoadingImage(2130837580);
                activity.imageLoader
                        .configDefaultLoadFailedImage(2130837580);
                activity.imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
                // The same defaults are applied in this branch too, so both paths leave the loader
                // in the same state.
                activity.imageLoader.display(ivTubiao,
                        ServerApi.uploadBaseUrl + level);
            }
        }
        return viewItem;
    }

}
