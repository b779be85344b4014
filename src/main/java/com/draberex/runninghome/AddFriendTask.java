/*
 * Posts to the URL given as the first execute argument on a background thread, with no form
 * fields. On the UI thread it classifies the reply and passes its message and data to the
 * contact-friend screen. The screen's requestState is set before each handleContactTimes call, so
 * the screen can tell which case it received.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AddFriendTask extends AsyncTask {
  private String url;
  final AddContactFriendActivity owner;

  AddFriendTask(AddContactFriendActivity addContactFriendActivity) {
    super();
    this.owner = addContactFriendActivity;
  }

  protected String fetch(Object[] t) {
    this.url = (String)t[0];
    return ServerApi.httpPostForm(this.url, (Map) null);
  }

  /**
   * A null body or a trimmed "ERROR" body maps to 1002 with empty strings. State "0" maps to 1001,
   * and any other state maps to 1003. A reply that fails to parse, including one missing a key,
   * only shows a toast and leaves requestState unchanged.
   */
  protected void handleResponse(String result) {
    String msg;
    if (result == null) {
      owner.requestState = 1002;
      owner.handleContactTimes("", "");
    } else if (result.trim().equals("ERROR")) {
      owner.requestState = 1002;
      owner.handleContactTimes("", "");
    } else {
      try {
        JSONObject jso = new JSONObject(result);
        if (jso.getString("state").equals("0")) {
          msg = jso.getString("message");
          String times1 = jso.getString("data");
          owner.requestState = 1001;
          owner.handleContactTimes(msg, times1);
        } else {
          msg = jso.getString("message");
          String times2 = jso.getString("data");
          owner.requestState = 1003;
          owner.handleContactTimes(msg, times2);
        }
      } catch (JSONException e) {
        Toast.makeText(this.owner, "解析错误", Toast.LENGTH_LONG).show();
        e.printStackTrace();
      }
    }
    super.onPostExecute(result);
  }

  @Override
  protected Object doInBackground(Object... params) {
    return fetch(params);
  }

  protected void onCancelled() {
    super.onCancelled();
  }

  @Override
  protected void onPostExecute(Object result) {
    handleResponse((String) result);
  }

  protected void onPreExecute() {
    super.onPreExecute();
  }
}
