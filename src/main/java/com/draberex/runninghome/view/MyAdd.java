/*
 * Builds a horizontal stepper from three children in a row: a minus button, the count text and a
 * plus button. Both click listeners are handed this view, so they can reach its package-visible
 * count, countText and valueChangeListener fields.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A count with "-" and "+" buttons: it starts at 1 and does not go below 1; each tap reports the
 * shown count to the ValueChangeListener.
 */
public class MyAdd extends LinearLayout {
	int count = 1;
	TextView countText;
	ValueChangeListener valueChangeListener;

	public MyAdd(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		Button decrease = new Button(context);
		decrease.setText("-");
		decrease.setOnClickListener(new DecreaseClickListener(this));
		countText = new TextView(context);
		countText.setGravity(Gravity.CENTER);
		// Keeps the text at least two ems wide, so the row does not shrink around a one-digit
		// count.
		countText.setMinEms(2);
		// Shows the starting value before any tap.
		countText.setText(String.valueOf(count));
		Button increase = new Button(context);
		increase.setText("+");
		increase.setOnClickListener(new IncreaseClickListener(this));
		addView(decrease);
		addView(countText);
		addView(increase);
	}

	public void setValueChangeListener(ValueChangeListener valueChangeListener) {
		this.valueChangeListener = valueChangeListener;
	}
}
