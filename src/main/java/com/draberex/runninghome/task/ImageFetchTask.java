/*
 * Works as an AsyncTask. doInBackground reads its arguments by position into fields and picks a
 * file to decode off the main thread. onPostExecute then runs on the main thread: it shows the
 * result, caches it under key and makes the row clickable. onPostExecute reads the fields that
 * doInBackground set, so the two must run in that order. A null bitmap leaves the row as it was.
 */
package com.draberex.runninghome.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.ImageUtils;
import com.draberex.runninghome.ChatActivity;
import com.draberex.runninghome.emadapter.LocalImageClickListener;
import com.draberex.runninghome.emadapter.MessageAdapter;
import com.draberex.runninghome.emutils.ImageCache;

import java.io.File;

/**
 * Loads a picture message into its row and into ImageCache: from the thumbnail file (the cache
 * key) when there is one, else from the picture itself (the given local file, else the one the
 * message holds). Arguments: key, local file, remote url, ChatType, ImageView, Activity, EMMessage.
 */
public class ImageFetchTask extends AsyncTask<Object, Void, Bitmap> {
	private String key;
	private String localFile;
	private String remote;
	private ImageView imageView;
	private Activity activity;
	private EMMessage message;

	@Override
	protected Bitmap doInBackground(Object... args) {
		key = (String) args[0];
		localFile = (String) args[1];
		remote = (String) args[2];
		imageView = (ImageView) args[4];
		activity = (Activity) args[5];
		message = (EMMessage) args[6];
		// A null or missing local file falls back to the path held in the message body, which may
		// itself be null.
		if (localFile == null || !new File(localFile).exists()) {
			localFile = ((FileMessageBody) message.getBody()).getLocalUrl();
		}
		// The key file wins when it exists; otherwise localFile is decoded, and a null path gives
		// a null bitmap instead of an exception.
		String path = new File(key).exists() ? key : localFile;
		return path == null ? null : ImageUtils.decodeScaleImage(path, 160, 160);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			ImageCache.getInstance().put(key, bitmap);
			imageView.setClickable(true);
			// The listener gets localFile after the fallback above and the adapter of the
			// ChatActivity's message list; activity must be a ChatActivity or this cast throws.
			imageView.setOnClickListener(new LocalImageClickListener(
					(MessageAdapter) ((ChatActivity) activity).getMessageList().getAdapter(), localFile, message, remote));
		}
	}
}
