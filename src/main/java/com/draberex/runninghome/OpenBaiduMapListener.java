package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;

/**
 * A dialog button handler: it starts navigation through the activity's navigateBaidu and then
 * dismisses the dialog passed in at construction.
 */
class OpenBaiduMapListener implements View.OnClickListener {
	final GDMapActivity activity;
	private final Dialog dialog;

	OpenBaiduMapListener(GDMapActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.activity.navigateBaidu();
		dialog.dismiss();
	}
}
