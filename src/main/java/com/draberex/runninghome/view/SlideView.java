/*
 * Draws a rounded bar with a centred hint and a round knob, and moves the knob by touch. The
 * knob's travel, slideOffset, runs from 0 to the width minus the height. On release, a
 * ValueAnimator carries the knob to the end or back with AlphaUpdateListener, and
 * SlideAnimatorListener is added only when the slide counts as done. The sweeping band is a
 * LinearGradient shader on hintPaint. Its package-visible shaderMatrix, shaderOffset and
 * maxShaderOffset fields are for SlideHandler, which gets message 1 when the view is sized or
 * attached and loses it on detach.
 */
package com.draberex.runninghome.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.draberex.runninghome.R;

/**
 * "Slide to unlock" bar: a knob dragged to the right end finishes the slide (FinishListener);
 * let go short of two thirds, it runs back. A bright band sweeps over the hint text meanwhile,
 * and the hint fades as the knob moves.
 */
public class SlideView extends View {
	float slideOffset;
	float density;
	final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	FinishListener finishListener;
	final Matrix shaderMatrix = new Matrix();
	Shader shader;
	int shaderOffset;
	int maxShaderOffset;
	final Handler animationHandler = new SlideHandler(this);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF barRect = new RectF();
	private final String hint;
	private float downX;
	private boolean dragging;

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		hint = context.getString(R.string.slider_text);
		hintPaint.setTextSize(18 * density);
		hintPaint.setTextAlign(Paint.Align.CENTER);
		barPaint.setColor(0x66000000);
		knobPaint.setColor(Color.WHITE);
	}

	public void setSlideListener(FinishListener listener) {
		finishListener = listener;
	}

	/**
	 * Puts the knob back at the start and shows the hint fully again.
	 */
	public void reset() {
		slideOffset = 0;
		hintPaint.setAlpha(255);
		invalidate();
	}

	/**
	 * The knob is a circle as wide as the bar is tall, so it travels the width less one height.
	 * Example: a 600x100 bar gives 500.
	 */
	private float maxSlideOffset() {
		return getWidth() - getHeight();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// The band is a third of the width; SlideHandler moves it from off the left edge to past the right.
		shader = new LinearGradient(-width / 3F, 0, 0, 0, new int[] { 0xFF999999, Color.WHITE, 0xFF999999 }, null,
				Shader.TileMode.CLAMP);
		hintPaint.setShader(shader);
		// Width plus a third: a 600 px view gives 800.
		maxShaderOffset = width + width / 3;
		// The check stops a resize from queueing a second message 1 while one is already pending.
		if (!animationHandler.hasMessages(1)) {
			animationHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The sweep runs while the bar is shown, from its first size on.
		if (shader != null) {
			animationHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing message 1 stops the sweep while the view is off the window.
		animationHandler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 2F;
		barRect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(barRect, radius, radius, barPaint);
		// The baseline sits at the centre less half of descent plus ascent, which centres the text
		// vertically.
		canvas.drawText(hint, getWidth() / 2F, radius - (hintPaint.descent() + hintPaint.ascent()) / 2, hintPaint);
		// The knob's radius is 2 dp less than half the height, leaving a rim of bar around it, and
		// its centre moves right by slideOffset.
		canvas.drawCircle(radius + slideOffset, radius, radius - 2 * density, knobPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a press on the knob starts a slide.
			dragging = event.getX() <= slideOffset + getHeight();
			// downX holds the finger's position relative to the knob, so the knob does not jump to
			// the finger.
			downX = event.getX() - slideOffset;
			return dragging;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				slideOffset = Math.max(0, Math.min(maxSlideOffset(), event.getX() - downX));
				// Example: at density 2, an offset of 60 gives alpha 255 - 90 = 165, and the hint
				// is gone by 170 px.
				hintPaint.setAlpha(Math.max(0, (int) (255.0F - slideOffset * 3.0F / density)));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Example: on a 500 px track, the slide counts only beyond about 333 px.
				boolean done = slideOffset > maxSlideOffset() * 2 / 3;
				ValueAnimator animator = ValueAnimator.ofFloat(slideOffset, done ? maxSlideOffset() : 0);
				animator.setDuration(200);
				animator.addUpdateListener(new AlphaUpdateListener(this));
				if (done) {
					animator.addListener(new SlideAnimatorListener(this));
				}
				animator.start();
			}
			return true;
		}
		// Other actions get the default handling.
		return super.onTouchEvent(event);
	}
}
