/*
 * Shows a centred chooser dialog without a title, offering camera and album.
 * PhotoPickerItemListener handles the choice, and touching outside the dialog cancels it.
 */
package com.draberex.runninghome;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

class PhotoPickerClickListener implements View.OnClickListener {
	final CreateActiveActivityNew activity;

	PhotoPickerClickListener(CreateActiveActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The order matters, because PhotoPickerItemListener maps index 0 to the camera and 1 to
		// the album.
		String[] items = new String[] { "拍照", "相册" };
		AlertDialog dialog = new AlertDialog.Builder(
				activity.activityRef).setItems(items,
				new PhotoPickerItemListener(this)).create();
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();

	}
}
