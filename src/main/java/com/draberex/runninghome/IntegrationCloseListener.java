/*
 * Click handler that closes the points screen by finishing its activity.
 */
package com.draberex.runninghome;

import android.view.View;

/**
 * 关闭我的积分界面事件监听器
 *
 */
class IntegrationCloseListener implements View.OnClickListener {
	final MyIntegration activity;
	IntegrationCloseListener(MyIntegration activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
