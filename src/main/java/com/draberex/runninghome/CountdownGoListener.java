/*
 * Runs when an animation ends. If the counter reads GO!, it opens the lock screen flagged as begun
 * with the activity's aid and closes the countdown. Otherwise it starts the fade animation on the
 * counter.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.animation.Animation;

class CountdownGoListener extends CountdownAnimationListener {
	final DjsActivity activity2;

	CountdownGoListener(DjsActivity activity, DjsActivity activity2) {
		super(activity);
		this.activity2 = activity2;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		if (activity2.countView.getText().toString().equals("GO!")) {
			Intent i = new Intent();
			i.setClass(activity2, LockScreenActivity.class);
			i.putExtra("isbegin", true);
			i.putExtra("aid", activity2.aid);
			activity2.startActivity(i);
			activity2.finish();
		} else {
			activity2.countView.startAnimation(activity2.fadeAnim);
		}
	}
}
