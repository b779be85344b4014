/*
 * Hides the keyboard and resets the static comment input to empty text with the comment hint and
 * replyIndex -1, which drops any pending reply target.
 */
package com.draberex.runninghome;

import android.view.MotionEvent;
import android.view.View;

class SpaceItemTouchListener implements View.OnTouchListener {
	 final SpaceItemActivity activity;
     SpaceItemTouchListener(SpaceItemActivity adapty) {
    	 activity = adapty;
	}

     @Override
	public boolean onTouch(View v, MotionEvent event) {
    	 SpaceItemActivity.hideSoftKeyboard();
    	 SpaceItemActivity.commentInput.setText("");
    	 SpaceItemActivity.commentInput.setHint("评论");
    	 SpaceItemActivity.replyIndex = -1;
		
		// Returning false leaves the touch unconsumed, so the view still handles it as usual.
		return false;
	}
	
}
