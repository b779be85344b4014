/*
 * Binds a list of ActiveEntity records to rows of the activity_list_cell layout. getView reuses a
 * recycled row when one is passed in, taking its ActivityListHolder from the view tag instead of
 * looking the child views up again. It then fills the status, distance, start time, location,
 * sign-up count and banner image from the entity at that position. The list given to the
 * constructor is kept by reference, so changes to it show on the next getCount or getView call.
 */
package com.draberex.runninghome.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draberex.runninghome.R;
import com.draberex.runninghome.entity.ActiveEntity;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.ScreenMetrics;
import com.draberex.runninghome.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class ActivityListAdapter extends BaseAdapter {

    private LinkedList<ActiveEntity> activities = new LinkedList<>();
    private com.lidroid.xutils.a imageLoader;
    private LayoutInflater inflater;
    private Activity activity;


    /**
     * mActivity is kept for ScreenMetrics in getView. context only feeds the inflater and the
     * xutils object, which is built once here and shared by every row.
     */
    public ActivityListAdapter(Context context, Activity mActivity, LinkedList<ActiveEntity> activities) {

        this.activities = activities;
        inflater = LayoutInflater.from(context);
        imageLoader = new com.lidroid.xutils.a(context);
        activity = mActivity;
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ActivityListHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are looked up once and cached in a holder on the view's tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.activity_list_cell, null);
            holder = new ActivityListHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.active_image);
            holder.distanceText = (TextView) convertView.findViewById(R.id.distance_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.signupText = (TextView) convertView.findViewById(R.id.signup_text);
            holder.locationText = (TextView) convertView.findViewById(R.id.location_text);
            holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.active_status_layout);
            holder.statusText = (TextView) convertView.findViewById(R.id.active_status);

            convertView.setTag(holder);
        } else {
            holder = (ActivityListHolder) convertView.getTag();
        }

        // The image takes the full width reported by ScreenMetrics, with a height of 0.57 times
        // that width truncated by the int cast; a width of 1080 gives a height of 615.
        ScreenMetrics screenMetrics = new ScreenMetrics(activity);
        int imageWidth = screenMetrics.getWidth();
        int imageHeight = ((int) (imageWidth * 0.57));


        ActiveEntity activeEntity = new ActiveEntity();
        activeEntity = activities.get(position);

        // Status 0 shows not started, 1 shows in progress, and any other value shows ended.
        if (activeEntity.getStatus() == 0) {
            holder.statusText.setText("未开始");
        } else if (activeEntity.getStatus() == 1) {
 holder.statusText.setText("进行中");
        } else {
            holder.statusText.setText("已结束");
        }
        // The run and total distances are joined with a slash and a km suffix, e.g. 3 and 10 give
        // "3/10km".
        holder.distanceText.setText(activeEntity.getRunDistance() + "/" + activeEntity.getTotalDistance() + "km");
        // An empty start time clears the text, so a recycled row does not keep the previous
        // entity's time.
        if(!StringUtils.isEmpty(activeEntity.getStartTime())){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String timeString = activeEntity.getStartTime();
            try {
                // parse reads only as much text as the pattern needs, so a value with trailing
                // seconds is shown without them; if parsing fails, the stack trace is printed and
                // the raw string is shown unchanged.
                Date now = sdf.parse(timeString);
                timeString = sdf.format(now);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.timeText.setText("时间: " + timeString);
        } else {
            holder.timeText.setText("");
        }

        holder.locationText.setText("地点: " + activeEntity.getLocation());
        holder.signupText.setText(activeEntity.getSignUpCount()+"人已报名");
        String mIsSignUp  = activeEntity.getSignUpState();
        // The sign-up badge is hidden for "0" and shown for any other non-empty value; an empty or
        // null state leaves the layout's visibility as it already was.
        if(!StringUtils.isEmpty(mIsSignUp)){

            if(mIsSignUp.equals("0")){
                holder.statusLayout.setVisibility(View.GONE);
            }else{
                holder.statusLayout.setVisibility(View.VISIBLE);
            }
        }
        // Both branches force the image to the computed width and height. With an empty URL the
        // view shows default_pic directly; otherwise the view goes to the xutils object together
        // with default_pic, RGB_565 and ServerApi.uploadBaseUrl joined to the relative path.
        if (StringUtils.isEmpty(activities.get(position).getImageUrl())) {

            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            layoutParams.height = imageHeight;
            layoutParams.width = imageWidth;
            holder.image.setLayoutParams(layoutParams);
            holder.image.setImageResource(R.drawable.default_pic);
        } else {
            imageLoader.a(R.drawable.default_pic);
            imageLoader.b(R.drawable.default_pic);
            imageLoader.a(Bitmap.Config.RGB_565);
            imageLoader.a(holder.image, ServerApi.uploadBaseUrl + activities.get(position).getImageUrl());
            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            layoutParams.height = imageHeight;
            layoutParams.width = imageWidth;
            holder.image.setLayoutParams(layoutParams);
        }
        return convertView;
    }
}
