/*
 * Confirms the people-count dialog by copying the option picked on the number wheel into the
 * max-people text, then closing the dialog.
 */
package com.draberex.runninghome;

import android.app.AlertDialog;
import android.view.View;

class ChoiceSelectListener implements View.OnClickListener {
	final CreateActiveActivityNew activity;
	private final AlertDialog dialog;

	ChoiceSelectListener(CreateActiveActivityNew activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The wheel gives its selection as a string, which is parsed to index peopleOptions, so a
		// non-numeric value would throw NumberFormatException.
		activity.maxPeopleText.setText((CharSequence) activity.peopleOptions.get(Integer
				.parseInt(activity.numberWheel.getSelectedIndex())));
		dialog.dismiss();
	}
}
