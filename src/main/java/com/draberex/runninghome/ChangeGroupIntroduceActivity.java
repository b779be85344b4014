/*
 * Shows the group introduction layout without a title bar and wires the close button to
 * GroupIntroduceCloseListener; requestWindowFeature runs before setContentView, as the platform
 * requires.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class ChangeGroupIntroduceActivity extends Activity {
	private void setupListeners() {
		findViewById(R.id.close_btn).setOnClickListener(new GroupIntroduceCloseListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_introduce_activity);
		
		setupListeners();  // 设置监听器
	}
	
}
