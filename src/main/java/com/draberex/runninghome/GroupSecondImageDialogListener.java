/*
 * Handles a choice from the group background-image dialog. Item 0 calls takePhoto with request
 * code 1007 and item 1 calls pickImage with 1008. Any other index opens ShowBigImage with
 * uploadBaseUrl followed by bgUrl as the remote path.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;
import android.content.Intent;

import com.draberex.runninghome.emactivity.ShowBigImage;
import com.draberex.runninghome.tools.http.ServerApi;

class GroupSecondImageDialogListener implements DialogInterface.OnClickListener {
	final GroupInfoActivity activity;

	GroupSecondImageDialogListener(GroupInfoActivity groupInfoActivity) {
		this.activity = groupInfoActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0)
			this.activity.takePhoto(1007);
		else if (which == 1) {
			this.activity.pickImage(1008);
		} else {
			Intent intent = new Intent(this.activity, ShowBigImage.class);
			// bgUrl must be relative to ServerApi.uploadBaseUrl, since the two are simply joined.
			intent.putExtra("remotepath", ServerApi.uploadBaseUrl + this.activity.bgUrl);
			this.activity.startActivity(intent);
		}
	}
}
