/*
 * Tapping anywhere on a row toggles that row's checkbox. The toggle fires the checkbox's change
 * listener, so a tap on the row and a tap on the box update the selection the same way.
 */
package com.draberex.runninghome.emactivity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.draberex.runninghome.R;

class PickContactsItemClickListener implements AdapterView.OnItemClickListener{

	final GroupPickContactsActivity activity;

	PickContactsItemClickListener(GroupPickContactsActivity homeActivityIn) {
		this.activity = homeActivityIn;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		((CheckBox)view.findViewById(R.id.checkbox)).toggle();
	}

}
