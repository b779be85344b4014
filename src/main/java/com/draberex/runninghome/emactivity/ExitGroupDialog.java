/*
 * Keeps a static reference to the live dialog, set in onCreate and cleared when it is destroyed.
 * Without the deleteToast extra, the layout's own text is shown.
 */
package com.draberex.runninghome.emactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draberex.runninghome.R;

/**
 * Asks to confirm leaving a group. Extra "deleteToast" replaces the question (the owner's
 * dissolve prompt). Confirming finishes with RESULT_OK, cancelling with RESULT_CANCELED.
 */
public class ExitGroupDialog extends Activity implements View.OnClickListener {
	public static ExitGroupDialog instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.logout_actionsheet);
		String toast = getIntent().getStringExtra("deleteToast");
		if (toast != null) {
			((TextView) findViewById(R.id.tv_text)).setText(toast);
		}
		findViewById(R.id.btn_exit).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any button other than exit counts as cancel; the result carries no data.
		setResult(v.getId() == R.id.btn_exit ? RESULT_OK : RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if no newer dialog has replaced the reference.
		if (instance == this)
			instance = null;
	}
}
