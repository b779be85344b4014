/*
 * Share listener that only reacts to success: a completed share reloads the user's tracks through
 * the activity. Cancel and error are ignored without any message.
 */
package com.draberex.runninghome;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareSilentListener implements IUiListener{
    final ShareMytrack activity;
    ShareSilentListener(ShareMytrack paramShareMytrack) {
		this.activity = paramShareMytrack;
	}
	public void onCancel() {		
	}
	public void onComplete(Object paramObject) {
		 this.activity.fetchUserTracks();
	}
	public void onError(UiError paramUiError) {
	}
}
