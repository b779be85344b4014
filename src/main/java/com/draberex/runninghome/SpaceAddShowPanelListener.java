/*
 * Opens the expression panel, the reverse of SpaceAddHidePanelListener: the emoji button turns
 * invisible while the album button and expression layout become visible.
 */
package com.draberex.runninghome;

import android.view.View;

class SpaceAddShowPanelListener implements View.OnClickListener {
	final SpaceAddActivity activity;
	
	SpaceAddShowPanelListener(SpaceAddActivity adapty){
		activity = adapty;
	}
	@Override
	public void onClick(View v) {
		activity.emojiButton.setVisibility(View.INVISIBLE);
			activity.albumButton.setVisibility(View.VISIBLE);
			activity.expressionLayout.setVisibility(View.VISIBLE);
		}

}
