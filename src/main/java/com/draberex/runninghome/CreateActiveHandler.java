/*
 * Decides what happens after an activity is created. For what 0 or 1, it uploads the picked images
 * under activeId if a path list exists. If imagePaths is null, it sets both DialogUtils flags and
 * finishes the activity. Other codes do nothing.
 */
package com.draberex.runninghome;

import android.os.Handler;
import android.os.Message;

import com.draberex.runninghome.utils.DialogUtils;

class CreateActiveHandler extends Handler {
	final CreateActiveActivityNew activity;

	CreateActiveHandler(CreateActiveActivityNew activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 0) {
			if (activity.imagePaths != null) {
				activity.uploadActiveImages(activity.imagePaths, activity.activeId);
			} else {
				DialogUtils.isShowing = true;
				DialogUtils.isCancelable = true;
				activity.finish();
			}
		} else if (message.what == 1) {
			if (activity.imagePaths != null) {
				activity.uploadActiveImages(activity.imagePaths, activity.activeId);
			} else {
				DialogUtils.isShowing = true;
				DialogUtils.isCancelable = true;
				activity.finish();
			}
		}
	}
}
