/*
 * Opens ViewPagerActivity for a tapped picture. The intent carries the whole picture URL list
 * under "imagelist" and the tapped position under "index".
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.photoview.ViewPagerActivity;

class SpaceItemImageClickListener implements
AdapterView.OnItemClickListener {
final SpaceItemActivity activity;
 

SpaceItemImageClickListener(SpaceItemActivity adapty) {
 activity = adapty;
}
	
	
@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	
	Intent i=new Intent(activity.instance,ViewPagerActivity.class);
	i.putStringArrayListExtra("imagelist", activity.spaceInfo.getPicUrls());
	i.putExtra("index", position);
	activity.startActivity(i);
}
}
