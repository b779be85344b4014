/*
 * Ties the image loader's callbacks for the pager adapter to its activity's progress dialog.
 * Starting a load shows owner.activity.dialog, and completion or failure dismisses it. A failure
 * also shows a short toast that depends on the failure type.
 */
package com.draberex.runninghome.photoview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.draberex.runninghome.utils.DialogUtils;

class ImageLoadListener implements ImageLoadingListener {
	/**
	 * Adapter whose activity holds the dialog these callbacks show and dismiss.
	 */
	final ImagePagerAdapter owner;
	ImageLoadListener(ImagePagerAdapter owner)
	{
		this.owner=owner;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		owner.activity.showDialog(owner.activity.dialog);
		
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		DialogUtils.dismissDialog(owner.activity.dialog);
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
	{
		String msg=null;
		// Each FailReason type gets its own toast text. The toast takes ViewPagerActivity.instance
		// as its context, not the owner's activity.
		switch(arg2.getType())
		{
		case IO_ERROR:
			msg="文件I/O错误";
			break;
		case DECODING_ERROR:
			msg="解码错误";
			break;
		case NETWORK_DENIED:
			msg="网络延迟";
			break;
		case OUT_OF_MEMORY:
			msg="内存不足";
			break;
		case UNKNOWN:
			msg="未知的错误";
			break;
		}
		Toast.makeText(ViewPagerActivity.instance, msg, Toast.LENGTH_SHORT).show();
		 DialogUtils.dismissDialog(owner.activity.dialog);
	};

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		
	}

}
