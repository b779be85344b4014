/*
 * Opens a profile screen for the tapped user in the map's user list, after a network check.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.util.NetUtils;
import com.draberex.runninghome.entity.UserLevel;

import java.util.ArrayList;

/**
 * 用户列表条目点击的事件监听器。
 */
class NearByMapUserItemClickListener implements AdapterView.OnItemClickListener {
	final NearByMap map;
	private final ArrayList users;
	NearByMapUserItemClickListener(NearByMap map, ArrayList users) {
		this.map = map;
		this.users = users;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped position indexes users directly, with no offset. The uid is read before the
		// network check.
		String uid = ((UserLevel) users.get(arg2)).getExp();
		// Without a network, only a short toast is shown and no screen opens.
		if (!NetUtils.hasNetwork(map.getApplicationContext())) {
			Toast.makeText(map.getApplicationContext(),
					map.getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
		}else{
			// If uid matches map.userId, the self profile screen opens with no extra; any other id
			// is sent as "uid".
			if(map.userId.equals(uid)){
				Intent intent = new Intent(map.context,
						PersonSelfMsgActivity.class);
				map.startActivity(intent);
			}else{
				Intent intent = new Intent(map.context,
						PersonalMsgActivity.class)
						.putExtra("uid", uid);
				map.startActivity(intent);	
			}
		}
	}

}
