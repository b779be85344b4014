/*
 * When run, calls ShareMytrack's static mTencent member's method b with the activity, the saved
 * Bundle and the activity's qzoneListener.
 */
package com.draberex.runninghome;

import android.os.Bundle;

class ShareStateRunnable
  implements Runnable
{
	final ShareMytrack activity;
	private final Bundle savedState;

	ShareStateRunnable(ShareMytrack paramShareMytrack,
			Bundle paramBundle) {
		this.activity = paramShareMytrack;
		this.savedState = paramBundle;
	}

	public void run() {
		 ShareMytrack.mTencent.b(this.activity, this.savedState, 
		 this.activity.qzoneListener);
	}
}
