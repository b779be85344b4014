/*
 * Share outcome listener for the activity. Cancel and error each show a long toast with a string
 * resource. Completion reloads the user's tracks through fetchUserTracks.
 */
package com.draberex.runninghome;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 *         根据返回信息进行弹窗提醒
 * 
 */
class ShareToastListener  implements IUiListener {
    final ShareMytrack activity;

	ShareToastListener(ShareMytrack paramShareMytrack) {
		this.activity = paramShareMytrack;
	}

	public void onCancel() {
		Toast.makeText(this.activity.context, activity.getString(R.string.share_cancel), Toast.LENGTH_LONG).show();
	}

	public void onComplete(Object paramObject) {
		this.activity.fetchUserTracks();
	}

	public void onError(UiError paramUiError) {
		Toast.makeText(activity.context, activity.getString(R.string.share_error), Toast.LENGTH_LONG).show();
	}
}
