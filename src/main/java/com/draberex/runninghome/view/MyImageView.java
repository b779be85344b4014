/*
 * Compound view that inflates an image layout and exposes its picture, a percentage label and a
 * progress panel.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberex.runninghome.R;

/**
 * 功能：自定义ImageView
 */
public class MyImageView extends LinearLayout {
	private ImageView image;
	private TextView text;
	private LinearLayout progressLayout;
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		View view=View.inflate(context, R.layout.imageview, null);
		image=(ImageView) view.findViewById(R.id.image);
		text=(TextView) view.findViewById(R.id.text);
		progressLayout=(LinearLayout) view.findViewById(R.id.progress_linear);
		
		addView(view);
	}
	public void setBitmap(Bitmap bitmap){
		image.setImageBitmap(bitmap);
	}

	public void setProText(int progress){
		// Appends a percent sign: 42 shows as "42%".
		text.setText(progress+"%");
	}
	public void setProVisible(boolean visibly){
		if(visibly){
			progressLayout.setVisibility(View.VISIBLE);
		}else{
			// GONE also frees the panel's layout space, unlike INVISIBLE.
			progressLayout.setVisibility(View.GONE);
		}
	}
}
