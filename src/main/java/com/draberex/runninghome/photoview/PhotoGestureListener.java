/*
 * Handles taps on a photo through the attached PhotoViewAttacher. A double tap changes the zoom
 * around the tap point. A single tap closes the open image viewer screens and then passes the tap
 * to the attacher's photo or view tap listener.
 */
package com.draberex.runninghome.photoview;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.draberex.runninghome.ImagePagerActivityLocal;

public class PhotoGestureListener
	implements android.view.GestureDetector.OnDoubleTapListener {
		
	private PhotoViewAttacher	attacher;

	public PhotoGestureListener(PhotoViewAttacher attacher) {
		setAttacher(attacher);
	}

	public void setAttacher(PhotoViewAttacher newAttacher) {
		attacher = newAttacher;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (attacher == null)
			return false;

		try {
			float scale = attacher.getScale();
			float x = e.getX(), y = e.getY();
			// A scale below the maximum jumps to the maximum, and a scale at or above it returns
			// to the minimum, so repeated double taps alternate between the two.
			if (scale < attacher.getMaximumScale()) {
				attacher.setScale(attacher.getMaximumScale(), x, y, true);
			} else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
				attacher.setScale(attacher.getMaximumScale(), x, y, true);
			} else {
				attacher.setScale(attacher.getMinimumScale(), x, y, true);
			}
		} catch (ArrayIndexOutOfBoundsException e1) {
			// ignored
		}

		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		try {
			// Either static instance may be null; each exception is caught, so the second screen
			// is still tried and the tap still reaches the listeners.
			ViewPagerActivity.instance.finish();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			ImagePagerActivityLocal.instance.finish();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
        if (null != attacher) {
            android.widget.ImageView imageView = attacher.getImageView();

            if (null != attacher.getOnPhotoTapListener()) {

                // Find position within bounds
                RectF rect = attacher.getDisplayRect();
                if (null != rect) {
                    float x = e.getX(), y = e.getY();
                    if (rect.contains(x, y)) {
                        // Invoke callback
                        float xResult = (x - rect.left) / rect.width();
                        float yResult = (y - rect.top) / rect.height();
                        attacher.getOnPhotoTapListener().onPhotoTap(
                                imageView, xResult, yResult);
                        return true;
                    }
                }
            }

            // Reached only when the tap is outside the image or no photo listener is set; it gets
            // raw view coordinates and the method returns false.
            if (null != attacher.getOnViewTapListener()) {
            	
                attacher.getOnViewTapListener().onViewTap(imageView, e.getX(),
                        e.getY());
            	
            }
        }
		return false;
	}
}
