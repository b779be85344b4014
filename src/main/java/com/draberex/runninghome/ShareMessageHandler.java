package com.draberex.runninghome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShareMessageHandler extends Handler {
	final ShareMytrack activity;

	ShareMessageHandler(ShareMytrack paramShareMytrack) {
		this.activity = paramShareMytrack;
	}

	/**
	 * These codes must match their senders: 10, 11 and 13 come from ShareMytrackUploadTask, and 12 comes
	 * from ShareUploadCallback.
	 */
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 10:{
			Bundle paramhttp = paramMessage.getData();
			activity.pictureUrl = paramhttp.getString("shareurl");
			activity.picPath = paramhttp.getString("firstPicUrl");
			// 8 is View.GONE. With the share section hidden (entered from a chat), shareType is reset to -1 before sharing.
			if (this.activity.findViewById(R.id.share_mytrack).getVisibility() == 8) {
				this.activity.shareType = -1;
			}
			activity.shareByType(activity.pictureUrl);
			break;
		}
		case 11:{
			Bundle paramhttp = paramMessage.getData();
			String message = paramhttp.getString("message");
			Toast.makeText(activity.context, message, Toast.LENGTH_LONG)
					.show();
			break;
		}
		case 12:
			activity.fetchUserTracks();
			break;
		case 13:
			Toast.makeText(activity.context, "解析错误", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
