/*
 * Click listener that finishes the given contact-friend activity, closing that screen.
 */
package com.draberex.runninghome;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener{

	final AddContactFriendActivity activity;
	
	FinishOnClickListener(AddContactFriendActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
