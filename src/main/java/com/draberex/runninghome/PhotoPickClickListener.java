/*
 * Shows a centered dialog with no title that offers two photo sources, camera or album;
 * PhotoPickDialogListener handles the choice by its index.
 */
package com.draberex.runninghome;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

class PhotoPickClickListener
implements View.OnClickListener
{
final NotMyActiveInfoActivity activity;

PhotoPickClickListener(NotMyActiveInfoActivity activity)
{
this.activity = activity;
}
public void onClick(View v) {
String[] item = { "拍照", "相册" };
AlertDialog dialog = new AlertDialog.Builder(activity.context)
		.setItems(item, new PhotoPickDialogListener(this))
		.create();
dialog.getWindow().setGravity(Gravity.CENTER);
dialog.setCanceledOnTouchOutside(true);
// A window feature has to be requested before the content is set, so this call comes before show.
dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
dialog.show();
}
}
