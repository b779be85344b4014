/*
 * Click handler for one watermark tile, identified by its index among the watermark container's
 * children. It gives that tile's border the deep green colour and every other border deep grey,
 * then picks which preview views show. Indexes 0 to 4 are styles with bundled drawables. Higher
 * indexes use entries from the activity's userWatermarks list, loaded from the server.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;

import com.draberex.runninghome.tools.http.ServerApi;

class TabSwitchListener implements OnClickListener {

	final WaterPhotoActivity activity;
	private final int index;

	TabSwitchListener(WaterPhotoActivity WaterPhotoActivity, int i) {
		activity = WaterPhotoActivity;
		index = i;
	}

	public void onClick(View v) {
		// The loop visits every child, so each child must contain a water_item_border view, or
		// findViewById returns null.
		for (int i = 0; i < activity.watermarkContainer.getChildCount(); i++) {
			if (i == index)
				activity.watermarkContainer.getChildAt(i)
						.findViewById(R.id.water_item_border)
						.setBackgroundColor(activity.getResources().getColor(R.color.deep_green));
			else {
				activity.watermarkContainer.getChildAt(i)
						.findViewById(R.id.water_item_border)
						.setBackgroundColor(activity.getResources().getColor(R.color.deep_grey));
			}
		}
		// Index 0 shows the icon with pace, and index 1 shows the thumbnail with the home image
		// and pace. Indexes 2 to 4 show the icon with distance, each with its own drawable.
		switch (index) {
		case 0:
			activity.thumbnailView.setVisibility(View.GONE);
			activity.iconView.setVisibility(View.VISIBLE);
			activity.distanceLayout.setVisibility(View.GONE);
			activity.paceLayout.setVisibility(View.VISIBLE);
			activity.iconView.setImageResource(R.drawable.wm_daily);
			break;
		case 1:
			activity.iconView.setVisibility(View.GONE);
			activity.thumbnailView.setVisibility(View.VISIBLE);
			activity.thumbnailView.setImageResource(R.drawable.wm_home);
			activity.paceLayout.setVisibility(View.VISIBLE);
			activity.distanceLayout.setVisibility(View.GONE);
			break;
		case 2:
			activity.iconView.setVisibility(View.VISIBLE);
			activity.thumbnailView.setVisibility(View.GONE);
			activity.paceLayout.setVisibility(View.GONE);
			activity.distanceLayout.setVisibility(View.VISIBLE);
			activity.iconView.setImageResource(R.drawable.wm_daily);
			break;
		case 3:
			activity.iconView.setVisibility(View.VISIBLE);
			activity.thumbnailView.setVisibility(View.GONE);
			activity.paceLayout.setVisibility(View.GONE);
			activity.distanceLayout.setVisibility(View.VISIBLE);
			activity.iconView.setImageResource(R.drawable.wm_running);
			break;
		case 4:
			activity.iconView.setVisibility(View.VISIBLE);
			activity.thumbnailView.setVisibility(View.GONE);
			activity.paceLayout.setVisibility(View.GONE);
			activity.distanceLayout.setVisibility(View.VISIBLE);
			activity.iconView.setImageResource(R.drawable.wm_cycling);
			break;
		// Indexes from 5 map to userWatermarks at index - 5; for example, index 7 reads element 2.
		// That entry is appended to the upload base URL and passed to bitmapUtils.a with the icon
		// view, so the list must hold at least index - 4 entries.
		default:
			activity.iconView.setVisibility(View.VISIBLE);
			activity.thumbnailView.setVisibility(View.GONE);
			activity.paceLayout.setVisibility(View.GONE);
			activity.distanceLayout.setVisibility(View.VISIBLE);
			activity.bitmapUtils.a(activity.iconView,
					ServerApi.uploadBaseUrl
							+ (String) activity.userWatermarks.get(index - 5));
			break;
		}
	}
}
