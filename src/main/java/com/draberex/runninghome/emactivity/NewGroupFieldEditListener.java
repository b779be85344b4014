/*
 * Copies text typed in an edit dialog into one of NewGroupActivity's fields, chosen by the view id
 * given at construction, and then dismisses the dialog.
 */
package com.draberex.runninghome.emactivity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.draberex.runninghome.R;
import com.draberex.runninghome.utils.StringUtils;

class NewGroupFieldEditListener implements View.OnClickListener {

	final NewGroupActivity activity;

	private final EditText inputField;
	private final int viewId;
	private final Dialog dialog;
	
	NewGroupFieldEditListener(NewGroupActivity homeActivityIn, EditText field, int id, Dialog d){
		this.activity = homeActivityIn;
		this.inputField = field;
		this.viewId = id;
		this.dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		// Empty input leaves the field unchanged. Otherwise the text is trimmed, so "  Run Club "
		// becomes "Run Club".
		if (!StringUtils.isEmpty(this.inputField.getText())) {
			String newText = this.inputField.getText().toString().trim();
			switch (this.viewId) {
			case R.id.tv_group_name:
				this.activity.nameText.setText(newText);
				break;
			case R.id.tv_group_tag:
				this.activity.tagText.setText(newText);
				break;
			case R.id.tv_group_desc:
				this.activity.descText.setText(newText);
				break;
			case R.id.tv_group_nickname:
				this.activity.nicknameText.setText(newText);
				break;
			case R.id.tv_group_location:
				this.activity.locationText.setText(newText);
				break;
			// An id outside the five handled fields changes nothing, but the dialog below is still
			// dismissed.
			default:
				break;
			}
		}
		this.dialog.dismiss();
	}

}
