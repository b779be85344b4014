/*
 * Handles taps on the comment list. If the tapped comment's user id equals the session user's id,
 * a centered dialog without a title offers a single delete item through
 * SpaceItemDeleteConfirmListener. Any other comment opens a reply to it through replyComment.
 */
package com.draberex.runninghome;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.draberex.runninghome.entity.CommentEntity;

class SpaceItemDeleteClickListener implements
AdapterView.OnItemClickListener {
final SpaceItemActivity activity;


SpaceItemDeleteClickListener(SpaceItemActivity adapty) {
 activity = adapty;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, final int position,
		long id) {
	// position indexes spaceInfo's comment list directly, so the list rows must stay in the same
	// order as the comments.
	if (((CommentEntity) activity.spaceInfo.getComments().get(position)).getUserId().equals(activity.session.getUserInfo().get("id").toString())){
					String [] items = new String[] { "删除" };
					android.content.DialogInterface.OnClickListener listener =  new SpaceItemDeleteConfirmListener
							(this,position);
					AlertDialog dialog = new AlertDialog.Builder(activity.instance).setItems(items, listener).create();
					Window dialogWindow = dialog.getWindow();
					dialogWindow.setGravity(Gravity.CENTER);
			
					dialog.setCanceledOnTouchOutside(true);
					// Requested before show(), since window features must be set before the
					// dialog's content is created.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();
	}else{
		activity.replyComment(SpaceItemActivity.spacePosition, position);
	}
}
}
