/*
 * Prepares a picture for upload. copy puts a picked file into the app's folder, prepareBitmap
 * shrinks it, and save writes a bitmap as a JPEG. save and copy create their folders first. On
 * failure they print the stack trace and return false or null, and both close their streams in
 * finally.
 */
package com.draberex.runninghome.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {
	/** Longest side, in px, of a picture that is saved for upload. */
	private static final int MAX_SIDE = 800;

	/**
	 * Writes the bitmap as a JPEG to path, making its folder first. dir and name, when given, are
	 * that folder and the file name. Returns whether the file was written (not for a null bitmap, as a
	 * failed download gives).
	 */
	public static boolean save(Context context, Bitmap bitmap, String path, String dir, String name) {
		File file = new File(path);
		// With no dir given, the folder is the path's parent; a bare file name has no parent,
		// hence the null check, and mkdirs does nothing for a folder that already exists.
		File folder = StringUtils.isEmpty(dir) ? file.getParentFile() : new File(dir);
		if (folder != null)
			folder.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The file is opened, and so created or emptied, before the bitmap is checked;
			// compress at quality 90 returns whether the write succeeded.
			return bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * Copies the file at src into dir under a new name, so that a picked gallery photo can be turned
	 * upright and rewritten without touching the user's own file. Returns the copy's path, or null.
	 */
	public static String copy(String src, String dir) {
		new File(dir).mkdirs();
		// The copy is named by the current time in milliseconds with .jpg, whatever type the
		// source file has.
		File dest = new File(dir, System.currentTimeMillis() + ".jpg");
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buf = new byte[8192];
			// Reads 8192-byte chunks until read returns -1.
			for (int n; (n = in.read(buf)) != -1;)
				out.write(buf, 0, n);
			return dest.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}

	/** Scales the bitmap down so that its longest side is at most MAX_SIDE. */
	public static Bitmap prepareBitmap(Bitmap bitmap) {
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// A picture already within MAX_SIDE comes back as the same object, not scaled.
		if (side <= MAX_SIDE)
			return bitmap;
		// Example: 1600x1200 gives scale 0.5 and 800x600; 1000x333 gives 0.8 and 800x266, since
		// 266.4 rounds down.
		float scale = (float) MAX_SIDE / side;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}
}
