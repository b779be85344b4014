/*
 * Click handler for one watermark tile, bound to that tile's index among the watermark container's
 * children. A click gives the tile's border the deep green colour and every other tile's border
 * deep grey. It then sets which of the icon and thumbnail views and the pace and distance layouts
 * are visible, and which drawable fills them.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;

class TabSelectListener implements OnClickListener {
	final WaterPhotoActivity activity;
	private final int index;

	TabSelectListener(WaterPhotoActivity WaterPhotoActivity, int i) {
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
		// and pace. Indexes 2 to 4 show the icon with distance and differ only in the drawable.
		// Any other index changes the borders only.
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
		}

	}
}
