/*
 * Supplies MaskedImage with its mask: a bitmap that is transparent everywhere except an
 * anti-aliased filled oval spanning the whole view. Only the picture inside that oval is drawn.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Round avatar: the picture inside the oval that fills the view (a circle when square).
 */
public class CircularImage extends MaskedImage {
	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Bitmap createMask() {
		// ARGB_8888 keeps an alpha channel, so the pixels outside the oval stay fully transparent
		// and are the ones the DST_IN paint in MaskedImage cuts away.
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		new Canvas(mask).drawOval(new RectF(0, 0, getWidth(), getHeight()), paint);
		return mask;
	}
}
