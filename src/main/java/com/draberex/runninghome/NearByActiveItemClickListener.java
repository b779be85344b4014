/*
 * Opens the detail screen for a tapped nearby active. One screen is chosen when the current user
 * owns the active and another otherwise.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.entity.ActiveEntity;

/**
 * 选择附近活动事件监听器
 *
 */
class NearByActiveItemClickListener implements AdapterView.OnItemClickListener {
	final NearByActiveFragment fragment;
	NearByActiveItemClickListener(NearByActiveFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String ownerId=null;
		// Position 0 maps to no item, so the list index is position minus one. A tap at position 3
		// reads items.get(2), and a tap at 0 does nothing.
		if(position>0){
			ownerId=((ActiveEntity) fragment.items.get(position-1)).getOwnerId();
			// If the fragment's uid equals the owner id, MyActiveInfoActivity opens; any other
			// value opens NotMyActiveInfoActivity. Both receive the active id as "aid".
			if(fragment.uid.equals(ownerId)){
			   Intent intent=new Intent(fragment.context,MyActiveInfoActivity.class);
			   intent.putExtra("aid",((ActiveEntity) fragment.items.get(position-1)).getActiveId());
			   fragment.startActivity(intent);
		   }else{
			   Intent intent=new Intent(fragment.context,NotMyActiveInfoActivity.class);
			   intent.putExtra("aid",((ActiveEntity) fragment.items.get(position-1)).getActiveId());
			   fragment.startActivity(intent);
		   }
	   }
	}

}
