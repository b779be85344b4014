/*
 * Maps image urls and paths to files in one folder on external storage. The folder path is built,
 * and ensured through StoragePaths, on every call. The file name is the text after the last slash.
 * Example: a url ending in /a/b.jpg maps to image/b.jpg, and its thumbnail to image/thb.jpg.
 */
package com.draberex.runninghome.emutils;

import android.os.Environment;

import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.StoragePaths;

import java.io.File;

/**
 * Local files of downloaded images: a remote url is kept under its last path segment in the image
 * folder, and its thumbnail under "th" + that segment. The local paths are the ImageCache keys.
 */
public class ImageKeys {
	private static String imageDir() {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Runninghome"
				+ File.separator + "image";
		StoragePaths.ensureDir(dir);
		return dir;
	}

	private static String fileName(String url) {
		// With no slash, lastIndexOf returns -1 and the whole string becomes the name; a trailing
		// slash gives an empty name.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** The local file of an image url; "" when there is no url. */
	public static String getLocalPath(String url) {
		return StringUtils.isEmpty(url) ? "" : imageDir() + File.separator + fileName(url);
	}

	public static String toLocalPath(String url) {
		return getLocalPath(url);
	}

	/** The thumbnail file (and cache key) of an image path or url; "" when there is none. */
	public static String getThumbnailPath(String path) {
		return StringUtils.isEmpty(path) ? "" : imageDir() + File.separator + "th" + fileName(path);
	}

	public static String toKey(String path) {
		return getThumbnailPath(path);
	}
}
