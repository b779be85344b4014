package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served): a picture to share, as JPEG bytes. */
public class ImageObject {

	public byte[] imageData;

	/** Sets the picture. */
	public void b(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		imageData = out.toByteArray();
	}
}
