/*
 * Dialog-styled screen asking the user to join one activity, whose name and id arrive as the
 * intent extras "activename" and "aid". onCreate formats the prompt, makes part of it clickable
 * through ActiveInfoSpan and wires the two buttons to listener classes given this activity.
 * handleResult reports a timeout or error with a toast and, on success, hands off to
 * JoinSuccessRunnable on the UI thread.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.utils.StringUtils;

public class JoinDialogActivity extends Activity {
	private TextView messageView;
	private Button joinButton;
	private Button cancelButton;
	String userId;
	private UserSession session;
	private String activeName;
	String activeId;
	Dialog loadingDialog;
	// 1000 initial, 1001 success, 1002 timeout, 1003 error
	int requestState = 1000;
	/**
	 * Static reference set in onCreate, so it points to the most recently created instance.
	 */
	public static JoinDialogActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_join);
		// Assigned before the session and loading dialog are built, because both take it as their
		// Context.
		instance = this;
		session = new UserSession(instance);
		userId = session.getUserInfo().get("id").toString();
		loadingDialog = new Dialog(instance, R.style.loading_dialog);
		activeName = getIntent().getStringExtra("activename");
		activeId = getIntent().getStringExtra("aid");
		messageView = (TextView) findViewById(R.id.message);
		String message = String.format(this.getResources().getString(
				R.string.dialog_joinactive), activeName);
		SpannableString ss = new SpannableString(message);
		// The span starts at index 9 and ends just before the last character. For a 20-character
		// message, that covers indices 9 through 18.
		ss.setSpan(new ActiveInfoSpan(this), 9, message.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A highlight colour of 0 is fully transparent, so tapping the span leaves no visible
		// highlight.
		messageView.setHighlightColor(0);
		messageView.append(ss);
		// Without LinkMovementMethod, clickable spans in a TextView do not receive taps.
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
		joinButton = (Button) findViewById(R.id.join_ok_button);
		joinButton.setText("参加");
		cancelButton = (Button) findViewById(R.id.join_cancel_button);
		cancelButton.setText("不参加");
		joinButton.setOnClickListener(new JoinDialogJoinListener(this));
		cancelButton.setOnClickListener(new JoinDialogCloseListener(this));
	}

	final void handleResult(String tag, String result) {
		if (requestState == 1002) {
			Toast.makeText(instance, "服务器响应超时", Toast.LENGTH_LONG).show();
		} else if (requestState == 1003) {
			if (StringUtils.isEmpty(tag)) {
				Toast.makeText(instance, "服务器响应超时", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(instance, tag, Toast.LENGTH_LONG).show();
			}
		} else if (requestState == 1001) {
			runOnUiThread(new JoinSuccessRunnable(this));
		}
	}

}
