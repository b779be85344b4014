package com.easemob.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Stand-in for the chat SDK and its server (com.easemob): scaled image decoding. */
public class ImageUtils {
	/** Decodes the file, sampled down to about the given size; null when it is no image. */
	public static Bitmap decodeScaleImage(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
