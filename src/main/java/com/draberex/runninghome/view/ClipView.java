/*
 * Computes a crop rectangle from the view's size, clipRatio and customTopBarHeight, and paints it
 * over whatever lies beneath. onSizeChanged reruns computeClipRect and fires the callback on the
 * first sizing, and onDraw shades the four bands around the rectangle and outlines it. Set the
 * ratio and top bar height before the view is sized, or call computeClipRect again afterwards,
 * because the getters only return the last computed values.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Crop frame over a picture: dims all but the clip rectangle, which spans the width less a tenth
 * at each side, is clipRatio times as high as wide and is centred below the top bar. Calls back
 * once its size is first known.
 */
public class ClipView extends View {
	private final Paint maskPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private int customTopBarHeight;
	private double clipRatio = 1.0;
	private int clipWidth, clipHeight, clipLeftMargin, clipTopMargin;
	private OnActionListener callback;

	public ClipView(Context context) {
		super(context);
		// Partly transparent black, so the picture still shows faintly outside the clip.
		maskPaint.setColor(0xAA000000);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		// A 2 dp border, converted to pixels once.
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setCustomTopBarHeight(int customTopBarHeight) {
		this.customTopBarHeight = customTopBarHeight;
	}

	public int getCustomTopBarHeight() {
		return customTopBarHeight;
	}

	public void setClipRatio(double clipRatio) {
		this.clipRatio = clipRatio;
	}

	public void setCallback(OnActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Example: a 1080x1920 view with a 200 px top bar and ratio 1.0 gives a left margin of 108, a
	 * width and height of 864, and a top margin of 200 + (1920 - 200 - 864) / 2 = 628.
	 */
	public void computeClipRect() {
		clipLeftMargin = getWidth() / 10;
		clipWidth = getWidth() - 2 * clipLeftMargin;
		clipHeight = (int) (clipWidth * clipRatio);
		clipTopMargin = customTopBarHeight + (getHeight() - customTopBarHeight - clipHeight) / 2;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public int getClipLeftMargin() {
		return clipLeftMargin;
	}

	public int getClipTopMargin() {
		return clipTopMargin;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		computeClipRect();
		// An old size of 0x0 means this is the first layout, so the callback fires once; later
		// size changes only recompute the rectangle.
		if (callback != null && oldWidth == 0 && oldHeight == 0) {
			callback.onAction();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int right = clipLeftMargin + clipWidth, bottom = clipTopMargin + clipHeight;
		// Four rectangles cover the areas above, below, left and right of the clip and leave the
		// clip itself undimmed; the stroke then outlines it.
		canvas.drawRect(0, 0, getWidth(), clipTopMargin, maskPaint);
		canvas.drawRect(0, bottom, getWidth(), getHeight(), maskPaint);
		canvas.drawRect(0, clipTopMargin, clipLeftMargin, bottom, maskPaint);
		canvas.drawRect(right, clipTopMargin, getWidth(), bottom, maskPaint);
		canvas.drawRect(clipLeftMargin, clipTopMargin, right, bottom, borderPaint);
	}
}
