/*
 * Closes the expression panel: the layout goes to GONE so it frees its space, the emoji button
 * shows again and the album button turns invisible.
 */
package com.draberex.runninghome;

import android.view.View;

class SpaceAddHidePanelListener implements View.OnClickListener {
	final SpaceAddActivity activity;
	
	
	SpaceAddHidePanelListener(SpaceAddActivity adapty){
		activity = adapty;
		
	}
	@Override
	public void onClick(View v) {
		activity.emojiButton.setVisibility(View.VISIBLE);
		activity.albumButton.setVisibility(View.INVISIBLE);
	
		activity.expressionLayout.setVisibility(View.GONE);
	}

}
