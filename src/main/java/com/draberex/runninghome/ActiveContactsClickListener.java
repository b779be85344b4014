/*
 * Opens the contact picker screen for the current active, passing the active's id as "aid" and its
 * name as "name".
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

/**
 * 点击“添加联系人”按钮的事件监听器。
 *
 */
class ActiveContactsClickListener implements View.OnClickListener {
	final ActiveMemberAdapter owner;
	ActiveContactsClickListener(ActiveMemberAdapter owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View arg0) {
		// Built with the adapter's context but started through the adapter's activity, which also
		// supplies both extras.
		Intent pickIntent=new Intent(owner.context,ActivePickContactsActivity.class);
		pickIntent.putExtra("aid",owner.activity.activeId);
		pickIntent.putExtra("name",owner.activity.activeName);
		owner.activity.startActivity(pickIntent);
	}
}
