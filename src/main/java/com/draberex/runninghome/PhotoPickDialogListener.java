/*
 * Acts on the photo source chosen in the PhotoPickClickListener dialog. Index 0 asks the activity
 * to take a photo. Index 1 opens AlbumActivity with the current image list, the info tag and the
 * activity id, and expects a result back.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class PhotoPickDialogListener implements DialogInterface.OnClickListener {
	final PhotoPickClickListener parent;

	PhotoPickDialogListener(PhotoPickClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// The camera path passes 1022 to takePhoto; the album is started for a result with
			// request code 1021.
			parent.activity.takePhoto(1022);
		} else if (which == 1) {
			Intent intent = new Intent(parent.activity.context,
					AlbumActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("dataList",
					parent.activity.imageUrls);
			bundle.putString("REQUEST",
					parent.activity.infoTag);
			bundle.putString("aid",
					parent.activity.activeIdValue);
			intent.putExtras(bundle);
			parent.activity.startActivityForResult(intent, 1021);
		}
	}
}
