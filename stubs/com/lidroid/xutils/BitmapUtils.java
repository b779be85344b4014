package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

/**
 * Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils, not served): shows a URL or file in a
 * view with default and failure images, handing the work on to the universal image loader.
 */
public class BitmapUtils {

	private int loadingImage, failedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

	public BitmapUtils(Context context) {
		this(context, null);
	}

	/** diskCachePath: where the loader keeps its files, if this is the first to start it. */
	public BitmapUtils(Context context, String diskCachePath) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context.getApplicationContext());
			if (diskCachePath != null) {
				config.diskCache(new UnlimitedDiskCache(new File(diskCachePath)));
			}
			loader.init(config.build());
		}
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	/** Default loading image. */
	public void a(int resId) {
		configDefaultLoadingImage(resId);
	}

	/** Default load-failed image. */
	public void b(int resId) {
		configDefaultLoadFailedImage(resId);
	}

	/** Bitmap config. */
	public void a(Bitmap.Config config) {
		configDefaultBitmapConfig(config);
	}

	/** Display. */
	public void a(ImageView view, String uri) {
		display(view, uri);
	}

	/** An ImageView shows the picture; another view gets it as its background. A path is a file. */
	public void display(final View view, String uri) {
		if (uri != null && uri.startsWith("/")) {
			uri = "file://" + uri;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
				.showImageForEmptyUri(failedImage).showImageOnFail(failedImage).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(bitmapConfig).build();
		if (view instanceof ImageView) {
			ImageLoader.getInstance().displayImage(uri, (ImageView) view, options);
			return;
		}
		if (loadingImage != 0) {
			view.setBackgroundResource(loadingImage);
		}
		ImageLoader.getInstance().loadImage(uri, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
				view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
			}

			@Override
			public void onLoadingFailed(String imageUri, View v, FailReason reason) {
				if (failedImage != 0) {
					view.setBackgroundResource(failedImage);
				}
			}
		});
	}

	/** Forgets this URL's picture in memory. */
	public void a(String uri) {
		MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
	}

	/** Forgets this URL's picture on disk. */
	public void b(String uri) {
		DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
	}

	public void clearCache() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
