/*
 * Maps the first two choices of a list dialog to photo sources with codes of its own. Position 0
 * calls takePhoto(1007), position 1 calls pickFromAlbum(1008), and any other position is ignored.
 */
package com.draberex.runninghome.emactivity;

import android.content.DialogInterface;

class NewGroupSecondDialogListener implements DialogInterface.OnClickListener{

	final NewGroupActivity activity;

	NewGroupSecondDialogListener(NewGroupActivity homeActivityIn) {
		this.activity = homeActivityIn;
	}

	@Override
	public void onClick(DialogInterface dialog, int position) {
		if (position == 0) {
			this.activity.takePhoto(1007);
		} else if (position == 1) {
			this.activity.pickFromAlbum(1008);
		}
	}
}
