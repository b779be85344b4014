package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;

/**
 * A dialog button handler: it starts navigation through the activity's navigateGaode and then
 * dismisses the dialog it was built with.
 */
class OpenAutonaviListener implements View.OnClickListener {
	final GDMapActivity activity;
	private final Dialog dialog;

	OpenAutonaviListener(GDMapActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.navigateGaode();
		dialog.dismiss();
	}
}
