/*
 * Closes the dialog it was built with when clicked, changing nothing else on the activity.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final CreateActiveActivityNew activity;
	private final Dialog dialog;

	DialogDismissListener(CreateActiveActivityNew activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
