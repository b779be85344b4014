/*
 * Opens the group info screen for a tapped nearby group, copying the group's fields into intent
 * extras.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.entity.GroupDetail;

/**
 * 
 * 选择附近部落 监听器。
 * 
 */
class NearByGroupItemClickListener implements AdapterView.OnItemClickListener {
	final NearByGroupFragment fragment;
	NearByGroupItemClickListener(NearByGroupFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 is the list header; the group is read from the list being shown.
		if (arg2 > 0) {
			// The raw position is passed to getItemAtPosition without subtracting one, so the list
			// view resolves the item itself.
			GroupDetail group = (GroupDetail) arg0.getItemAtPosition(arg2);
			Intent intent = new Intent(fragment.context,
					GroupInfoActivity.class);
			intent.putExtra("groupHXId", group.getEasemobId());
			intent.putExtra("groupname", group.getName());
			intent.putExtra("groupid", group.getGid());
			intent.putExtra("groupindroduce", group.getIntroduce());
			intent.putExtra("groupheadurl", group.getHeadPictureUrl());
			intent.putExtra("groupbg", group.getBgPictureUrl());
			intent.putExtra("groupkh", group.getCatchword());
			// getPosition is sent twice, under both "groupadrr" and "location".
			intent.putExtra("groupadrr", group.getPosition());
			intent.putExtra("groupownerId", group.getHostId());
			intent.putExtra("location", group.getPosition());
			// "isfromChat" is always "no" when the screen is opened from this listener.
			intent.putExtra("isfromChat","no");
			fragment.startActivity(intent);
		}
	}

}
