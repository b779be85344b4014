/*
 * Full-screen pager for the image URLs passed in the intent. It starts at a given index and keeps
 * that position across recreation. It publishes itself in the static instance field so the
 * single-tap handler can finish it. showSaveOptions builds the full address of the current image
 * and a timestamped file name, then offers a save or cancel choice.
 */
package com.draberex.runninghome.photoview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.draberex.runninghome.R;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.HackyViewPager;
import com.draberex.runninghome.utils.track.StoragePaths;

import java.io.File;
import java.util.List;

public class ViewPagerActivity extends Activity {

	private ViewPager		viewPager;

	List<String>			imageUrls;

	com.nostra13.universalimageloader.core.ImageLoader	imageLoader;

	ImageView				imageView;

	public static ViewPagerActivity	instance	= null;

	com.nostra13.universalimageloader.core.DisplayImageOptions				options;

	String					currentImagePath	= "";

	Dialog					dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Must precede setContentView, because requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.imageviewpager_layout);

		dialog = new Dialog(this, R.style.my_dialog);

		viewPager = (HackyViewPager) findViewById(R.id.view_pager2);
		imageView = (ImageView) findViewById(R.id.zoom_image_view2);
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		instance = this;

		// showSaveOptions indexes this list by the current page, so it must not be null or empty.
		imageUrls = getIntent().getStringArrayListExtra("imagelist");
		int fromFile = getIntent().getIntExtra("index", 0);

		if (savedInstanceState != null) {
			// On recreation, the page saved by onSaveInstanceState wins over the intent's index.
			fromFile = savedInstanceState.getInt("STATE_POSITION");
		}

		// Images are cached on disk, decoded as RGB_565 (two bytes per pixel instead of four) and
		// faded in over 300 ms.
		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.defaultimage)
			.showImageOnFail(R.drawable.defaultimage)
			.resetViewBeforeLoading(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
			.build();

		viewPager.setAdapter(new ImagePagerAdapter(this));
		viewPager.setCurrentItem(fromFile);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}

	/**
	 * Fills the given dialog with the loading layout, makes it cancelable and shows it, swallowing
	 * any exception.
	 */
	final void showDialog(Dialog dlg) {
		try {
			if (dlg.getContext() != null) {
				View contentView = View.inflate(dlg.getContext(),
						R.layout.activity_loading, null);
				dlg.setContentView(contentView);
				dlg.setCancelable(true);
				dlg.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void showSaveOptions() {

		int index = viewPager.getCurrentItem();
		currentImagePath = "";
		// Entries already containing the upload base URL are used as they are; any other entry is
		// treated as relative, so a.jpg becomes the base URL followed by a.jpg.
		if (imageUrls.get(index).contains(ServerApi.uploadBaseUrl)) {
			currentImagePath = imageUrls.get(index);
		} else {
			currentImagePath = new StringBuilder(ServerApi.uploadBaseUrl)
					.append(imageUrls.get(index)).toString();
		}

		String savePath = new StringBuilder(String.valueOf(StoragePaths.getTracksDir()))
				.append(File.separator).toString();

		//保存图片
		String fileName = new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".jpg").toString();

		final String[] items = new String[] { "保存", "取消" };
		// This local dialog hides the dialog field; the item listener receives the directory and
		// file name worked out above.
		AlertDialog dialog = new AlertDialog.Builder(instance)
				.setItems(items, new SaveImageListener(this, savePath, fileName))
				.create();
		Window window = dialog.getWindow();

		window.setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

}
