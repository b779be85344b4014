/*
 * Handles the choice made in ShareMytrack's photo source list. It either starts the activity's
 * camera capture or opens AlbumActivity for a result, using request codes 1001 and 1000 so the two
 * results come back to the activity under different codes.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;
import android.content.Intent;

class ShareMytrackPhotoPickDialogListener implements DialogInterface.OnClickListener{
	final ShareMytrack activity;

	ShareMytrackPhotoPickDialogListener(ShareMytrack paramShareMytrack) {
		this.activity = paramShareMytrack;
	}
	
	/**
	 * Item 0 takes a photo. Item 1 opens the album with a copy of the chosen images. Other indexes
	 * do nothing.
	 */
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		if (paramInt == 0){
			activity.takePhoto(1001);
		 }else if (paramInt == 1){
				Intent localIntent = new Intent(activity.context, AlbumActivity.class);
				// The list under dataList is whatever copyList returns for extraImages.
				localIntent.putStringArrayListExtra("dataList",
						activity.copyList(activity.extraImages));
				// Request code 1000 marks the album result, apart from the camera's 1001.
				activity.startActivityForResult(localIntent, 1000);
		 }
	}

}
