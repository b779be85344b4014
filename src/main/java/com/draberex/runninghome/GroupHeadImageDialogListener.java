/*
 * Handles a choice from the group head-image dialog. Item 0 calls takePhoto with request code 1005
 * and item 1 calls pickImage with 1006. Any other index opens ShowBigImage with the head image's
 * full remote path.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;
import android.content.Intent;

import com.draberex.runninghome.emactivity.ShowBigImage;
import com.draberex.runninghome.tools.http.ServerApi;

class GroupHeadImageDialogListener implements DialogInterface.OnClickListener {
	final GroupInfoActivity activity;

	GroupHeadImageDialogListener(GroupInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			this.activity.takePhoto(1005);
		} else if (which == 1) {
			this.activity.pickImage(1006);
		} else {
			Intent intent = new Intent(this.activity, ShowBigImage.class);
			// headUrl is appended straight to ServerApi.uploadBaseUrl, so it must be a path
			// relative to that base.
			intent.putExtra("remotepath", ServerApi.uploadBaseUrl + this.activity.headUrl);
			this.activity.startActivity(intent);
		}
	}
}
