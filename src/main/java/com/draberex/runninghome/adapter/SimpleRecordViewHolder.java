/*
 * Holds the image and three text views of a SimpleRecordAdapter row, stored in the row's tag so
 * recycled rows skip findViewById.
 */
package com.draberex.runninghome.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SimpleRecordViewHolder{
	final SimpleRecordAdapter owner;
	SimpleRecordViewHolder(SimpleRecordAdapter owner){
		this.owner=owner;
	}
	public ImageView image;
	public TextView title;
	public TextView distance;
	public TextView time;
}
