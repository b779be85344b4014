/*
 * Item-click listener holding a SpaceAddActivity reference; onItemClick takes no action for any
 * position.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;

class SpaceAddItemClickListener implements
AdapterView.OnItemClickListener {
final SpaceAddActivity activity;

SpaceAddItemClickListener(SpaceAddActivity adapty) {
 activity = adapty;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	
}
}
