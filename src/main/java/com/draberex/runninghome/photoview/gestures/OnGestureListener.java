package com.draberex.runninghome.photoview.gestures;

public interface OnGestureListener {

	public void onDrag(float dx, float dy);

	/**
	 * Velocities arrive negated relative to the finger's movement.
	 */
	public void onFling(float startX, float startY, float velocityX, float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);
}
