/*
 * Binds UserLevel records to simpler rows. The title comes from getNextExp, or from getMonthRuns
 * when that is empty, and the distance comes from getRank. The time line shows getScore as stored,
 * without relative formatting. The image loads from getTotalRuns when present; otherwise a
 * drawable chosen by getTitle is set as the ImageView background.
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

import java.util.LinkedList;

public class SimpleRecordAdapter extends BaseAdapter{

	Context context;
	LinkedList<UserLevel> records;
	LayoutInflater inflater;    

	BitmapUtils imageLoader;

	public SimpleRecordAdapter(Context context, LinkedList<UserLevel> records) {
		this.context = context;
		this.records = records;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new BitmapUtils(context);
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
		SimpleRecordViewHolder holder;
		if(convertView==null){
			// Inflated with a null parent, so the layout_ attributes on the root are not applied;
			// the holder is kept in the tag for recycled rows.
			convertView = inflater.inflate(R.layout.layout_movement_simple_record, null);
			holder = new SimpleRecordViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.clustrmap_icon_yu);
			holder.title = (TextView) convertView.findViewById(R.id.clustermap_tv1);
			holder.distance = (TextView) convertView.findViewById(R.id.clustermap_tv2);
			holder.time = (TextView) convertView.findViewById(R.id.clustermap_tv3);
			convertView.setTag(holder);
		}else{
			holder = (SimpleRecordViewHolder) convertView.getTag();
		}

		UserLevel record = records.get(position);
		holder.distance.setText("总里程:"+record.getRank()+"公里");
		holder.time.setText(record.getScore());
		if(StringUtils.isEmpty(record.getNextExp())){
			holder.title.setText(record.getMonthRuns());
		}else{
			holder.title.setText(record.getNextExp());
		}
		//设置图片
		if(StringUtils.isEmpty(record.getTotalRuns())){
			// Here the fallback icon is straw sandals, and only a title equal to areaStartLevel
			// gets the steel horse; the drawable goes on the background, not the image source as
			// in RecordListAdapter.
			if (StringUtils.isEmpty(record.getTitle())) {
				holder.image.setBackgroundResource(R.drawable.icon_straw_sandals);
			} else if (record.getTitle().equals(context.getString(R.string.areaStartLevel))) {
				holder.image.setBackgroundResource(R.drawable.icon_steel_horse);
			} else if (record.getTitle().equals(context.getString(R.string.areaEndLevel))) {
				holder.image.setBackgroundResource(R.drawable.icon_straw_sandals);
			} else {
				holder.image.setBackgroundResource(R.drawable.icon_straw_sandals);
			}

		}else{
			// Values containing ServerApi.httpScheme load as given, and anything else is prefixed
			// with uploadBaseUrl; both branches apply the same loader configuration, including
			// RGB_565, before display.
			if(record.getTotalRuns().contains(ServerApi.httpScheme)){
				imageLoader.a(R.drawable.pic_photo);
				imageLoader.b(R.drawable.pic_photo);
				imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
				imageLoader.display(holder.image, record.getTotalRuns());
			} else {
				imageLoader.a(R.drawable.pic_photo);
				imageLoader.b(R.drawable.pic_photo);
				imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
				imageLoader.display(holder.image, ServerApi.uploadBaseUrl + record.getTotalRuns());
			}
		}
		return convertView;
	}
}
