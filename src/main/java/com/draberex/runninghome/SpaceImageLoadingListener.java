/*
 * Ties one pager page's spinner to its image load. The spinner shows when loading starts and hides
 * when loading completes or fails. A failure also shows a short toast naming the failure type,
 * with the adapter's activity as the context.
 */
package com.draberex.runninghome;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SpaceImageLoadingListener extends SimpleImageLoadingListener {
	private final ProgressBar progressBar;
	final SpaceImagePagerAdapter adapter;
	SpaceImageLoadingListener(SpaceImagePagerAdapter adapty,ProgressBar progressBar) {
		adapter = adapty;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String message = null;
		// Each of the five listed FailReason types gets its own text; any other type leaves
		// message null when the toast is built.
		switch (failReason.getType()) {
			case IO_ERROR:
				message = "文件I/O错误";
				break;
			case DECODING_ERROR:
				message = "解码错误";
				break;
			case NETWORK_DENIED:
				message = "网络延迟";
				break;
			case OUT_OF_MEMORY:
				message = "内存不足";
				break;
			case UNKNOWN:
				message = "未知的错误";
				break;
		}
		Toast.makeText(adapter.activity, message, Toast.LENGTH_SHORT).show();

		// Hidden after the toast so a failed page does not keep spinning.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}
}
