/*
 * Binds TrendPost items into space_dog_item rows of a dated timeline. For each row, getView uses
 * isSameDay and formatMonthDay to decide whether to show a month-and-day badge, comparing the
 * item's date with the previous item's. It then fills the post text and a grid of picture
 * thumbnails built by showImages. When the item carries a sit id, it also fills a detail panel
 * with a summary, title and picture. Row and thumbnail clicks go to the Space*ClickListener
 * classes, which read this adapter's context and gender and start activities through
 * SpaceListActivity.
 */
package com.draberex.runninghome.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.LikePopupWindow;
import com.draberex.runninghome.R;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.entity.TrendPost;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.ScreenMetrics;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.StoragePaths;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SpaceAdapter extends BaseAdapter {
    Context context;
    private List<TrendPost> spaces = new ArrayList<TrendPost>();
    public boolean showDivider = false;
    private View imageItemView;
    private BitmapUtils bitmapUtils;
    private ScreenMetrics screenHelper;
    public int selectedIndex = -1;
    String gender;
    public LikePopupWindow imageSizer;
    private UserSession userSession;

    public SpaceAdapter(Context con, List<TrendPost> dogInfos, String gender,
            boolean showDivider) {
        context = con;
        // The list passed in replaces the empty default and is read directly, not copied.
        spaces = dogInfos;
        this.showDivider = showDivider;
        userSession = new UserSession(context);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils = new BitmapUtils(context, StoragePaths.getTracksDir());
        // The popup is sized 165 by 40 dp, converted to pixels for the current screen density.
        imageSizer = new LikePopupWindow(context,
                StringUtils.dip2px(context, 165f), StringUtils.dip2px(context, 40f));
        // The context is cast to Activity, so this adapter must be built with an Activity context
        // or the constructor throws ClassCastException.
        screenHelper = new ScreenMetrics((Activity) context);
        this.gender = gender;

    }

    /**
     * Returns the Chinese month name and the day of month separated by one space. For example, a
     * time whose Calendar month is 2 and day is 5 gives "三月 5". getView splits this result on the
     * space to fill monthText and dayText, so the time must match the pattern below; if it does
     * not parse, the result stays the empty string.
     */
    private String formatMonthDay(String time) {
        String formatDate = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = format.parse(time);
            calendar.setTime(date);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            // Calendar.MONTH is 0-based, so case 0 is the first month and case 11 the twelfth.
            switch (month) {
                case 0:
                    formatDate = "一月";
                    break;
                case 1:
                    formatDate = "二月";
                    break;
                case 2:
                    formatDate = "三月";
                    break;
                case 3:
                    formatDate = "四月";
                    break;
                case 4:
                    formatDate = "五月";
                    break;
                case 5:
                    formatDate = "六月";
                    break;
                case 6:
                    formatDate = "七月";
                    break;
                case 7:
                    formatDate = "八月";
                    break;
                case 8:
                    formatDate = "九月";
                    break;
                case 9:
                    formatDate = "十月";
                    break;
                case 10:
                    formatDate = "十一月";
                    break;
                case 11:
                    formatDate = "十二月";
                    break;
            }
            formatDate = formatDate+" "+day;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatDate;
    }

    @Override
    public int getCount() {
        return spaces.size();
    }

    @Override
    public Object getItem(int index) {
        return spaces.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        SpaceViewHolder holder;
        if (convertView == null) {
            holder = new SpaceViewHolder(this);
            convertView = View.inflate(context, R.layout.space_dog_item, null);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.dateLayout);
            holder.titleText = (TextView) convertView.findViewById(R.id.space_title);
            holder.dayText = (TextView) convertView.findViewById(R.id.dayText);
            holder.monthText = (TextView) convertView.findViewById(R.id.monthText);
            holder.imageContainer = (ViewGroup) convertView.findViewById(R.id.imageContainer);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.detailLayout);
            holder.avatar = (ImageView) convertView.findViewById(R.id.space_sit_image);
            holder.contentText = (TextView)convertView.findViewById(R.id.space_sit_content);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
            convertView.setTag(holder);
        } else {
            holder = (SpaceViewHolder) convertView.getTag();
        }

        TrendPost item = spaces.get(index);
        // An empty sit id marks a plain post. Only the date badge, text and pictures are filled,
        // and the detail panel is hidden.
        if (StringUtils.isEmpty(item.getSitStid())) {
                // 没有运动信息

            String timeBefore = "";
            // The badge shows for the first item, which has no previous time, and for any item
            // whose date differs from the previous item's. For example, three posts on one date
            // show the badge only on the first of them.
            if (index > 0) {
                TrendPost lastitem = spaces.get(index - 1);
                timeBefore = lastitem.getTime();

            }
            if (StringUtils.isEmpty(timeBefore)
                    || !isSameDay(item.getTime(), timeBefore)) {
                holder.dateLayout.setVisibility(View.VISIBLE);
                String timeString = formatMonthDay(item.getTime());
                holder.dayText.setText(timeString.split(" ")[1]);
                holder.monthText.setText(timeString.split(" ")[0]);
            } else {
                holder.dateLayout.setVisibility(View.GONE);
            }

            // Only row 0 gets black text on the date_month background; every other badge uses
            // white text on date_month_unselected. Both branches set colors and background because
            // rows are recycled.
            if (index == 0) {
                holder.dayText.setTextColor(Color.BLACK);
                holder.monthText.setTextColor(Color.BLACK);
                holder.dateLayout.setBackgroundResource(R.drawable.date_month);
                
            } else {

                holder.dayText.setTextColor(Color.WHITE);
                holder.monthText.setTextColor(Color.WHITE);
                holder.dateLayout.setBackgroundResource(R.drawable.date_month_unselected);
            }

            // Say text is shown when it is non-empty and hidden otherwise, so a recycled row does
            // not keep an older post's text visible.
            if (!TextUtils.isEmpty(item.getSay())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(item.getSay());
            }else{
                holder.titleText.setVisibility(View.GONE);
            }
            
            // Thumbnails are rebuilt only when the item has a pictures value, and getPicUrls
            // supplies their URLs.
            if (item.getPictures() != null) {
                showImages(holder.imageContainer, item.getPicUrls(), index);
               
            }          

            holder.detailLayout.setVisibility(View.GONE);

        } else {

            // 有运动信息
            String timeBefore = "";
            if (index > 0) {
                TrendPost lastitem = spaces.get(index - 1);
                timeBefore = lastitem.getTime();

            }

            if (StringUtils.isEmpty(timeBefore)
                    || !isSameDay(item.getTime(), timeBefore)) {
                holder.dateLayout.setVisibility(View.VISIBLE);
                String timeString = formatMonthDay(item.getTime());
                holder.dayText.setText(timeString.split(" ")[1]);
                holder.monthText.setText(timeString.split(" ")[0]);
            } else {
                holder.dateLayout.setVisibility(View.GONE);
            }
            if (index == 0) {
                holder.dayText.setTextColor(Color.BLACK);
                holder.monthText.setTextColor(Color.BLACK);
                holder.dateLayout.setBackgroundResource(R.drawable.date_month);
                
            } else {

                holder.dayText.setTextColor(Color.WHITE);
                holder.monthText.setTextColor(Color.WHITE);
                holder.dateLayout.setBackgroundResource(R.drawable.date_month_unselected);
            }

            if (!TextUtils.isEmpty(item.getSay())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(item.getSay());
            }else{
                holder.titleText.setVisibility(View.GONE);
            }
            
            if (item.getPictures() != null) {
                showImages(holder.imageContainer, item.getPicUrls(), index);
            }
            
            // The detail panel is visible only for items with a sit id.
            holder.detailLayout.setVisibility(View.VISIBLE);
            String profile = item.getSitSumm();
            if (!StringUtils.isEmpty(profile)) {
                // Commas in the summary become line breaks, so "5km,30min" shows as two lines. A
                // summary without commas is shown unchanged, and an empty summary leaves
                // contentText as it was.
                if (profile.contains(",")) {
                    profile = profile.replace(",", "\n");
                    holder.contentText.setText(profile);
                }else{
                    holder.contentText.setText(profile);
                }
            }
            // For these items, the sit title takes over titleText and replaces any say text set
            // above. The view is hidden when the title is empty.
            if (StringUtils.isEmpty(item.getSitTitle())) {
                holder.titleText.setVisibility(View.GONE);
            }else{
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(item.getSitTitle());
            }
            
            // With no sit picture address, the local ic_runningsit drawable is used. Otherwise the
            // address is treated as relative and prefixed with ServerApi.uploadBaseUrl.
            if (StringUtils.isEmpty(item.getSitPicAddr())) {
                holder.avatar.setImageResource(R.drawable.ic_runningsit);
            }else{
                bitmapUtils.a(R.drawable.ic_launcher);
                bitmapUtils.b(R.drawable.ic_launcher);
                bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
                bitmapUtils.display(holder.avatar, ServerApi.uploadBaseUrl
                        + item.getSitPicAddr());
            }
            
        }

        holder.itemLayout.setOnClickListener(new SpaceItemClickListener(this, index));
        // A view keeps a single click listener, so row clicks reach this SpaceDetailClickListener,
        // which holds the item and its index.
        holder.itemLayout.setOnClickListener(new SpaceDetailClickListener(this, item, index));
        
        return convertView;
    }

    /**
     * Compares only the text before the first space, which is the yyyy-MM-dd part of the
     * timestamps, so an 08:00:00 and a 22:00:00 time on the same date match. Any exception, such
     * as one from a null argument, yields false, and getView then shows the badge.
     */
    private boolean isSameDay(String time, String otherTime) {
        boolean isSame = false;
        try {
            String date = time.split(" ")[0];
            String otherDate = otherTime.split(" ")[0];
            if (date.equals(otherDate)) {
                isSame = true;
            } else {
                isSame = false;
            }
        } catch (Exception e) {
           
            e.printStackTrace();
        }
        return isSame;
    }
    
    private void showImages(ViewGroup viewGroup, final ArrayList<String> images,
            final int index) {
        // Clearing first stops a recycled row from stacking the previous post's thumbnails on top
        // of the new ones.
        viewGroup.removeAllViews();
        // Square thumbnail side in pixels: screen width minus 80 dp, divided by three, minus 40.
        // On a 1080 px wide screen at density 3, 80 dp is 240 px, so (1080 − 240) / 3 − 40 = 240
        // px. One LayoutParams object is shared by every thumbnail in this call.
        int width = (screenHelper.getWidth() - StringUtils.dip2px(context, 80.0f)) / 3 - 40;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        for (int n = 0; n < images.size(); n++) {
            imageItemView = LayoutInflater.from(context).inflate(R.layout.space_image_item, null);
            final ImageView imageView = (ImageView) imageItemView.findViewById(R.id.imageView);
            imageView.setLayoutParams(params);
            bitmapUtils.a(R.drawable.ic_launcher);
            bitmapUtils.b(R.drawable.ic_launcher);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            bitmapUtils.display(imageView, (String) images.get(n));
            // Adds 10 px of padding on each side, in addition to the computed image size.
            imageItemView.setPadding(10, 10, 10, 10);
            // Each thumbnail gets the whole URL list and the post index, so tapping any thumbnail
            // opens the pager at the first image.
            imageItemView.setOnClickListener(new SpaceImageClickListener(this, images, index));

            viewGroup.addView(imageItemView);
        }
    }
}
