/*
 * Requests data for the owning fragment. A wait dialog opens first, then the URL from the first
 * execute argument is posted with no form fields. The reply is classified into resultCode before
 * handleResult runs on the UI thread.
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
 * 异步请求积分数据，并把结果交给页面处理
 */
class IntegrationRequestTask extends AsyncTask {
  private String url;
  final AllIntegrationFrag owner;

  IntegrationRequestTask(AllIntegrationFrag allIntegrationFrag) {
    super();
    this.owner = allIntegrationFrag;
  }

  protected String fetch(Object[] t) {
    this.url = (String)t[0];
    return ServerApi.httpPostForm(this.url, (Map) null);
  }

  /**
   * A null body or a trimmed "ERROR" body gives 1002 with empty strings. State "0" gives 1001, and
   * other states give 1003. A parse failure toasts against the fragment's activity and skips
   * handleResult. The wait dialog is dismissed last in every case, including after a parse
   * failure.
   */
  protected void handleResponse(String result) {
    String msg;
    if (result == null) {
      owner.resultCode = 1002;
      owner.handleResult("", "");
    } else if (result.trim().equals("ERROR")) {
      owner.resultCode = 1002;
      owner.handleResult("", "");
    } else {
      try {
        JSONObject jso = new JSONObject(result);
        if (jso.getString("state").equals("0")) {
          msg = jso.getString("message");
          String times_ = jso.getString("data");
          owner.resultCode = 1001;
          owner.handleResult(msg, times_);
        } else {
          msg = jso.getString("message");
          String res = jso.getString("data");
          owner.resultCode = 1003;
          owner.handleResult(msg, res);
        }
      } catch (JSONException e) {
        Toast.makeText(this.owner.getActivity(), "解析错误", Toast.LENGTH_LONG).show();
        e.printStackTrace();
      }
    }
    super.onPostExecute(result);
    DialogUtils.dismissDialog(owner.loadingDialog);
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
    DialogUtils.showWaitDialog(owner.loadingDialog);
    super.onPreExecute();
  }
}
