/*
 * Shows a centred, untitled list dialog with a camera item and an album item when the bound view
 * is clicked. The tapped index goes to PhotoPickItemListener, which is built with this listener so
 * it can reach the ShareMytrack activity held here.
 */
package com.draberex.runninghome;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

class ShareMytrackPhotoPickClickListener implements View.OnClickListener{
	/**
	 * The activity whose context builds the dialog. The item listener reaches it through this
	 * field.
	 */
	final ShareMytrack activity;

	ShareMytrackPhotoPickClickListener(ShareMytrack paramShareMytrack) {
		this.activity = paramShareMytrack;
	}
	public void onClick(View paramView) {
		// This item order fixes the indexes PhotoPickItemListener checks: 0 is the camera, 1 is
		// the album.
		String[] arrayOfString = { "拍照", "相册" };
		AlertDialog localAlertDialog = new AlertDialog.Builder(this.activity)
				.setItems(arrayOfString, new PhotoPickItemListener(this)).create();
		// 17 is Gravity.CENTER; 1 is Window.FEATURE_NO_TITLE.
		localAlertDialog.getWindow().setGravity(Gravity.CENTER);
		// A tap outside the list closes it without any item being chosen, so no index is reported.
		localAlertDialog.setCanceledOnTouchOutside(true);
		localAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localAlertDialog.show();
	}

}
