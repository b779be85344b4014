/*
 * Button-like row that inflates a layout with a label and an icon and sends clicks on it to a
 * listener. Only the four-argument constructor inflates that layout, so getText, setText and
 * setImage need a view built that way; the AttributeSet constructor leaves text and icon null.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberex.runninghome.R;

/**
 * 功能：自定义下拉按钮
 */
public class PullDowmButton extends LinearLayout {
	private OnClickListener listener;
	private ImageView icon;
	private TextView text;
	private Context context;


	public PullDowmButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public PullDowmButton(Context context,String string, int resid,OnClickListener listener) {
		super(context);
		this.context=context;
		this.listener=listener;
		setOrientation(HORIZONTAL);
		
		View view=View.inflate(context, R.layout.my_button, null);
		text=(TextView) view.findViewById(R.id.button_text);
		icon=(ImageView) view.findViewById(R.id.button_image);
		// The listener goes on the inflated child, so a tap anywhere on it reaches the listener
		// given here.
		view.setOnClickListener(listener);
		
		text.setText(string);
		
		addView(view);
	}
	public OnClickListener getListener() {
		return listener;
	}

	public String getText(){
		// Leading and trailing whitespace is trimmed from the returned label.
		return text.getText().toString().trim();
	}
	
	public void setImage(int resid){
		icon.setImageResource(resid);
	}
	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	public void setText(String string){
		text.setText(string);
	}


}
