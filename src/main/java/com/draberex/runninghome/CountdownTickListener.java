/*
 * Steps the countdown each time an animation ends. A number above 1 is decremented, saved in count
 * and shown; 1 is replaced by GO!. Both cases start the scale-out animation again, giving 3, 2, 1,
 * GO!.
 */
package com.draberex.runninghome;

import android.view.animation.Animation;

class CountdownTickListener extends CountdownAnimationListener {
	final DjsActivity activity3;

	CountdownTickListener(DjsActivity activity, DjsActivity activity3) {
		super(activity);
		this.activity3 = activity3;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		String content = activity3.countView.getText().toString();
		if (!content.equals("GO!")) {
			// Any text other than GO! must be numeric, or parseInt throws NumberFormatException.
			int count = Integer.parseInt(content);
			if (count == 1) {
				activity3.countView.setText("GO!");
				activity3.countView.startAnimation(activity3.scaleOutAnim);
			} else {
				activity3.count = --count;
				activity3.countView.setText(String.valueOf(count));
				activity3.countView.startAnimation(activity3.scaleOutAnim);
			}
		}
	}
}
