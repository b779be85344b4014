/*
 * A click handler for an edit dialog that copies the trimmed input into NewGroupActivity's name
 * field and then dismisses the dialog.
 */
package com.draberex.runninghome.emactivity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.draberex.runninghome.utils.StringUtils;

class NewGroupNameEditListener implements View.OnClickListener {

	final NewGroupActivity activity;

	private final EditText inputField;
	private final Dialog dialog;
	
	NewGroupNameEditListener(NewGroupActivity homeActivityIn, EditText field, Dialog d){
		this.activity = homeActivityIn;
		this.inputField = field;
		this.dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		// Empty input keeps the current name. The dialog is dismissed either way.
		if (!StringUtils.isEmpty(this.inputField.getText())) {
			String newText = this.inputField.getText().toString().trim();
			this.activity.nameText.setText(newText);
		}
		this.dialog.dismiss();
	}

}
