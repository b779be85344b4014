/*
 * Supplies the mask for MaskedImage: a bitmap the size of the view holding an anti-aliased, opaque
 * rounded rectangle with a 6 px corner radius, transparent outside it. The view must already have
 * nonzero width and height, because Bitmap.createBitmap rejects zero sizes.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundImage extends MaskedImage {
	public RoundImage(Context context) {
		super(context);
	}

	public RoundImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask() {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		RectF rRect = new RectF(0,0,getWidth() , getHeight());
		//画布画出一个圆角矩形
		canvas.drawRoundRect(rRect, 6, 6, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		return mask;
	}
}
