/*
 * Handles messages posted to the activity's handler, which FileUploadTask sends after an upload.
 * Code 3 carries a JSON array, and each element adds its pid to memberNames and its pic_addr as a
 * photo. Code 4 carries a message that is shown as a long toast.
 */
package com.draberex.runninghome;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActivityMessageHandler extends Handler {
	final NotMyActiveInfoActivity activity;

	ActivityMessageHandler(NotMyActiveInfoActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other what value is ignored.
		if (msg.what == 3) {
			String data = msg.getData().getString("data");
			try {
				JSONArray ja = new JSONArray(data);
				// A malformed element ends the loop; photos added before it stay in memberNames.
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					activity.memberNames.add(jo.optString("pid"));
					activity.addPhoto(jo.optString("pic_addr"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (msg.what == 4) {
			String message = msg.getData().getString("message");
			Toast.makeText(activity.context, message,
					Toast.LENGTH_LONG).show();
		}
	}
}
