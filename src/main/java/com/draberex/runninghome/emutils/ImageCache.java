/*
 * Process-wide bitmap cache. One shared instance wraps an LruCache whose budget is in bytes,
 * because sizeOf counts each bitmap's byte size. Once the total passes an eighth of the maximum
 * heap, the least recently used bitmaps are dropped first.
 */
package com.draberex.runninghome.emutils;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Decoded chat and avatar images by local path, up to an eighth of the heap. */
public class ImageCache {
	private static final ImageCache instance = new ImageCache();
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static ImageCache getInstance() {
		return instance;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}
