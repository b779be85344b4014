/*
 * Fills fans_item rows from CommentEntity objects and reuses rows through a MessageViewHolder kept
 * as the view's tag. Each row shows the commenter's name, the comment text, the reply target when
 * the comment is a reply, an avatar and a relative time label. The avatar is a gender-based
 * drawable when there is no URL, or is loaded through BitmapUtils otherwise. formatTime turns the
 * stored timestamp into the short time label.
 */
package com.draberex.runninghome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.R;
import com.draberex.runninghome.entity.CommentEntity;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<CommentEntity> items;
    private BitmapUtils bitmapUtils;

    public MessageAdapter(Context context, List<CommentEntity> items) {
        this.context = context;
        this.items = items;
        bitmapUtils = new BitmapUtils(this.context);
    }

    // 同一小时内显示分钟差，同一天显示小时差，否则显示完整时间
    private String formatTime(String time) {
        // Stays the empty string when the time does not parse, so the label is blank instead of an
        // error.
        String formatDate = "";
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        // Input must use this pattern. Both the parsed time and the current time are read in the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date end = format.parse(time);
            c1.setTime(date);
            c2.setTime(end);
            // Walks from year down to minute and stops at the first field that differs between now
            // (c1) and the stored time (c2). Example: now 14:35 and stored 14:20, same day and
            // hour, gives 35 − 20 = 15 and the label "15分钟前". Now 15:05 and stored 14:50 differ in
            // the hour field, so the label is 15 − 14 = 1 and "1小时前", even though only 15 minutes
            // passed.
            if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
                if (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) {
                    if (c1.get(Calendar.DAY_OF_MONTH) == c2
                            .get(Calendar.DAY_OF_MONTH)) {
                        if (c1.get(Calendar.HOUR_OF_DAY) == c2
                                .get(Calendar.HOUR_OF_DAY)) {
                            if (c1.get(Calendar.MINUTE) == c2
                                    .get(Calendar.MINUTE)) {
                                formatDate = "刚刚";
                            } else {
                                formatDate = (c1.get(Calendar.MINUTE) - c2
                                        .get(Calendar.MINUTE))
                                        + "分钟前";
                            }
                        } else {
                            formatDate = (c1.get(Calendar.HOUR_OF_DAY) - c2
                                    .get(Calendar.HOUR_OF_DAY))
                                    + "小时前";
                        }
                    } else {
                        // A different day, month or year prints the stored time as year-month-day
                        // hour:minute. The month is shifted up from Calendar's 0-based value, and
                        // no field is zero-padded, so 9:07 prints as 9:7.
                        formatDate = c2.get(Calendar.YEAR) + "-"
                                + (c2.get(Calendar.MONTH) + 1) + "-"
                                + c2.get(Calendar.DAY_OF_MONTH) + " "
                                + c2.get(Calendar.HOUR_OF_DAY) + ":"
                                + c2.get(Calendar.MINUTE);
                    }
                } else {
                    formatDate = c2.get(Calendar.YEAR) + "-"
                            + (c2.get(Calendar.MONTH) + 1) + "-"
                            + c2.get(Calendar.DAY_OF_MONTH) + " "
                            + c2.get(Calendar.HOUR_OF_DAY) + ":"
                            + c2.get(Calendar.MINUTE);
                }
            } else {
                formatDate = c2.get(Calendar.YEAR) + "-"
                        + (c2.get(Calendar.MONTH) + 1) + "-"
                        + c2.get(Calendar.DAY_OF_MONTH) + " "
                        + c2.get(Calendar.HOUR_OF_DAY) + ":"
                        + c2.get(Calendar.MINUTE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatDate;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        String name;
        
        // Only a newly inflated row looks up its child views. A recycled row gets the same holder
        // back from its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new MessageViewHolder(this);
            convertView = View.inflate(context, R.layout.fans_item, null);
            
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.fans_title);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.contentText = (TextView)convertView.findViewById(R.id.fans_content);
            holder.statusText = (TextView)convertView.findViewById(R.id.status);
            holder.timeText = (TextView)convertView.findViewById(R.id.time);
            holder.avatar = (ImageView)convertView.findViewById(R.id.fans_avatar);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        final CommentEntity item = items.get(position);
        // An empty nickname falls back to the user number.
        if (item.getNickname().equals("")) {
            name = item.getUserNumber();
        }else{
            name = item.getNickname();
        }
        
        // An empty reply id means a plain comment, so the reply target and status views are
        // hidden. Otherwise both are shown and contentText holds the name being replied to. Both
        // branches set visibility because recycled rows can arrive in the other state.
        if (StringUtils.isEmpty(item.getReplyId())) {
            holder.nameText.setText(name);
            holder.contentText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
        }else{
            holder.nameText.setText(name);
            holder.contentText.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.contentText.setText(item.getReplyName());
            
        }
        
        holder.titleText.setText(item.getContent());
        String ava = item.getGender();
        bitmapUtils.a(R.drawable.ic_launcher);
        bitmapUtils.b(R.drawable.ic_launcher);
        // RGB_565 decoding is set on the shared BitmapUtils before the load below.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // Without an avatar URL, the drawable depends on the gender string. An empty value gives
        // the default person image, a match with FemaleNormalAvatar gives space_default_face, and
        // a match with MaleNormalAvatar gives the default person image.
        if (StringUtils.isEmpty(item.getAvatarUrl())) {
            if (StringUtils.isEmpty(ava)) {
                holder.avatar.setImageResource(R.drawable.defaule_person_img);
            }else if (ava.equals(
                    context.getString(R.string.FemaleNormalAvatar))) {
                holder.avatar.setImageResource(R.drawable.space_default_face);
            }else if (ava.equals(
                    context.getString(R.string.MaleNormalAvatar))) {
                holder.avatar.setImageResource(R.drawable.defaule_person_img);
            }
            
            
            
        } else {
            // Values containing ServerApi.httpScheme load as they are; any other value is joined
            // onto ServerApi.uploadBaseUrl.
            if (item.getAvatarUrl().contains(ServerApi.httpScheme)) {
                bitmapUtils.display(holder.avatar, item.getAvatarUrl());
            }else{
                bitmapUtils.display(holder.avatar, ServerApi.uploadBaseUrl 
                                    + item.getAvatarUrl());
            }
            
        }
        // The time label is recomputed against the current clock each time the row is bound.
        holder.timeText.setText(formatTime(item.getTime()));
        return convertView;
    }
}
