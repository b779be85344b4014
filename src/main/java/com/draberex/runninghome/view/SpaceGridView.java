/*
 * Replaces the grid's height spec with an effectively unbounded AT_MOST one. The grid then
 * measures and reports all its rows at full height instead of scrolling inside a scrolling parent.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that shows all its rows at full height, for grids inside a ScrollView.
 */
public class SpaceGridView extends GridView {
	public SpaceGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by 2 to leave MeasureSpec's two mode bits free.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
