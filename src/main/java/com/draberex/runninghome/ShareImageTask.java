/*
 * Downloads an image on a worker thread. Back on the UI thread it saves the image as sharepic.jpg
 * under the tracks directory, adds it to the media store, and opens ShareToSinaweibo with the
 * description text, the local path and the share URL. Pass the image URL as the first execute
 * parameter; the share screen is started for a result with request code 10000.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.draberex.runninghome.utils.BitmapSaver;
import com.draberex.runninghome.utils.track.StoragePaths;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

class ShareImageTask extends AsyncTask {

	final ActiveShareActivity activity;
	
	ShareImageTask(ActiveShareActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Any exception, such as a malformed URL or a failed connection, is printed, and null is
	 * returned.
	 */
	protected Bitmap downloadBitmap(String... urls){
		Bitmap bitmap = null;
		String urlString = urls[0];
		URL url;
		try {
			url = new URL(urlString);
			InputStream is = url.openStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();		
		}
		return bitmap;	
	}
	
	protected void shareBitmap(Bitmap bitmap){
		// The path is fixed, so each share overwrites the file from the one before. hasLocalImage
		// records whether BitmapSaver reported success; on failure a retry toast appears instead
		// of the share screen.
		activity.localImagePath = StoragePaths.getTracksDir() + File.separator + "sharepic" +".jpg";
		activity.hasLocalImage = BitmapSaver.save(ActiveShareActivity.instance, bitmap, activity.localImagePath, "", "");
		if(activity.hasLocalImage)
		{
			MediaStore.Images.Media.insertImage(
					ActiveShareActivity.instance.getContentResolver(), bitmap, "", "");
			Intent mIntent = new Intent(activity, ShareToSinaweibo.class);
			mIntent.putExtra("content", activity.descriptionEdit.getText().toString());
			mIntent.putExtra("picpathlocal", activity.localImagePath);
			mIntent.putExtra("shareurl", activity.shareUrl);
			mIntent.putExtra(ShareToSinaweibo.shareTypeKey,ShareToSinaweibo.shareTypeDefault);
			activity.startActivityForResult(mIntent, 10000);
		}
		else
		{
			Toast.makeText(activity, "获取分享内容失败，请重新尝试", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
		return downloadBitmap((String[])arg0);
	}

	@Override
	protected void onPostExecute(Object result) {
		shareBitmap((Bitmap) result);
	}
	
}
