/*
 * For what 3, parses the bundle's data string as a JSON array and prepends each entry's pic_addr
 * and pid to the static pictureUrls and pictureNames lists. It then sets needRefresh and refreshes
 * the grid. what 4 is accepted but does nothing.
 */
package com.draberex.runninghome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShowActivePicHandler extends Handler {

    final ShowActivePic activity;

    ShowActivePicHandler(ShowActivePic showActivePic) {
        activity = showActivePic;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 3) {
            Bundle bundle = msg.getData();
            String data = bundle.getString("data");
            try {
                JSONArray jsonList = new JSONArray(data);
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject json = jsonList.getJSONObject(i);
                    // Both lists receive index 0 in the same step, so they stay parallel.
                    // Prepending reverses the array: [A, B] leaves the lists starting B, A.
                    MyActiveInfoActivity.pictureUrls.add(0, json.optString("pic_addr"));
                    MyActiveInfoActivity.pictureNames.add(0, json.optString("pid"));
                    MyActiveInfoActivity.needRefresh = true;
                }
                activity.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // If an entry fails partway, the entries before it stay inserted and the adapter
                // is not notified.
                e.printStackTrace();
            }
        } else if (msg.what == 4) {
        }
    }
}
