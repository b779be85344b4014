/*
 * When the thumbnail file is missing, downloads it to the key path on a background thread, then
 * decodes that file. On the main thread it shows the picture, caches it under key and sets the
 * row's click listener. onPostExecute reads the fields that doInBackground set. A failed download
 * deletes the partial file and returns null, so the next task for this row starts the download
 * again.
 */
package com.draberex.runninghome.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;
import com.draberex.runninghome.emadapter.ImageClickListener;
import com.draberex.runninghome.emadapter.MessageAdapter;
import com.draberex.runninghome.emutils.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Loads a video message's picture into its row and into ImageCache. Arguments: the local
 * thumbnail file (also the cache key), its remote url (fetched when the file is missing), the
 * ImageView, the Activity, the EMMessage and the MessageAdapter.
 */
public class ThumbnailLoadTask extends AsyncTask<Object, Void, Bitmap> {
	private String key;
	private ImageView imageView;
	private EMMessage message;
	private MessageAdapter adapter;

	@Override
	protected Bitmap doInBackground(Object... args) {
		key = (String) args[0];
		String remote = (String) args[1];
		imageView = (ImageView) args[2];
		message = (EMMessage) args[4];
		adapter = (MessageAdapter) args[5];
		File file = new File(key);
		// With no remote url, a missing file is still handed to the decoder below.
		if (!file.exists() && remote != null) {
			try {
				InputStream in = new URL(remote).openStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int n;
				// Copies in 8192-byte chunks until read reports the end of the stream.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
			} catch (Exception e) {
				file.delete();
				return null;
			}
		}
		// Runs whether or not a download happened, so a thumbnail already on disk needs no network
		// at all.
		return ImageUtils.decodeScaleImage(key, 160, 160);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			ImageCache.getInstance().put(key, bitmap);
			imageView.setClickable(true);
			imageView.setOnClickListener(new ImageClickListener(adapter, message));
		}
	}
}
