/*
 * Turns touch gestures on an ImageView into its image matrix. Each touch goes to a tap detector
 * and to a scale/drag detector that calls back onDrag, onScale and onFling. Every change lands in
 * suppMatrix, checkMatrixBounds corrects it, and the product of base then supp is set on the view.
 * Flings run through a BaseScroller that run() polls once per posted step, and animated zooms step
 * through onAnimationUpdate. scrollEdge is rewritten by every bounds check and tells onDrag when
 * to let a parent pager take the gesture.
 */
package com.draberex.runninghome.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.draberex.runninghome.photoview.gestures.GestureDetector2;
import com.draberex.runninghome.photoview.gestures.GestureDetectorFactory;
import com.draberex.runninghome.photoview.gestures.OnGestureListener;
import com.draberex.runninghome.photoview.scroller.BaseScroller;

/**
 * Zoom, drag and fling for an ImageView through its image matrix: the base matrix fits the
 * drawable into the view, the supplementary one holds the user's zoom and pan. Runs one fling step
 * per post and one zoom step per animation frame.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener, Runnable,
		ValueAnimator.AnimatorUpdateListener {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	/**
	 * Records which horizontal edge the image touches: EDGE_BOTH when it fits the width, EDGE_NONE
	 * when it overhangs both sides.
	 */
	private static final int EDGE_NONE = 0, EDGE_LEFT = 1, EDGE_RIGHT = 2, EDGE_BOTH = 3;
	/**
	 * Scales are read from suppMatrix alone, so 1.0 means exactly the fitted size.
	 */
	private final float minScale = 1.0F, mediumScale = 1.75F, maxScale = 3.0F;
	private final ImageView imageView;
	private final GestureDetector2 scaleDragDetector;
	private final GestureDetector tapDetector;
	/**
	 * drawMatrix is scratch space rebuilt by getDrawMatrix, valid only until the next call.
	 */
	private final Matrix baseMatrix = new Matrix(), suppMatrix = new Matrix(), drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] values = new float[9];
	private PhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;
	private int scrollEdge = EDGE_BOTH;
	private BaseScroller scroller;
	private int flingX, flingY;
	private float zoomFocusX, zoomFocusY;

	/**
	 * Takes over the view's touch listener and forces the MATRIX scale type, since other scale
	 * types ignore setImageMatrix. PhotoGestureListener is registered in the double-tap slot,
	 * which also carries confirmed single taps.
	 */
	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		scaleDragDetector = GestureDetectorFactory.create(imageView.getContext(), this);
		tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
		tapDetector.setOnDoubleTapListener(new PhotoGestureListener(this));
	}

	public ImageView getImageView() {
		return imageView;
	}

	public float getMinimumScale() {
		return minScale;
	}

	public float getMediumScale() {
		return mediumScale;
	}

	public float getMaximumScale() {
		return maxScale;
	}

	/**
	 * Because only suppMatrix is read, the result is relative to the fit: 1.0 after update, 2.0 at
	 * twice the fitted size.
	 */
	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	public PhotoTapListener getOnPhotoTapListener() {
		return photoTapListener;
	}

	public void setOnPhotoTapListener(PhotoTapListener listener) {
		photoTapListener = listener;
	}

	public OnViewTapListener getOnViewTapListener() {
		return viewTapListener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	/**
	 * The drawable's bounds on screen, in view coordinates; null without a drawable.
	 */
	public RectF getDisplayRect() {
		// checkMatrixBounds runs first and may shift suppMatrix, so the rect reflects the
		// corrected position. The returned object is the shared displayRect field and is
		// overwritten by the next call.
		checkMatrixBounds();
		return getDisplayRect(getDrawMatrix());
	}

	/**
	 * The animated path runs for 200 ms from the current scale to the target. The immediate path
	 * replaces suppMatrix outright, dropping any pan, and the bounds check then places the image
	 * again.
	 */
	public void setScale(float scale, float focalX, float focalY, boolean animate) {
		if (animate) {
			zoomFocusX = focalX;
			zoomFocusY = focalY;
			ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
			animator.setDuration(200);
			animator.addUpdateListener(this);
			animator.start();
		} else {
			suppMatrix.setScale(scale, scale, focalX, focalY);
			checkAndDisplayMatrix();
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		// Each frame scales by the animated value divided by the current scale. Going from 1.0 to
		// 2.0, a frame at 1.5 applies 1.5/1.0 and the last frame applies 2.0/1.5, so the zoom ends
		// on the target.
		float delta = (Float) animator.getAnimatedValue() / getScale();
		suppMatrix.postScale(delta, delta, zoomFocusX, zoomFocusY);
		checkAndDisplayMatrix();
	}

	/**
	 * Fits the drawable into the view again and drops the user's zoom; called on a new drawable
	 * or size.
	 */
	void update() {
		// Only a drawable with a positive intrinsic size in a laid-out view gets the CENTER fit;
		// otherwise baseMatrix stays identity. For example, a 2000x1000 image in a 1000x1000 view
		// is scaled by 0.5 and moved 250 down.
		Drawable drawable = imageView.getDrawable();
		int viewWidth = imageView.getWidth(), viewHeight = imageView.getHeight();
		baseMatrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		suppMatrix.reset();
		checkAndDisplayMatrix();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = view.getParent();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a pager from taking the gesture until a drag reaches an edge (see onDrag).
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			if (scroller != null) {
				scroller.forceFinished(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A pinch that ends below the minimum springs back to it.
			if (getScale() < minScale) {
				RectF rect = getDisplayRect();
				setScale(minScale, rect.centerX(), rect.centerY(), true);
			}
			break;
		}
		// The tap detector sees every event and its result is saved first, so the OR cannot skip
		// it.
		boolean handled = tapDetector.onTouchEvent(event);
		return scaleDragDetector.onTouchEvent(event) || handled;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (scaleDragDetector.isInProgress()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
		// Dragging on past an edge hands the gesture back to the parent, so a pager turns the page.
		ViewParent parent = imageView.getParent();
		// Requires a 1-pixel drag away from the edge that is reached. With EDGE_LEFT, a drag to
		// the right (dx >= 1) releases the parent, and EDGE_BOTH always does.
		if (parent != null && (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dx >= 1F)
				|| (scrollEdge == EDGE_RIGHT && dx <= -1F))) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		// The scroller runs over the image's offset (-left, -top) within the room it has to move.
		int viewWidth = imageView.getWidth(), viewHeight = imageView.getHeight();
		flingX = Math.round(-rect.left);
		flingY = Math.round(-rect.top);
		// An axis with no room to move gets min = max = its current offset, so the scroller stays
		// put on it. An image 1500 wide in a 1000-wide view gets an x range of 0 to 500.
		int minX = flingX, maxX = flingX, minY = flingY, maxY = flingY;
		if (viewWidth < rect.width()) {
			minX = 0;
			maxX = Math.round(rect.width() - viewWidth);
		}
		if (viewHeight < rect.height()) {
			minY = 0;
			maxY = Math.round(rect.height() - viewHeight);
		}
		scroller = BaseScroller.getScroller(imageView.getContext());
		scroller.fling(flingX, flingY, (int) velocityX, (int) velocityY, minX, maxX, minY, maxY, 0, 0);
		imageView.post(this);
	}

	@Override
	public void run() {
		if (scroller != null && !scroller.isFinished() && scroller.computeScrollOffset()) {
			int x = scroller.getCurrX(), y = scroller.getCurrY();
			// The scroller tracks the offset (-left), so the matrix moves by the negative change:
			// a step from 100 to 130 shifts the image 30 pixels left.
			suppMatrix.postTranslate(flingX - x, flingY - y);
			checkAndDisplayMatrix();
			flingX = x;
			flingY = y;
			imageView.post(this);
		}
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		// The limit is tested before the step is applied, so zooming in stops only once the scale
		// has reached maxScale, while zooming out is never blocked here.
		if (getScale() < maxScale || scaleFactor < 1.0F) {
			suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	private RectF getDisplayRect(Matrix matrix) {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(displayRect);
		return displayRect;
	}

	private void checkAndDisplayMatrix() {
		checkMatrixBounds();
		imageView.setImageMatrix(getDrawMatrix());
	}

	/**
	 * An image smaller than the view is centred; a larger one leaves no gap at its sides.
	 */
	private void checkMatrixBounds() {
		RectF rect = getDisplayRect(getDrawMatrix());
		if (rect == null) {
			return;
		}
		int viewWidth = imageView.getWidth(), viewHeight = imageView.getHeight();
		float dx = 0, dy = 0;
		// A short image is centred vertically; one 500 tall in a 1000 view with top at 100 gets dy
		// = 250 - 100 = 150. A taller image is moved only to close a gap at its top or bottom.
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
			scrollEdge = EDGE_BOTH;
		} else if (rect.left > 0) {
			dx = -rect.left;
			scrollEdge = EDGE_LEFT;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
			scrollEdge = EDGE_RIGHT;
		} else {
			scrollEdge = EDGE_NONE;
		}
		suppMatrix.postTranslate(dx, dy);
	}
}
