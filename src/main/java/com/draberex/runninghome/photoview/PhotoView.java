/*
 * An ImageView whose image matrix belongs to a PhotoViewAttacher created in the constructor. Every
 * change of drawable, resource or size calls update, so the picture is fitted again and any zoom
 * is reset.
 */
package com.draberex.runninghome.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that zooms (pinch, double tap), pans and flings through a PhotoViewAttacher.
 */
public class PhotoView extends ImageView {
	private final PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor sets an XML src before the attacher exists.
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		attacher.update();
	}

	/**
	 * Layout delivers the first real width and height here. Before that, update leaves the base
	 * matrix as identity because it skips fitting at zero size.
	 */
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		attacher.update();
	}
}
