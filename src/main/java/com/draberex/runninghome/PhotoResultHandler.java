/*
 * Handles upload outcome messages that ImageUploadTask sends to the album screen, running them on
 * the handler's thread.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoResultHandler extends Handler {
  final AlbumActivity owner;

  PhotoResultHandler(AlbumActivity albumActivity) {
    super();
    this.owner = albumActivity;
  }

  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // For what 3, the data string is a JSON array. Each element adds its "pid" to cachedPaths and
    // its "pic_addr" to pendingPaths. Both lists then return to the caller under "pid" and
    // "dataList" with result code 1017. A parse failure leaves the screen open.
    if (msg.what == 3) {
      String data = msg.getData().getString("data");
      try {
        JSONArray array = new JSONArray(data);
        for (int i= 0; i < array.length(); i+=1) {
          JSONObject aobj = array.getJSONObject(i);
          owner.cachedPaths.add(aobj.optString("pid"));
          owner.pendingPaths.add(aobj.optString("pic_addr"));
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", owner.pendingPaths);
        bundle.putStringArrayList("pid", owner.cachedPaths);
        intent.putExtras(bundle);
        owner.setResult(1017, intent);
        owner.finish();
      } catch (JSONException exception) {
        exception.printStackTrace();
      }
    } else if (msg.what == 4) {
      String message = msg.getData().getString("message");
      Toast.makeText(owner, message, Toast.LENGTH_LONG).show();
      owner.finish();
    }
  }
}
