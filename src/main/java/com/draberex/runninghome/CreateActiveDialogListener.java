/*
 * Handles the picture-source choice when creating an activity: index 0 opens the camera with code
 * 1005 and index 1 opens the picker with code 1006. Other indexes are ignored.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;

class CreateActiveDialogListener implements DialogInterface.OnClickListener {
	final CreateActiveActivityNew activity;

	CreateActiveDialogListener(CreateActiveActivityNew activity) {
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
