/*
 * Draws a floating section title over the rows after they are drawn. The top row's headerText is
 * copied into a private TextView, measured to the list's width and drawn at the top. When the
 * second row shows its own header above the title's bottom, the title shifts up by the overlap.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draberex.runninghome.R;

/**
 * ListView whose rows carry a section header (headerText, shown on a section's first row): the
 * header of the top row stays pinned at the top, and the next section's header pushes it up.
 */
public class TitledListView extends ListView {
	private final TextView title;

	public TitledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		title = new TextView(context);
		title.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		title.setPadding(padding, padding / 2, padding, padding / 2);
		title.setSingleLine();
		title.setTextColor(0xFF333333);
		title.setBackgroundColor(0xFFEEEEEE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View first = getChildAt(0);
		TextView header = first == null ? null : (TextView) first.findViewById(R.id.headerText);
		// Rows without a headerText view, or with an empty one, leave no pinned title.
		if (header == null || header.length() == 0) {
			return;
		}
		title.setText(header.getText());
		// The title is never added as a child, so it is measured and laid out by hand on every
		// draw.
		title.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		title.layout(0, 0, getWidth(), title.getMeasuredHeight());
		int offset = 0;
		View second = getChildAt(1);
		View nextHeader = second == null ? null : second.findViewById(R.id.headerText);
		if (nextHeader != null && nextHeader.getVisibility() == View.VISIBLE && second.getTop() < title.getHeight()) {
			// Example: a 60 px title and a second row whose top is at 40 give an offset of -20,
			// drawing the title 20 px higher.
			offset = second.getTop() - title.getHeight();
		}
		canvas.save();
		canvas.translate(0, offset);
		title.draw(canvas);
		canvas.restore();
	}
}
