/*
 * Only the XML constructor is passed through; all zoom behaviour belongs to the photoview parent.
 */
package com.draberex.runninghome.emwidget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable photoview.PhotoView under the name the space pager's layout gives it.
 */
public class PhotoView extends com.draberex.runninghome.photoview.PhotoView {
	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
