/*
 * Binds one GroupInfo per row of the row_group layout, with no view holder: views are looked up
 * again on each bind. Head pictures are loaded through one BitmapUtils owned by the adapter.
 */
package com.draberex.runninghome.emadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.R;
import com.draberex.runninghome.entity.GroupInfo;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;

import java.util.List;

/**
 * One row a group: head picture, name and catchword.
 */
public class ContactAdapter extends ArrayAdapter<GroupInfo> {
	private final BitmapUtils bitmapUtils;

	public ContactAdapter(Context context, int resource, List<GroupInfo> groups) {
		super(context, resource, groups);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; every field is set again below, so old values do not
		// carry over.
		if (convertView == null)
			convertView = View.inflate(getContext(), R.layout.row_group, null);
		GroupInfo group = getItem(position);
		((TextView) convertView.findViewById(R.id.name)).setText(group.getName());
		((TextView) convertView.findViewById(R.id.message)).setText(group.getCatchword());
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		String url = group.getHeadPictureUrl();
		// An empty url shows the default group image. A url containing ServerApi.httpScheme is
		// used as given; any other url is treated as relative, so "a.jpg" is loaded from
		// ServerApi.uploadBaseUrl + "a.jpg".
		if (StringUtils.isEmpty(url))
			avatar.setImageResource(R.drawable.group_header_image);
		else
			bitmapUtils.display(avatar, url.contains(ServerApi.httpScheme) ? url : ServerApi.uploadBaseUrl + url);
		return convertView;
	}
}
