/*
 * Lets the user edit a personal signature and hands it back to the calling screen. The text from
 * the "sign" extra is filled in first. Confirming returns the trimmed text under the same key,
 * while the back button closes the screen without setting a result.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 类说明：个性签名
 */
public class SignActivity extends Activity implements OnClickListener{
	
	public static SignActivity instance = null;
	
	/** 编辑框 */
	private EditText signEdit;
	
	/** 确认按钮 */
	private Button confirmButton;
	
	/** 左上角返回按钮 */
	private LinearLayout backLayout;
	
	/** activityContext */
	private Activity activity = SignActivity.this;
	
	/** 签名 */
	private String sign = "";
	
	/** 结果码 */
	private int requestCode = 1001;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_sign);
		instance = this;
		
		sign = this.getIntent().getStringExtra("sign");
		signEdit = (EditText)findViewById(R.id.personal_signature_edit);
		if (sign != null) {
			signEdit.setText(sign);
		}
		// The cursor is placed after the last character. With no extra, the box is empty and the
		// position is 0.
		signEdit.setSelection(signEdit.length());
		confirmButton = (Button)findViewById(R.id.confirm_sign);
		confirmButton.setOnClickListener(this);
		backLayout = (LinearLayout)findViewById(R.id.title_back);
		backLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		String str = "";
		Intent intent = null;
		switch (Integer.valueOf(view.getId())) {
		case R.id.confirm_sign:
			str = signEdit.getText().toString().trim();
			intent = new Intent(SignActivity.this,
					PersonSelfMsgActivity.class);
			intent.putExtra("sign", str);
			// The result code is 1001, taken from the field named requestCode, rather than
			// RESULT_OK, so the caller has to check for 1001.
			activity.setResult(requestCode, intent);
			finish();
			break;
		case R.id.title_back:
			finish();
			break;
		}
	}
}
