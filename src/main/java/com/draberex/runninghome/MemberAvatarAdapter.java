/*
 * Shows each LikeEntity as a circular avatar in a list or grid. A member with an avatar URL has it
 * loaded through BitmapUtils, and a relative path is prefixed with ServerApi.uploadBaseUrl. A
 * member without a URL gets a bundled drawable chosen by gender. Cells are recycled through
 * convertView. Display metrics and BitmapUtils are built from the static
 * SpaceItemActivity.instance, which must be set before construction.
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
import com.draberex.runninghome.entity.LikeEntity;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.CircularImage;

import java.util.ArrayList;

class MemberAvatarAdapter extends BaseAdapter {
    private ArrayList<LikeEntity> members;
    private DisplayMetrics metrics;
    private BitmapUtils bitmapUtils;

    final SpaceItemActivity activity;

    public MemberAvatarAdapter(SpaceItemActivity activity , ArrayList members) {
        super();
        this.activity=activity;

        this.members = members;
        this.metrics = new DisplayMetrics();
        SpaceItemActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        this.bitmapUtils = new BitmapUtils(SpaceItemActivity.instance);
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot distinguish members.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircularImage imageView = null;

        if(convertView == null) {
            imageView = new CircularImage(SpaceItemActivity.instance);
            // The 100×100 size is in raw pixels, not dp, so the avatar's physical size changes
            // with screen density.
            imageView.setLayoutParams(new AbsListView.LayoutParams(100, 100));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        else {
            // A recycled view is cast back, so it must be a CircularImage created by this adapter.
            imageView = (CircularImage) convertView;
        }

        LikeEntity member = members.get(position);
        String avatarUrl = member.getAvatarUrl();
        String gender = member.getGender();

        bitmapUtils.a(2130837580);
        bitmapUtils.b(2130837580);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        // With no URL, an empty gender falls back to f1, and the male and female strings map to m1
        // and f1. A gender matching neither sets no image, so the cell keeps whatever picture it
        // already shows.
        if(StringUtils.isEmpty(avatarUrl)) {
            if(StringUtils.isEmpty(gender)) {
                imageView.setImageResource(R.drawable.f1);
            } else {
                if (gender.equals(activity.getString(R.string.gender_value_male))) {
                    imageView.setImageResource(R.drawable.m1);
                } else if (gender.equals(activity.getString(R.string.gender_value_female))) {
                    imageView.setImageResource(R.drawable.f1);
                }
            }
        } else {
            // A value containing the HTTP scheme string anywhere is used as is. Any other value is
            // treated as a path on the upload server; for example, "a/b.jpg" becomes uploadBaseUrl
            // followed by "a/b.jpg".
            if (avatarUrl.contains(ServerApi.httpScheme)) {
                bitmapUtils.display(imageView, avatarUrl);
            } else {
                bitmapUtils.display(imageView, new StringBuilder(String.valueOf(ServerApi.uploadBaseUrl)).append(avatarUrl).toString());
            }
        }

        return imageView;
    }
}
