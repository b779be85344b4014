/*
 * EditText that always shows a fixed left icon and, while it holds text, a right-hand icon that
 * clears the text when tapped. updateClearIcon picks the drawables from the current text, and the
 * setCompoundDrawables override keeps the left icon in place and remembers the last non-null right
 * drawable as the clear icon.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.draberex.runninghome.R;

public class MyEditText extends EditText {
	private Drawable normalIcon;
	private Drawable clearIcon;
	private Rect bounds;
	public MyEditText(Context context) {
		super(context);
		init();
	}
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init() {
		 updateClearIcon();
		 // The listener is added after the first icon update, so the starting icons come from the
		 // text present at construction.
		 this.addTextChangedListener(new MyEditTextWatcher(this));
	}
	public void updateClearIcon(){
		normalIcon = getResources().getDrawable(R.drawable.icon_yanzm_del);
		normalIcon.setBounds(0, 0, normalIcon.getIntrinsicWidth(), normalIcon.getIntrinsicHeight());
	       if(MyEditText.this.getText().toString().length() == 0){
	        	this.setCompoundDrawables(normalIcon, null, null, null);
	        }else{
	         	this.setCompoundDrawables(normalIcon, null, clearIcon, null);
	        }
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.clearIcon = null;
		this.bounds = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 抬起时若落在右侧清除图标区域，则清空文本

		if (this.clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
			this.bounds = this.clearIcon.getBounds();
			int x = (int) event.getX();
			// A release within three icon widths of the right edge counts as a tap on the icon,
			// e.g. x above 510 for a 30 px icon in a 600 px field; the event is then turned into a
			// cancel before the superclass sees it.
			if (x > this.getWidth() - bounds.width() * 3) {
				this.setText("");
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.onTouchEvent(event);
	}
	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// A null right drawable leaves the stored clear icon unchanged, so it can be shown again
		// later.
		if (right != null) {
			this.clearIcon = right;
		}
		super.setCompoundDrawables(this.normalIcon, top, right, bottom);// 用户设置默认图片
	}

}
