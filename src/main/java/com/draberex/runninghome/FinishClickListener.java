/*
 * A click on whichever view this listener is set on closes the ShareMytrack activity it was built
 * with.
 */
package com.draberex.runninghome;

import android.view.View;

class FinishClickListener  implements View.OnClickListener{
	final ShareMytrack activity;

	FinishClickListener(ShareMytrack paramShareMytrack) {
		this.activity = paramShareMytrack;
	}

	public void onClick(View paramView) {
		this.activity.finish();
	}
}
