/*
 * Turns each MediaItem record into a track row showing start time, place, distance in kilometres
 * and duration. getView reuses convertView when given and parses distance and duration from text
 * fields on every call. Only an exact overspeed path adds the flag to the place text.
 */
package com.draberex.runninghome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draberex.runninghome.R;
import com.draberex.runninghome.auth.MediaItem;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.DurationFormatter;
import com.draberex.runninghome.utils.track.TrackFormatter;

import java.util.List;

/**
 * Run record rows. The MediaItem fields hold a record: title = start time, thumbUrl = place (or
 * "未上传的记录"), url = distance in metres, mimeType = duration in ms, path = "overspeed" when
 * the run was flagged.
 */
public class TrackAdapter extends BaseAdapter {

	private List<MediaItem> records;
	private LayoutInflater inflater;

	public TrackAdapter(Context context, List<MediaItem> records) {
		this.records = records;
		this.inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mytracklist_item, null);
		}
		// "overspeed".equals is called on the constant, so a null path compares false instead of
		// throwing.
		MediaItem item = records.get(position);
		// The distance text may hold a decimal, so it is parsed as a double and truncated:
		// "5230.7" gives 5230. Empty text gives 0, and non-numeric text throws.
		int meters = StringUtils.isEmpty(item.getUrl()) ? 0 : (int) Double.parseDouble(item.getUrl());
		// The duration has to be whole milliseconds. Empty text gives 0, and a decimal string
		// throws NumberFormatException.
		long millis = StringUtils.isEmpty(item.getMimeType()) ? 0 : Long.parseLong(item.getMimeType());
		((TextView) convertView.findViewById(R.id.gradrecord_time)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.adress_of_track)).setText(
				"overspeed".equals(item.getPath()) ? item.getThumbUrl() + " (超速)" : item.getThumbUrl());
		((TextView) convertView.findViewById(R.id.dis_of_track)).setText(
				TrackFormatter.formatKilometersWithUnit(meters, 2, "公里"));
		((TextView) convertView.findViewById(R.id.totaltime)).setText(DurationFormatter.formatHms(millis, "ms"));
		return convertView;
	}
}
