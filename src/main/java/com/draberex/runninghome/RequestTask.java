/*
 * Sends one request for a contact list row and reports back to ContactListAdapter.sendInviteResult
 * with that row's key, view holder and position. The adapter's wait dialog shows before the
 * request and closes after the reply is handled. The URL is the first execute argument, and no
 * form fields are posted.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求服务器，并把返回的结果交给列表适配器处理
 */
class RequestTask extends AsyncTask {
  private ItemViewHolder holder;
  private int position;
  private String key;
  private String url;
  final ContactListAdapter owner;

  public RequestTask(ContactListAdapter ctx, String id, ItemViewHolder holder, int index) {
    this.owner = ctx;
    this.key = id;
    this.holder = holder;
    this.position = index;
  }

  protected String fetch(Object[] t) {
    this.url = (String)t[0];
    return ServerApi.httpPostForm(this.url, (Map) null);
  }

  /**
   * The adapter's resultCode is set just before each callback. A null body or a trimmed "ERROR"
   * body gives 1002 with empty strings. State "0" gives 1001, and other states give 1003. A parse
   * failure toasts on the adapter's context and makes no callback, but the dialog still closes.
   */
  protected void handleResponse(String result) {
    String msg;
    if (result == null) {
      owner.resultCode = 1002;
      owner.sendInviteResult("", "", this.key, this.holder, this.position);
    } else if (result.trim().equals("ERROR")) {
      owner.resultCode = 1002;
      owner.sendInviteResult("", "", this.key, this.holder, this.position);
    } else {
      try {
        JSONObject jso = new JSONObject(result);
        if (jso.getString("state").equals("0")) {
          msg = jso.getString("message");
          String res = jso.getString("data");
          owner.resultCode = 1001;
          owner.sendInviteResult(msg, res, this.key, this.holder, this.position);
        } else {
          msg = jso.getString("message");
          String res = jso.getString("data");
          owner.resultCode = 1003;
          owner.sendInviteResult(msg, res, this.key, this.holder, this.position);
        }
      } catch (JSONException e) {
        Toast.makeText(this.owner.context, "解析错误", Toast.LENGTH_LONG).show();
        e.printStackTrace();
      }
    }
    DialogUtils.dismissDialog(owner.dialog);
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
    DialogUtils.showWaitDialog(owner.dialog);
    super.onPreExecute();
  }
}
