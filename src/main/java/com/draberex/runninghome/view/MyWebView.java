/*
 * WebView with a thin progress bar overlaid at its top, plus zoom controls and wide-viewport
 * layout. The bar is a child placed with absolute coordinates, so onScrollChanged moves it by the
 * scroll offset to keep it at the visible top edge.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.draberex.runninghome.R;

/**
 * 功能：自定义WebView
 */
public class MyWebView extends WebView {
	private Context context;
	ProgressBar progressBar;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
	     progressBar=(ProgressBar) LayoutInflater.from(context).inflate(
				R.layout.progressbar, null);
		// Full width, 6 px tall, at the content origin; these AbsoluteLayout params are what
		// onScrollChanged later casts and edits.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 6, 0, 0));
		addView(progressBar);
		
		setWebChromeClient(new WebProgressClient(this));
		setWebViewClient(new WebErrorClient(this));
		//启用支持缩放的方法
		this.getSettings().setBuiltInZoomControls(true);
		this.getSettings().setUseWideViewPort(true);
	}
	//进度条随滚动位置移动
	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		AbsoluteLayout.LayoutParams lay = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // Moving the bar to the new scroll offset keeps it pinned to the top-left of the visible
        // area.
        lay.x = left;
        lay.y = top;
        progressBar.setLayoutParams(lay);
		super.onScrollChanged(left, top, oldLeft, oldTop);
	}
}
