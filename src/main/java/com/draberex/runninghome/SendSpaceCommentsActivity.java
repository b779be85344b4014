/*
 * Collects a comment for a thread and sends it to the server. The thread id comes from the "tid"
 * intent extra and the user id from UserSession. SendSpaceCommentsTask performs the request and
 * then calls onResponse after setting the static status. On success the screen returns the new
 * comment id and the text to its caller. The static instance and progressDialog are shared with
 * that task and the listeners.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

public class SendSpaceCommentsActivity extends Activity implements
		View.OnClickListener {

	private Button sendButton;
	private EditText commentEdit;
	static int status = 1000;
	static Dialog progressDialog;
	public static SendSpaceCommentsActivity instance = null;
	private String threadId = "";
	private UserSession userInfo;

	// status: 1002 timeout, 1003 server message, 1001 comment sent
	final void onResponse(String message, String cid) {
		if (status == 1002) {
			DialogUtils.showMessageDialog(instance, "");
			Toast.makeText(SendSpaceCommentsActivity.instance, "服务器响应超时",
					Toast.LENGTH_LONG).show();
		} else if (status == 1003) {
			if (StringUtils.isEmpty(message)) {
				Toast.makeText(SendSpaceCommentsActivity.instance, "服务器响应超时",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(SendSpaceCommentsActivity.instance, message,
						Toast.LENGTH_LONG).show();
			}
		} else if (status == 1001) {
			// The caller gets "cid" and "commentcontent" with RESULT_OK. The content is read again
			// from the field untrimmed, so "  hi " is sent as "hi" but returned as "  hi ".
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putString("cid", cid);
			b.putString("commentcontent", commentEdit.getText().toString());
			i.putExtras(b);
			setResult(Activity.RESULT_OK, i);
			finish();
		}
	}

	private void initViews() {
		sendButton = (Button) findViewById(R.id.commentSpaceSend);
		commentEdit = (EditText) findViewById(R.id.commentSpaceInputContent);
		sendButton.setOnClickListener(this);
		findViewById(R.id.commentSpaceBack).setOnClickListener(
				new SendSpaceCommentsBackListener(this));
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
	}

	/**
	 * The request URL is built from the thread id, the session user id and the trimmed text, with
	 * an empty last argument. The session info must contain an "id" entry, or the toString call
	 * fails.
	 */
	private void submitComment() {
		if (!ServerApi.isNetworkAvailable(instance)) {
			DialogUtils.showMessageDialog(instance, "请检查您的网络");
			return;
		}
		String uid = userInfo.getUserInfo().get("id").toString();
		String content = commentEdit.getText().toString().trim();
		SendSpaceCommentsTask task = new SendSpaceCommentsTask(this);
		task.execute(ServerApi.buildAddTrendsCommentUrl(threadId, uid, content,
				""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commentSpaceSend:
			// Only fully empty input is rejected. Whitespace-only text passes this check and is
			// then trimmed to an empty comment in submitComment.
			if (TextUtils.isEmpty(commentEdit.getText())) {
				Toast.makeText(instance, "请输入评论内容!", Toast.LENGTH_LONG).show();
			} else {
				submitComment();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.space_comment_layout);
		instance = this;
		userInfo = new UserSession(instance);
		threadId = getIntent().getStringExtra("tid");
		// The dialog is created here, before any send, so the task can reference it.
		progressDialog = new Dialog(instance, R.style.progress_dialog);
		initViews();
	}
}
