package com.lidroid.xutils;

import android.content.Context;

/** Stand-in for xUtils 2 (com.lidroid.xutils, not served): BitmapUtils under its obfuscated name. */
public class a extends BitmapUtils {

	public a(Context context) {
		super(context);
	}
}
