/*
 * A Runnable that scrolls the given ScrollView to the fixed offset (10, 10) at whatever time it is
 * run.
 */
package com.draberex.runninghome;

import android.widget.ScrollView;

class ScrollToTopRunnable implements Runnable{
	final ShareMytrack activity;
	private final ScrollView scrollView;

	ScrollToTopRunnable(ShareMytrack paramShareMytrack,
			ScrollView paramScrollView) {
		this.activity = paramShareMytrack;
		this.scrollView = paramScrollView;
	}
	  public void run()
	    {
	      this.scrollView.scrollTo(10, 10);
	    }
}
