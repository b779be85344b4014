/*
 * On click, shows a message dialog in the adapter's context saying an invitation can be sent only
 * once a month.
 */
package com.draberex.runninghome;

import android.view.View;

import com.draberex.runninghome.utils.DialogUtils;

class MonthLimitClickListener implements View.OnClickListener{

	final ContactListAdapter adapter;
	
	MonthLimitClickListener(ContactListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		DialogUtils.showMessageDialog(adapter.context,
				"一个月只能邀请一次！");
	}

}
