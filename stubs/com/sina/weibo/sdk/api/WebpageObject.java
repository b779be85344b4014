package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served): a web page to share; a url, c id, d title, e description, g default text. */
public class WebpageObject {

	public String a;
	public String c;
	public String d;
	public String e;
	public String g;
	public byte[] thumbData;

	/** Sets the thumbnail. */
	public void a(Bitmap thumb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}
}
