/*
 * Maps the first two choices of a list dialog to photo sources. Position 0 calls takePhoto(1005),
 * position 1 calls pickFromAlbum(1006), and any other position is ignored.
 */
package com.draberex.runninghome.emactivity;

import android.content.DialogInterface;

class NewGroupFirstDialogListener implements DialogInterface.OnClickListener{

	final NewGroupActivity activity;

	NewGroupFirstDialogListener(NewGroupActivity homeActivityIn) {
		this.activity = homeActivityIn;
	}

	@Override
	public void onClick(DialogInterface dialog, int position) {
		if (position == 0) {
			this.activity.takePhoto(1005);
		} else if (position == 1) {
			this.activity.pickFromAlbum(1006);
		}
	}
}
