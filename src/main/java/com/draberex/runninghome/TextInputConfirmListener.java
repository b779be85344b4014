/*
 * Confirms the distance dialog by showing the input in the distance text, storing it as category
 * and closing the dialog. Empty input is copied as it is, leaving both empty.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;

class TextInputConfirmListener implements View.OnClickListener {
	final CreateActiveActivityNew activity;
	private final Dialog dialog;
	private final com.draberex.runninghome.view.MyEditText input;

	TextInputConfirmListener(CreateActiveActivityNew activity, com.draberex.runninghome.view.MyEditText input, Dialog dialog) {
		this.activity = activity;
		this.input = input;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.distanceText.setText(input.getText());
		activity.category = input.getText().toString();
		dialog.dismiss();
	}
}
