/*
 * Keeps the adapter's checkedStates in step with one row's checkbox, and stops users in
 * checkedUsernames from being unchecked.
 */
package com.draberex.runninghome.emactivity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class PickContactsCheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {

	final PickContactsCheckAdapter adapter;

	private final CheckBox checkBox;
	private final int position;
	private final String username;
	
	PickContactsCheckedChangeListener(PickContactsCheckAdapter adapterIn, String usernameIn, CheckBox checkBoxIn, int pos){
		this.adapter = adapterIn;
		this.username = usernameIn;
		this.checkBox = checkBoxIn;
		this.position = pos;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    // A user already in checkedUsernames is forced back to checked, and the flag stored for
	    // this row is true.
	    if (this.adapter.activity.checkedUsernames.contains(this.username)) {
	    	this.checkBox.setChecked(true);
	    	isChecked = true;
	    }
	    this.adapter.checkedStates[this.position] = isChecked;
	    // In single-choice mode, checking a row clears every other flag and redraws the list. For
	    // example, flags T,F,F become F,F,T when row 2 is checked.
	    if(this.adapter.activity.singleChoice && isChecked){
	    	for(int i=0; i<this.adapter.checkedStates.length; i++){
	    		if(i!=this.position){
	    			this.adapter.checkedStates[i] = false;
	    		}
	    	}
	    	this.adapter.activity.adapter.notifyDataSetChanged();
	    }
	}
}
