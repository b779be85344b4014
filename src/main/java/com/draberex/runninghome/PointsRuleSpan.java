/*
 * A clickable text span that opens the points rule screen when tapped. It is drawn in the blue
 * colour resource without an underline.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class PointsRuleSpan extends ClickableSpan {
	final CreateActiveActivityNew activity;

	PointsRuleSpan(CreateActiveActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		Intent pointsRuleActivity = new Intent(activity, PointsRuleActivity.class);
		activity.startActivity(pointsRuleActivity);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The super call applies the default link style first, and the two lines below then
		// override its colour and underline.
		super.updateDrawState(ds);
		ds.setColor(activity.getResources().getColor(R.color.blue));
		ds.setUnderlineText(false);
	}

}
