/*
 * When run, passes the activity's activity field, the share bundle and the activity's
 * shareListener to b on the static ActiveShareActivity.tencentAuth.
 */
package com.draberex.runninghome;

import android.os.Bundle;

class ShareDataRunnable implements Runnable {

	final ActiveShareActivity activity;
	private final Bundle bundle;
	
	ShareDataRunnable(ActiveShareActivity activity,Bundle bundle){
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		ActiveShareActivity.tencentAuth.b(activity.activity, bundle,
				activity.shareListener);
	}

}
