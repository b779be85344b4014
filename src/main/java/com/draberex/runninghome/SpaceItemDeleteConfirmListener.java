/*
 * Dialog item handler that deletes the comment at the position it was built with. It calls the
 * static SpaceItemActivity.deleteComment with the static spacePosition, and the chosen item index
 * is not consulted because the dialog has one item.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;

class SpaceItemDeleteConfirmListener implements DialogInterface.OnClickListener {
   private final int position;
   final SpaceItemDeleteClickListener parent;

   
	SpaceItemDeleteConfirmListener(SpaceItemDeleteClickListener parent,int position){
		this.position = position;
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SpaceItemActivity.deleteComment(SpaceItemActivity.spacePosition,position);
		
	}

	
}
