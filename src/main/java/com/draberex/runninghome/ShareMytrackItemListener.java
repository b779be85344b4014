/*
 * Single-choice selection for ShareMytrack's share list. shareType holds the chosen position, and
 * updateItemIcon redraws the old and new items through shareAdapter.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;

class ShareMytrackItemListener implements AdapterView.OnItemClickListener{

	final ShareMytrack activity;

	ShareMytrackItemListener(ShareMytrack paramShareMytrack) {
		this.activity = paramShareMytrack;
	}
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Keeps one item highlighted. The previous item is cleared unless shareType is negative,
		// which means nothing is selected.
		if (activity.shareType != paramInt) {
			if (activity.shareType >= 0) {
				activity.updateItemIcon(activity.shareAdapter, activity.shareType, false);
			}
			activity.shareType = paramInt;
			activity.updateItemIcon(activity.shareAdapter, paramInt, true);
		}
	}

}
