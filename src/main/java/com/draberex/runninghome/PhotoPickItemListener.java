/*
 * Turns the picked dialog row into an action: row 0 opens the camera, row 1 opens the album screen
 * with the pictures already chosen.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Handles the choice made in the dialog built by ShareMytrackPhotoPickClickListener, and reaches the activity
 * through that listener.
 */
class PhotoPickItemListener implements DialogInterface.OnClickListener {

	final ShareMytrackPhotoPickClickListener owner;
	PhotoPickItemListener(ShareMytrackPhotoPickClickListener onClickListener2) {
		this.owner = onClickListener2;
	}
	 public void onClick(DialogInterface paramDialogInterface, int paramInt)
		    {
		      // Request codes 1001 (camera) and 1000 (album) tell the activity's results apart;
		      // any other row index does nothing.
		      if (paramInt == 0)
		      {
		        owner.activity.takePhoto(1001);
		      }
		      else if (paramInt == 1)
		      {
		        Intent localIntent = new Intent(owner.activity.context, AlbumActivity.class);
		        // The album gets a copy of extraImages, not the list itself.
		        localIntent.putStringArrayListExtra("dataList", 
		        		owner.activity.copyList(owner.activity.extraImages));
		        owner.activity.startActivityForResult(localIntent, 1000);
		      }
		    }
}
