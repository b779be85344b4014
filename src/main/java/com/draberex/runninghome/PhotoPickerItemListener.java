/*
 * Acts on the photo chooser. Item 0 opens the camera with request code 1021. Item 1 starts
 * AlbumActivity for result code 1020 and passes the current picked paths as dataList.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;
import android.content.Intent;

class PhotoPickerItemListener implements DialogInterface.OnClickListener {
	final PhotoPickerClickListener parent;

	PhotoPickerItemListener(PhotoPickerClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			parent.activity.openCamera(1021);
		} else if (which == 1) {
			Intent picAlbum = new Intent(parent.activity.activityRef, AlbumActivity.class);
			picAlbum.putStringArrayListExtra("dataList", parent.activity.imagePaths);
			parent.activity.startActivityForResult(picAlbum, 1020);
		}
	}
}
