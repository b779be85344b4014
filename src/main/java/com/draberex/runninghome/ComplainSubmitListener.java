/*
 * Validates the complaint text and checks for a network, then URL-encodes the text and builds the
 * complaint URL from it. It stores that URL on the activity and starts a ComplainSubmitTask with
 * it.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class ComplainSubmitListener implements View.OnClickListener {
	final ComplainActivity activity;

	ComplainSubmitListener(ComplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.contentEdit.getText().toString().trim();
		// The text is trimmed first, so input that is only whitespace counts as empty and nothing
		// is sent.
		if (content.equals("")) {
			Toast.makeText(activity, "请输入投诉内容！", Toast.LENGTH_LONG).show();
		} else {
			boolean isNetAvailable = ServerApi.isNetworkAvailable(activity);
			if (!isNetAvailable) {
				DialogUtils.showMessageDialog(activity, "请检查您的网络");
				return;
			}
			// The stored user info must hold an id, because a missing id makes toString throw
			// NullPointerException.
			String userId = activity.store.getUserInfo().get("id").toString();
			activity.submitTask = new ComplainSubmitTask(activity);
			
			try {
				// If UTF-8 encoding fails, the raw text goes into the URL unchanged.
				content = URLEncoder.encode(content, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			activity.reason = ServerApi.buildComplainUrl(userId, activity.uid, activity.gid, activity.aid, content);
			activity.submitTask.execute(activity.reason);
			System.out.println(activity.reason);
		}
	}
}
