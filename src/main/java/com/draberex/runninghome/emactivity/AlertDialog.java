/*
 * Keeps a static reference to the live screen so that other code can reach it; onCreate sets the
 * reference and destroy clears it. Clicking either button sets the result, carries the caller's
 * position back unchanged, and finishes the screen.
 */
package com.draberex.runninghome.emactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draberex.runninghome.R;

/**
 * A dialog-style message screen. Extras: "msg" the text, "cancel" shows a cancel button,
 * "titleIsCancel" hides the title, "position" is handed back. OK finishes with RESULT_OK, cancel
 * with RESULT_CANCELED.
 */
public class AlertDialog extends Activity implements View.OnClickListener {
	public static AlertDialog instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		instance = this;
		((TextView) findViewById(R.id.alert_message)).setText(getIntent().getStringExtra("msg"));
		if (getIntent().getBooleanExtra("titleIsCancel", false))
			findViewById(R.id.title).setVisibility(View.GONE);
		View cancel = findViewById(R.id.btn_cancel);
		cancel.setVisibility(getIntent().getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any button other than OK counts as cancel; if no position was passed, -1 comes back.
		setResult(v.getId() == R.id.btn_ok ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("position", getIntent().getIntExtra("position", -1)));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference only if it still points here, so an older screen's destroy cannot
		// wipe a newer screen's reference.
		if (instance == this)
			instance = null;
	}
}
