/*
 * Finds the picture in three steps: the shared ImageCache keyed by local path, then a decode of
 * the local file scaled to the screen size, then a download from the remote path. With none of
 * these it shows a placeholder. The download runs run() on a new thread and reports through
 * ShowBigImageDownloadCallback, while a progress dialog stays up. A static instance points at the
 * live screen between onCreate and onDestroy.
 */
package com.draberex.runninghome.emactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.ImageUtils;
import com.draberex.runninghome.R;
import com.draberex.runninghome.emutils.ImageCache;
import com.draberex.runninghome.emutils.ImageKeys;
import com.draberex.runninghome.utils.StringUtils;

import java.io.File;

/**
 * A picture full screen, zoomable. Extras: "remotepath" its url; "localpath" its local file, when
 * there is one (else the file ImageKeys gives for the url). A missing local file is downloaded
 * first, with the progress shown.
 */
public class ShowBigImage extends Activity implements Runnable {
	public static ShowBigImage instance;
	String localPath;
	ProgressDialog progressDialog;
	ImageView imageView;
	int placeholderResId = R.drawable.defaultimage;
	Bitmap bitmap;
	/**
	 * True only when a bitmap was found and shown during onCreate; it stays false while a download
	 * is pending and when the placeholder is shown.
	 */
	boolean imageLoaded;
	private String remotePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		instance = this;
		imageView = (ImageView) findViewById(R.id.image);
		findViewById(R.id.btn_close).setOnClickListener(new ShowBigImageCloseListener(this));
		remotePath = getIntent().getStringExtra("remotepath");
		localPath = getIntent().getStringExtra("localpath");
		// With no local path given, the file location is derived from the remote url, so repeated
		// views of the same url look for the same file.
		if (localPath == null) {
			localPath = ImageKeys.getLocalPath(remotePath);
		}
		bitmap = ImageCache.getInstance().get(localPath);
		// The file is decoded only on a cache miss, and is scaled to the display's width and
		// height in pixels so a large photo is not loaded at full size.
		if (bitmap == null && new File(localPath).exists()) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			bitmap = ImageUtils.decodeScaleImage(localPath, metrics.widthPixels, metrics.heightPixels);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageLoaded = true;
		} else if (!StringUtils.isEmpty(remotePath)) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("下载图片: 0%");
			progressDialog.show();
			// The thread runs this activity's run(), so the network work stays off the UI thread.
			new Thread(this).start();
		} else {
			// With neither a usable local file nor a remote path there is nothing to fetch, and
			// the default image is shown instead.
			imageView.setImageResource(placeholderResId);
		}
	}

	/** Downloads remotePath into localPath (on its own thread). */
	@Override
	public void run() {
		// Downloads remotePath into localPath through HttpFileManager, using the chat config's
		// storage url and app key; the result and the progress are reported to
		// ShowBigImageDownloadCallback.
		new HttpFileManager(this, EMChatConfig.getInstance().getStorageUrl()).downloadFile(remotePath, localPath,
				EMChatConfig.getInstance().APPKEY, null, new ShowBigImageDownloadCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only clears the static reference when it still points at this screen, so a newer
		// instance is not cleared by an older one's destroy.
		if (instance == this) {
			instance = null;
		}
	}
}
