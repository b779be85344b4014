/*
 * Performs a group search request in the background and reports the result to SearchGroupActivity.
 * onPreExecute shows the activity's wait dialog, and doInBackground posts to the URL.
 * onPostExecute then passes the reply to handleResponse, which sets resultState before calling
 * handleResult.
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
 * 
 * 搜索群名 异步任务
 * 
 */
class SearchGroupTask extends AsyncTask {

    SearchGroupTask(SearchGroupActivity searchGroupActivity) {
        activity = searchGroupActivity;
    }

    protected String requestInBackground(Object... params) {
        // execute must be given the URL as its first argument; any further arguments are ignored.
        url = (String) params[0];
        String result = ServerApi.httpPostForm(url, (Map) null);
        return result;
    }

    protected void handleResponse(String s) {
        // A null reply and a body that trims to "ERROR" both report 1002, with an empty message
        // and empty data.
        if (s != null) {
            if (s.trim().equals("ERROR")) {
                activity.resultState = 1002;
                activity.handleResult("", "");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply such as {"state":"0","message":"ok","data":"x"} gives 1001 and
                    // handleResult("ok", "x"). Any other state gives 1003 with the same fields,
                    // and a missing message or data key throws JSONException.
                    if (jsonObject.getString("state").equals("0")) {
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        activity.resultState = 1001;
                        activity.handleResult(message, data);
                    } else {
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        activity.resultState = 1003;
                        activity.handleResult(message, data);
                    }
                } catch (JSONException e) {
                    // On a parse failure handleResult is not called, so resultState keeps its
                    // previous value.
                    Toast.makeText(activity.context, "解析错误", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        } else {
            activity.resultState = 1002;
            activity.handleResult("", "");
        }
        // This runs after every branch, parse error included, so the wait dialog is closed.
        DialogUtils.dismissDialog(activity.progressDialog);
        super.onPostExecute(s);
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    protected Object doInBackground(Object aobj[]) {
        return requestInBackground(aobj);
    }

    protected void onPostExecute(Object obj) {
        handleResponse((String) obj);
    }

    protected void onPreExecute() {
        DialogUtils.showWaitDialog(activity.progressDialog);
        super.onPreExecute();
    }

    final SearchGroupActivity activity;
    private String url;
}
