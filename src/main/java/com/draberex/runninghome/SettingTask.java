/*
 * Runs one settings request in the background and reports the result to SettingActivity.
 * onPreExecute shows the activity's dialog, and doInBackground posts to the URL given as the first
 * execute argument. onPostExecute passes the reply to handleResponse, which sets requestType
 * before calling handleResult.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SettingTask extends AsyncTask {

    SettingTask(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    protected String requestInBackground(Object... params) {
        url = (String) params[0];
        String result = ServerApi.httpPostForm(url, (Map) null);
        return result;
    }

    protected void handleResponse(String s) {
        // A null reply and a body that trims to "ERROR" both report 1002, with an empty message
        // and empty data.
        if (s != null) {
            if (s.trim().equals("ERROR")) {
                activity.requestType = 1002;
                activity.handleResult("", "");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply such as {"state":"0","message":"ok","data":"x"} gives 1001 and
                    // handleResult("ok", "x"). Any other state gives 1003, and a missing message
                    // or data key throws JSONException.
                    if (jsonObject.getString("state").equals("0")) {
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        activity.requestType = 1001;
                        activity.handleResult(message, data);
                    } else {
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        activity.requestType = 1003;
                        activity.handleResult(message, data);
                    }
                } catch (JSONException jsonexception) {
                    // On a parse failure handleResult is not called, so requestType keeps its
                    // previous value.
                    Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
                    jsonexception.printStackTrace();
                }
            }
        } else {
            activity.requestType = 1002;
            activity.handleResult("", "");
        }
        // This runs after every branch, parse error included, so the dialog is closed.
        DialogUtils.dismissDialog(activity.dialog);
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
        DialogUtils.showWaitDialog(activity.dialog);
        super.onPreExecute();
    }

    final SettingActivity activity;
    private String url;
}
