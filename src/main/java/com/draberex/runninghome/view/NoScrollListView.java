/*
 * ListView that measures tall enough to show every row, leaving scrolling to an outer container.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 功能：无滚动的ListView
 */
public class NoScrollListView extends ListView {

   public NoScrollListView(Context context, AttributeSet attrs) {
      super(context, attrs);
  }
  public NoScrollListView(Context context){
      super(context);
  }
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//MeasureSpec.AT_MOST 是用于想要指定一个最大值的时候
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
