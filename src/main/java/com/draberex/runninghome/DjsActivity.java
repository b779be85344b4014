/*
 * Countdown-setup screen. The starting count comes from UserSession.getCountdownValue, the add
 * button raises it by 5, and confirm opens LockScreenActivity with "isbegin" true and the received
 * aid. The three animations are wired to CountdownGoListener and CountdownTickListener, so
 * initAnimations must run before initViews starts scaleInAnim. The back key is swallowed, so
 * confirm is the only way off this screen.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.draberex.runninghome.session.UserSession;

/**
 * <p>倒计时界面Activity
 * 
 */
public class DjsActivity extends Activity implements View.OnClickListener {
	/**
	 * 显示指定的数字
	 */
	TextView countView;
	/**
	 * 计数增加按钮
	 */
	private Button addButton;

	/**
	 * 确认按钮
	 */
	private Button confirmButton;

	/**
	 * 指定的数字
	 */
	int count;

	/**
	 * 放大动画
	 */
	private Animation scaleInAnim;

	/**
	 * 缩小动画
	 */
	Animation scaleOutAnim;

	/**
	 * 渐显动画
	 */
	Animation fadeAnim;

	/**
	 * Session store read for the initial countdown value.
	 */
	private UserSession store;

	/**
	 * 放大、缩小监听器
	 */
	private CountdownAnimationListener scaleListener = new CountdownGoListener(
			this, this);

	/**
	 * 渐显动画监听器
	 */
	private CountdownAnimationListener fadeListener = new CountdownTickListener(
			this, this);

	/**
	 * Activity id, forwarded unchanged to LockScreenActivity.
	 */
	String aid;

	@Override
	protected void onCreate(Bundle icicle) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		setContentView(R.layout.layout_countdown);
		aid = getIntent().getStringExtra("aid");
		// Must come before initViews, which starts scaleInAnim; otherwise it would start a null
		// animation.
		initAnimations();
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		store = new UserSession(this);
		// parseInt throws NumberFormatException if the stored value is not an integer.
		count = Integer.parseInt(store.getCountdownValue());
		countView = (TextView) findViewById(R.id.tv_equch);
		countView.setText(String.valueOf(count));
		countView.startAnimation(scaleInAnim);
		confirmButton = (Button) findViewById(R.id.btn_djs_confrim);
		confirmButton.setOnClickListener(this);
		addButton = (Button) findViewById(R.id.btn_djs_add);
		addButton.setOnClickListener(this);
	}

	/**
	 * 初始化动画
	 */
	private void initAnimations() {
		// Grows from 10% to full size in 500 ms. The four-argument ScaleAnimation pivots on the
		// view's top-left corner.
		scaleInAnim = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f);
		scaleInAnim.setDuration(500);
		scaleInAnim.setAnimationListener(scaleListener);

		// Shrinks from full size to 10%, using the same listener as scaleInAnim.
		scaleOutAnim = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f);
		scaleOutAnim.setDuration(500);
		scaleOutAnim.setAnimationListener(scaleListener);

		// Fades from 10% to full opacity in 500 ms, reported to fadeListener.
		fadeAnim = new AlphaAnimation(0.1f, 1.0f);
		fadeAnim.setDuration(500);
		fadeAnim.setAnimationListener(fadeListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_djs_confrim:
			Intent intent = new Intent();
			intent.setClass(DjsActivity.this, LockScreenActivity.class);
			intent.putExtra("isbegin", true);
			intent.putExtra("aid", aid);
			startActivity(intent);
			// Finishing after the launch keeps this screen out of the back stack.
			finish();
			break;

		case R.id.btn_djs_add:
			// Only the field and the label change, for example 3 becomes 8; the stored countdown
			// value is left as it was.
			count += 5;
			countView.setText(String.valueOf(count));
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so it never reaches the default handler that would
		// close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
