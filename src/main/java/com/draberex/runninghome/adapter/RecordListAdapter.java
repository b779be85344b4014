/*
 * Binds a linked list of UserLevel records to rows with an image, a title, a distance line and a
 * time line. The title comes from getNextExp, or from getMonthRuns when that is empty. The
 * getScore timestamp becomes a relative label through formatTime, and the image comes from the
 * getTotalRuns URL or, without one, from a drawable matched on getTitle.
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

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.R;
import com.draberex.runninghome.entity.UserLevel;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

public class RecordListAdapter extends BaseAdapter {

	private Context context;

	private LinkedList<UserLevel> records;
	private LayoutInflater inflater;
	private BitmapUtils imageLoader;

	public RecordListAdapter(Context context, LinkedList<UserLevel> records) {
		this.context = context;
		this.records = records;
		inflater = LayoutInflater.from(context);
		this.imageLoader = new BitmapUtils(context);

	}

	/*
	 * 时间转化
	 */
	private String formatTime(String time) {
		// Compares the current time with the parsed timestamp field by field, from year down to
		// minute, and stops at the first field that differs. Example: now 14:37 and a record at
		// 14:05 on the same day give 37 - 5 = 32 plus the minutes-ago suffix. A record from an
		// earlier day this month gives month-day such as 3-8, because the zero-based month 2 plus
		// 1 is 3. An earlier month gives year-month, and an earlier year gives just the year.
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		Date dd = new Date(System.currentTimeMillis());
		// The input must match yyyy-MM-dd HH:mm:ss; a string that fails to parse leaves format
		// empty, so the row shows nothing after the slash.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		String format = "";
		try {
			date = sdf.parse(time);
			// 将时间转化为Calendar格式
			calendar1.setTime(dd);
			calendar2.setTime(date);
			if (calendar1.get(Calendar.YEAR) == (calendar2.get(Calendar.YEAR))) {
				if (calendar1.get(Calendar.MONTH) == (calendar2.get(Calendar.MONTH))) {
					if (calendar1.get(Calendar.DAY_OF_MONTH) == (calendar2.get(Calendar.DAY_OF_MONTH))) {
						if (calendar1.get(Calendar.HOUR_OF_DAY) == calendar2.get(Calendar.HOUR_OF_DAY)) {
							if (calendar1.get(Calendar.MINUTE) == calendar2.get(Calendar.MINUTE)) {
								format = "刚刚";
							} else {
								format = calendar1.get(Calendar.MINUTE) - calendar2.get(Calendar.MINUTE) + "分钟前";
							}
						} else {
							format = calendar1.get(Calendar.HOUR_OF_DAY) - calendar2.get(Calendar.HOUR_OF_DAY) + "小时前";
						}

					} else {
						format = (calendar2.get(Calendar.MONTH) + 1) + "-" + calendar2.get(Calendar.DAY_OF_MONTH);
					}
				} else {
					format = calendar2.get(Calendar.YEAR) + "-" + (calendar2.get(Calendar.MONTH) + 1);
				}
			} else {
				format = calendar2.get(Calendar.YEAR) + "";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return format;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder;
		if (convertView == null) {
			// With a null parent, the layout_ attributes on the layout's root are not applied.
			convertView = inflater.inflate(R.layout.layout_movement_record, null);
			holder = new RecordViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.record_image);
			holder.title = (TextView) convertView.findViewById(R.id.record_item_title);
			holder.distance = (TextView) convertView.findViewById(R.id.record_item_distance);
			holder.time = (TextView) convertView.findViewById(R.id.record_item_time);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		UserLevel userLevel = records.get(position);

		holder.title.setText(userLevel.getNextExp());
		holder.distance.setText("总里程:" + userLevel.getRank() + "公里");
		// The time line joins getCityRank and the relative label from formatTime with a slash.
		holder.time.setText(userLevel.getCityRank() + "/" + formatTime(userLevel.getScore()));
		// This assignment replaces the title set above, falling back to getMonthRuns when
		// getNextExp is empty.
		if (StringUtils.isEmpty(userLevel.getNextExp())) {
			holder.title.setText(userLevel.getMonthRuns());
		} else {
			holder.title.setText(userLevel.getNextExp());
		}

		// 设置图片
		String logUrl = userLevel.getTotalRuns();
		holder.image.setTag(position);
		if (!StringUtils.isEmpty(logUrl)) {
			// Values that already contain ServerApi.httpScheme load as they are; other values are
			// treated as relative paths and prefixed with uploadBaseUrl, with RGB_565 set as the
			// default bitmap format before loading.
			if (logUrl.contains(ServerApi.httpScheme)) {
				imageLoader.display(holder.image, logUrl);
			} else {
				imageLoader.a(R.drawable.pic_photo);
				imageLoader.b(R.drawable.pic_photo);
				imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
				imageLoader.display(holder.image, ServerApi.uploadBaseUrl + logUrl);
			}
		} else {
			// Without an image URL, only a title equal to the areaEndLevel string gets the straw
			// sandals icon; an empty title, areaStartLevel or any other title gets the steel horse
			// icon.
			if (StringUtils.isEmpty(userLevel.getTitle())) {
				holder.image.setImageResource(R.drawable.icon_steel_horse);
			} else if (userLevel.getTitle().equals(context.getString(R.string.areaStartLevel))) {
				holder.image.setImageResource(R.drawable.icon_steel_horse);
			} else if (userLevel.getTitle().equals(context.getString(R.string.areaEndLevel))) {
				holder.image.setImageResource(R.drawable.icon_straw_sandals);
			} else {
				holder.image.setImageResource(R.drawable.icon_steel_horse);
			}
		}
		return convertView;
	}

}
