/*
 * Confirms the name dialog by copying the trimmed input into the active name text if it isn't
 * blank. The dialog closes either way, so blank input keeps the old name.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class TextEditConfirmListener implements View.OnClickListener {
	final CreateActiveActivityNew activity;
	private final Dialog dialog;
	private final EditText input;

	TextEditConfirmListener(CreateActiveActivityNew activity, EditText input, Dialog dialog) {
		this.activity = activity;
		this.input = input;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String str = input.getText().toString().trim();
		if (!str.equals("")) {
			activity.activeNameText.setText(str + "");
		}
		dialog.dismiss();
	}
}
