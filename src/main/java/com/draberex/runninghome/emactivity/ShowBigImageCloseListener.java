/*
 * A click handler that closes the full-size image screen by finishing ShowBigImage.
 */
package com.draberex.runninghome.emactivity;

import android.view.View;

class ShowBigImageCloseListener implements View.OnClickListener {

	final ShowBigImage activity;

	ShowBigImageCloseListener(ShowBigImage homeActivityIn) {
		this.activity = homeActivityIn;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
