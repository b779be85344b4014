/*
 * ListView that turns off over-scrolling at edges.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 功能：自定义ListView
 */
public class MyListView extends ListView {
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The SDK version string is parsed; setOverScrollMode exists from API level 9, so older
		// devices skip it.
		if(Integer.parseInt(Build.VERSION.SDK) >= 9){
			this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
	}
}
