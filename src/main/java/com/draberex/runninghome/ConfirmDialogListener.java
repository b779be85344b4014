/*
 * Handles the picture-source dialog: item 0 opens the camera with request code 1005 and item 1
 * opens the image picker with 1006. Any other index does nothing.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final CreateActiveActivityNew activity;

	ConfirmDialogListener(CreateActiveActivityNew activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.openCamera(1005);
		} else if (which == 1) {
			activity.pickImage(1006);
		}
	}
}
