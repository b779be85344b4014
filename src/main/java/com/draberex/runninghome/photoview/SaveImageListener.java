/*
 * Acts as both the dialog's click listener and the image loader's callback. A click on item 0
 * starts loadImage on the activity's currentImagePath, and the loader then reports back here. On
 * success the bitmap goes to BitmapSaver, and a toast reports the outcome.
 */
package com.draberex.runninghome.photoview;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.draberex.runninghome.utils.BitmapSaver;

/**
 * The save dialog of ViewPagerActivity: item 0 ("保存") loads the current picture and writes it as
 * dir + name; any other item only closes the dialog.
 */
class SaveImageListener extends SimpleImageLoadingListener implements DialogInterface.OnClickListener {
	final ViewPagerActivity activity;
	private final String dir;
	private final String name;

	SaveImageListener(ViewPagerActivity activity, String dir, String name) {
		this.activity = activity;
		this.dir = dir;
		this.name = name;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes whatever the choice, before the load finishes. The result arrives
		// later through the callbacks below.
		if (which == 0) {
			activity.imageLoader.loadImage(activity.currentImagePath, activity.options, this);
		}
		dialog.dismiss();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// save gets the full path plus dir and name separately, and its boolean picks the success
		// or failure toast.
		if (BitmapSaver.save(activity, loadedImage, dir + name, dir, name)) {
			Toast.makeText(activity, "保存成功！路径为:" + dir, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "保存失败,请稍后重试", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		Toast.makeText(activity, "保存失败,请稍后重试", Toast.LENGTH_LONG).show();
	}
}
