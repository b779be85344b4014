/*
 * Renames a group from the dialog's input. The new name goes to the name view, the activity's
 * groupName and the application's friends entry for the group. If the network is up, a
 * GroupSettingTask sends it as field mode 1. The dialog is dismissed whether or not anything was
 * sent.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

class GroupInfoNameEditListener implements View.OnClickListener {
	final GroupInfoActivity activity;
	private final EditText input;
	private final Dialog dialog;

	GroupInfoNameEditListener(GroupInfoActivity activity, EditText input, Dialog dialog) {
		this.activity = activity;
		this.input = input;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The check looks at the untrimmed text. Trimming comes afterwards, when the value is
		// taken.
		if (!StringUtils.isEmpty(this.input.getText())) {
			String values = this.input.getText().toString().trim();
			this.activity.nameView.setText(values);
			// Kept where the chat and a reopened profile read the name, as the nickname edit keeps its own.
			this.activity.groupName = values;
			// setName is called directly on the looked-up entry. An entry for groupId must
			// therefore already exist in the application's friends collection.
			RunApplication.getInstance().getFriends().get(this.activity.groupId).setName(values);
			boolean isNetConnect = ServerApi.isNetworkAvailable(GroupInfoActivity.currentActivity);
			// All local copies are updated before this check. Offline, they keep the new name
			// while the server keeps the old one.
			if (isNetConnect) {
				this.activity.locationTask = new GroupSettingTask(this.activity);
				// Mode 1 selects the name field in buildUpdateGroupInfoUrl; the other editor uses
				// 2 and 3.
				this.activity.requestUrl = ServerApi.buildUpdateGroupInfoUrl(this.activity.groupId, this.activity.encodeUrlParam(values), 1);
				this.activity.locationTask.execute(new Object[] { this.activity.requestUrl });
				System.out.println(this.activity.requestUrl);
			} else {
				DialogUtils.showMessageDialog(GroupInfoActivity.currentActivity, "您的网络没连接好，请检查后重试！");
			}
		}
		// Always runs, including for empty input.
		this.dialog.dismiss();
	}
}
