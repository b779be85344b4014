/*
 * Handles messages that update the picture list of MyActiveInfoActivity. That list is held in the
 * static parallel lists pictureUrls and pictureNames, which share indexes. What 1 removes the
 * entry at activity.selectedIndex from both lists. What 3 parses the bundle's data string as a
 * JSON array and appends each element's pic_addr and apid. Both cases redraw through showPictures.
 * What 4 toasts the bundle's message, and other what values are ignored.
 */
package com.draberex.runninghome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyActiveInfoHandler extends Handler {
	
	final MyActiveInfoActivity activity;
	
	MyActiveInfoHandler(MyActiveInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			// Both removals use the same index so the two lists stay aligned; selectedIndex must
			// lie within their size.
			MyActiveInfoActivity.pictureUrls.remove(activity.selectedIndex);
			MyActiveInfoActivity.pictureNames.remove(activity.selectedIndex);
			activity.showPictures(MyActiveInfoActivity.pictureUrls, MyActiveInfoActivity.pictureNames);
		} else if (msg.what == 3) {
			Bundle bundle = msg.getData();
			String data = bundle.getString("data");
			String message = bundle.getString("message");
			try {
				JSONArray jSONArray = new JSONArray(data);
				for (int i = 0; i < jSONArray.length(); i++) {
					JSONObject jSONObject = jSONArray.getJSONObject(i);
					// optString returns an empty string for a missing key, so both lists grow by
					// one per element and stay aligned. If element 2 of 3 is not an object,
					// element 1 is kept and showPictures is skipped.
					MyActiveInfoActivity.pictureUrls.add(jSONObject.optString("pic_addr"));
					MyActiveInfoActivity.pictureNames.add(jSONObject.optString("apid"));
				}
				activity.showPictures(MyActiveInfoActivity.pictureUrls, MyActiveInfoActivity.pictureNames);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (msg.what == 4) {
			Bundle bundle = msg.getData();
			String data = bundle.getString("data");
			String message = bundle.getString("message");
			Toast.makeText(activity.context, message, Toast.LENGTH_LONG).show();
		}
	}
}
