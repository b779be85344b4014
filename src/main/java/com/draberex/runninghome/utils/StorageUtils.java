/*
 * True only when external storage is mounted with read and write access.
 */
package com.draberex.runninghome.utils;

import android.os.Environment;

public class StorageUtils {
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
