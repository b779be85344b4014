/*
 * Posts the contact screen's inviteParams to the URL from ServerApi.buildDistinguishUserUrl on a
 * background thread. The outcome goes to handleContactStatus on the UI thread. The URL is fixed at
 * construction, and execute arguments are ignored.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class FriendQueryTask extends AsyncTask {
  private String url;
  final AddContactFriendActivity owner;

  FriendQueryTask(AddContactFriendActivity addContactFriendActivity) {
    super();
    this.owner = addContactFriendActivity;
    this.url = ServerApi.buildDistinguishUserUrl();
  }

  protected String fetch(Object[] t) {
    return ServerApi.httpPostForm(this.url, owner.inviteParams);
  }

  /**
   * requestState is set before each callback. A null body or a trimmed "ERROR" body gives 1002
   * with empty strings. State "0" gives 1001, and any other state gives 1003; both pass the
   * reply's message and data. A parse failure, including a missing key, shows a toast and makes no
   * callback.
   */
  protected void handleResponse(String result) {
    String msg;
    if (result == null) {
      owner.requestState = 1002;
      owner.handleContactStatus("", "");
    } else if (result.trim().equals("ERROR")) {
      owner.requestState = 1002;
      owner.handleContactStatus("", "");
    } else {
      try {
        JSONObject jso = new JSONObject(result);
        if (jso.getString("state").equals("0")) {
          msg = jso.getString("message");
          String res = jso.getString("data");
          owner.requestState = 1001;
          owner.handleContactStatus(msg, res);
        } else {
          msg = jso.getString("message");
          String res = jso.getString("data");
          owner.requestState = 1003;
          owner.handleContactStatus(msg, res);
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
