/*
 * Binds UserLevel items to NearByMap rows that show a display name and an avatar. The name is
 * built from getMonthRuns and getNextExp, and the avatar path comes from getTotalRuns. With no
 * avatar path a bundled drawable is chosen by getTitle; otherwise the image is loaded through the
 * map's BitmapUtils. Placeholder drawables are bounded by the medal drawable's size, which the
 * constructor stores on the map.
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

import com.lidroid.xutils.BitmapUtils;

import com.draberex.runninghome.entity.UserLevel;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;

import java.util.ArrayList;

class NearbyUserAdapter extends BaseAdapter
{
  final NearByMap map;
  private Context context;
  /**
   * The caller's list is kept, not copied; getCount and getView read it live.
   */
  private ArrayList<UserLevel> items;
  private int layoutRes;

  public NearbyUserAdapter(NearByMap map, Context paramContext, int paramInt, ArrayList paramArrayList)
  {
    this.map = map;
    this.layoutRes = paramInt;
    this.context = paramContext;
    this.items = paramArrayList;
    
    // The medal drawable's intrinsic width and height go into lastResultCount and lastPageIndex,
    // which getView uses as placeholder bounds.
    Drawable drawable = map.getResources().getDrawable(R.drawable.group_medal);
    map.lastResultCount = drawable.getIntrinsicWidth();
    map.lastPageIndex = drawable.getIntrinsicHeight();
  }

  public int getCount()
  {
    return this.items.size();
  }

  public Object getItem(int paramInt)
  {
    // Returns null for every position; getView reads items directly instead.
    return null;
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A new BitmapUtils is created for each row bound and stored on the map, replacing the
    // previous one.
    map.bitmapUtils = new BitmapUtils(this.context);
    // Recycled rows are reused; only a null convertView is inflated, and it is inflated without a
    // parent.
    if (paramView == null)
      paramView = LayoutInflater.from(this.context).inflate(this.layoutRes, null);
	TextView leveltext;
	ImageView iconview;
	iconview = (ImageView)paramView.findViewById(R.id.nicheng_iamge);
	leveltext = (TextView)paramView.findViewById(R.id.nicheng_textview);
	
    UserLevel user = new UserLevel();
    user = (UserLevel)items.get(paramInt);
    String username = user.getMonthRuns();
    String level = user.getNextExp();
    
    user.getExp();
    user.getMonthRuns();
    String headPicUrl = user.getTotalRuns();
    leveltext.setText(StringUtils.displayName(username, level));
    paramView.setVisibility(View.VISIBLE);
    iconview.setVisibility(View.VISIBLE);
    
    // With no avatar path, the title picks the placeholder: only a title equal to the zhi_nan
    // string gets zhinanzhen, and an empty or any other title gets group_header_image.
    if(StringUtils.isEmpty(headPicUrl)){
    	if(StringUtils.isEmpty(user.getTitle())){
    		Drawable d = map.getResources().getDrawable(R.drawable.group_header_image);
            d.setBounds(0,0, map.lastResultCount, map.lastPageIndex);
            iconview.setImageDrawable(d);
    	}else if(user.getTitle().equals(context.getString(R.string.zhi_nan))){
    	    Drawable d = map.getResources().getDrawable(R.drawable.zhinanzhen);
            d.setBounds(0,0, map.lastResultCount, map.lastPageIndex);
            iconview.setImageDrawable(d);
    	}else{
    		Drawable d = map.getResources().getDrawable(R.drawable.group_header_image);
            d.setBounds(0,0, map.lastResultCount, map.lastPageIndex);
            iconview.setImageDrawable(d);
    	}
    }else {
    	// A path containing httpScheme is loaded as is; any other is treated as relative, so
    	// avatars/1.jpg becomes uploadBaseUrl followed by avatars/1.jpg.
    	if(headPicUrl.contains(ServerApi.httpScheme)){
    	    map.bitmapUtils.a(R.drawable.default_head);
    	    map.bitmapUtils.b(R.drawable.default_head);
    	    map.bitmapUtils.a(Bitmap.Config.RGB_565);
    	    map.bitmapUtils.a(iconview, headPicUrl);
    	}else{
    	    map.bitmapUtils.a(R.drawable.default_head);
    	    map.bitmapUtils.b(R.drawable.default_head);
    	    map.bitmapUtils.a(Bitmap.Config.RGB_565);
    	    map.bitmapUtils.a(iconview, ServerApi.uploadBaseUrl+headPicUrl);
    	}
    }
    
    return paramView;
  }
}
