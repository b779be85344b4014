/*
 * Applies the dialog's input text to a group field selected by mode. Mode 2 updates khView and
 * mode 3 updates introView. If the network is up, a GroupSettingTask sends the encoded value with
 * the same mode. The dialog is dismissed on every path.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

class GroupInfoFieldEditListener implements View.OnClickListener {
	final GroupInfoActivity activity;
	private final EditText input;
	private final int mode;
	private final Dialog dialog;

	GroupInfoFieldEditListener(GroupInfoActivity activity, EditText input, int mode, Dialog dialog) {
		this.activity = activity;
		this.input = input;
		this.mode = mode;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The emptiness check sees the untrimmed text. The value is trimmed only after the check
		// passes.
		if (!StringUtils.isEmpty(this.input.getText())) {
			String values = this.input.getText().toString().trim();
			// Any other mode updates no view but still sends the request with that mode number.
			switch (this.mode) {
			case 2:
				this.activity.khView.setText(values);
				break;
			case 3:
				this.activity.introView.setText(values);
				break;
			}
			boolean isNetConnect = ServerApi.isNetworkAvailable(GroupInfoActivity.currentActivity);
			if (isNetConnect) {
				// locationTask and requestUrl are fields shared on the activity, and each edit
				// overwrites them.
				this.activity.locationTask = new GroupSettingTask(this.activity);
				this.activity.requestUrl = ServerApi.buildUpdateGroupInfoUrl(this.activity.groupId,
						this.activity.encodeUrlParam(values), this.mode);
				this.activity.locationTask.execute(new Object[] { this.activity.requestUrl });
				System.out.println(this.activity.requestUrl);
			} else {
				// Offline, the view already shows the new text, but nothing reaches the server.
				DialogUtils.showMessageDialog(GroupInfoActivity.currentActivity, "您的网络没连接好，请检查后重试！");
			}
		}
		// Runs even when the input is empty, so cancelling with no text just closes the dialog.
		this.dialog.dismiss();
	}
}
