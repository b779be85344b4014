/*
 * Collects the text of a complaint about the items identified by the uid, gid and aid extras.
 * Submission and closing are handled by ComplainSubmitListener and ComplainCloseListener, which
 * are given this activity. onSubmitResult branches on resultState to show a timeout message or the
 * server's message, or on success toasts, dismisses the dialog and finishes.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

/**
 * <p>
 * 投诉Activity
 * <p>
 * 
 */
public class ComplainActivity extends Activity {
	EditText contentEdit;
	Dialog dialog;
	String uid;

	ComplainSubmitTask submitTask;
	public static ComplainActivity instance = null;
	String gid;
	UserSession store;
	/**
	 * Starts at 1000. onSubmitResult handles 1001 as success, 1002 as timeout and 1003 as a server
	 * message; any other value, including 1000, shows nothing.
	 */
	int resultState = 1000;
	String aid;
	String reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_complain);
		instance = this;
		store = new UserSession(this);
		// Created here but not shown; on success onSubmitResult only dismisses it.
		dialog = new Dialog(this, R.style.WeChatDialog);
		loadIntentExtras();
		contentEdit = (EditText) findViewById(R.id.complain_content);
		findViewById(R.id.complain_confirm).setOnClickListener(
				new ComplainSubmitListener(this));
		findViewById(R.id.ll_layout_title_left).setOnClickListener(
				new ComplainCloseListener(this));
	}

	/**
	 * 加载传递过来的参数
	 */
	private void loadIntentExtras() {
		uid = getIntent().getStringExtra("uid");
		gid = getIntent().getStringExtra("gid");
		aid = getIntent().getStringExtra("aid");
	}

	/**
	 * Shows the outcome of a submission: retMsg is displayed for 1003, and data is not used here.
	 */
	final void onSubmitResult(String retMsg, String data) {
		if ( resultState == 1002) {
			DialogUtils.showMessageDialog(this, "\u670d\u52a1\u5668\u54cd\u5e94\u8d85\u65f6,\u67e5\u8be2\u5931\u8d25");
		} else if (resultState == 1003) {
			// An empty server message falls back to the same fixed text used for 1002.
			if (StringUtils.isEmpty(retMsg)) {
				DialogUtils.showMessageDialog(this, "\u670d\u52a1\u5668\u54cd\u5e94\u8d85\u65f6,\u67e5\u8be2\u5931\u8d25");
			} else {
				DialogUtils.showMessageDialog(this, retMsg);
			}
		} else if (resultState == 1001) {
			Toast.makeText(this, "投诉成功！", Toast.LENGTH_LONG).show();
			DialogUtils.dismissDialog(dialog);
			finish();
		}
	}
}
