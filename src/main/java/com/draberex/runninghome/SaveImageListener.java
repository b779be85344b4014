/*
 * Saves an image once the image loader has finished loading it. The bitmap is written to
 * path+fileName through BitmapSaver and then added to the system image media store. A long toast
 * reports success, failure or a still-missing bitmap. The start and failure events do nothing.
 */
package com.draberex.runninghome;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.draberex.runninghome.utils.BitmapSaver;

class SaveImageListener extends SimpleImageLoadingListener {
	final SpaceImagePagerActivity activity;
	
	private final String path;
	private final String fileName;
	
	SaveImageListener(SpaceImagePagerActivity adapty,String path,String fileName){
		activity = adapty;
		
		
		this.path = path;
		this.fileName = fileName;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap gets the "try again later" toast and nothing is written.
		if (loadedImage != null){
			// path is joined directly to fileName, so path needs its own trailing separator;
			// otherwise the name merges into the last directory name.
			if(BitmapSaver.save(activity.instance, loadedImage, path+fileName, path, fileName))
			{
				Toast.makeText(activity.context, "保存成功！路径为:"+path, Toast.LENGTH_LONG).show();
				// Runs only after a successful save and uses an empty title and description.
				MediaStore.Images.Media.insertImage(activity.instance.getContentResolver(), loadedImage, "", "");
			
		} else {
			Toast.makeText(activity.context, "保存失败,请稍后重试", Toast.LENGTH_LONG).show();
		}
		} else {
			Toast.makeText(activity.context, "图片加载中，请稍后重试", Toast.LENGTH_LONG).show();
		}
	}
}
