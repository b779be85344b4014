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
		// Position 0 is skipped, and allGroups is read at position minus one. For example,
		// position 1 opens allGroups.get(0).
		if (arg2 > 0) {
			Intent intent = new Intent(fragment.context,
					GroupInfoActivity.class);
			intent.putExtra("groupHXId", ((GroupDetail) fragment.allGroups.get(arg2 - 1))
					.getEasemobId());
			intent.putExtra("groupname", ((GroupDetail) fragment.allGroups.get(arg2 - 1))
					.getName());
			intent.putExtra("groupid", ((GroupDetail) fragment.allGroups.get(arg2 - 1)).getGid());
			intent.putExtra("groupownerId", ((GroupDetail) fragment.allGroups.get(arg2-1)).getIntroduce());
			intent.putExtra("groupheadurl", ((GroupDetail) fragment.allGroups.get(arg2 - 1))
					.getHeadPictureUrl());
			intent.putExtra("groupbg", ((GroupDetail) fragment.allGroups.get(arg2 - 1))
					.getBgPictureUrl());
			intent.putExtra("groupkh", ((GroupDetail) fragment.allGroups.get(arg2 - 1))
					.getCatchword());
			// Both groupadrr and location carry getPosition().
			intent.putExtra("groupadrr", ((GroupDetail) fragment.allGroups.get(arg2 - 1)).getPosition());
			intent.putExtra("position", ((GroupDetail) fragment.allGroups.get(arg2-1)).getHostId());
			intent.putExtra("location", ((GroupDetail) fragment.allGroups.get(arg2-1)).getPosition());
			// Groups opened from this list always send isfromChat as "no".
			intent.putExtra("isfromChat","no");
			fragment.startActivity(intent);
		}
	}

}
