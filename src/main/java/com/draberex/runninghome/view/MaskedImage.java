/*
 * Draws the ImageView's picture through an alpha mask from createMask. onDraw renders the picture
 * into an offscreen layer, then draws the cached mask over it with a DST_IN paint, so only picture
 * pixels under opaque mask pixels survive when the layer is merged back.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture only where the subclass's mask is opaque.
 */
public abstract class MaskedImage extends ImageView {
	private final Paint maskPaint = new Paint();
	private Bitmap mask;

	public MaskedImage(Context context) {
		super(context);
		init();
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// DST_IN keeps the destination, the picture, scaled by the mask's alpha and drops the
		// mask's colour. Filtering is off because the mask is drawn unscaled at 0,0.
		maskPaint.setFilterBitmap(false);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	/**
	 * A bitmap of the view's size; its alpha decides which pixels of the picture stay.
	 */
	public abstract Bitmap createMask();

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn without a picture or before the view has a size; a zero-sized mask
		// bitmap could not be created.
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The mask is made again only when the view's size changes.
		if (mask == null || mask.getWidth() != getWidth() || mask.getHeight() != getHeight()) {
			mask = createMask();
		}
		// The picture goes into its own layer, and the mask then keeps the covered pixels only.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		canvas.drawBitmap(mask, 0, 0, maskPaint);
		// restoreToCount merges the masked layer onto the canvas.
		canvas.restoreToCount(layer);
	}
}
