/*
 * Sends a group nickname change to the server off the UI thread and passes the outcome to
 * ChangeNickNameInGroupActivity. onPreExecute shows the activity's loading dialog, doInBackground
 * posts to the URL given as the first execute argument, and onPostExecute sets resultCode and
 * calls handleResult before closing the dialog. The codes are 1002 for no reply or an ERROR body,
 * 1001 for JSON state "0", and 1003 for any other state.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class NickNameUpdateTask extends AsyncTask {
    NickNameUpdateTask(final ChangeNickNameInGroupActivity activity) {
        super();
        this.activity = activity;
    }

    final ChangeNickNameInGroupActivity activity;

    private String requestUrl;

    protected String request(Object... params) {
        // params[0] must be the URL string; no form fields are sent.
        this.requestUrl = ((String) params[0]);
        return ServerApi.httpPostForm(this.requestUrl, (Map) null);
    }

    protected void handleResponse(String httpResponse) {
        // Without a usable reply, handleResult gets two empty strings.
        if (httpResponse == null) {
            activity.resultCode = 1002;
            activity.handleResult("", "");
        } else if (httpResponse.toString().trim().equals("ERROR")) {
            activity.resultCode = 1002;
            activity.handleResult("", "");
        } else
            try {
                JSONObject jsonObject = new JSONObject(httpResponse);
                String state = jsonObject.getString("state");
                // Both outcomes read message and data and pass them in that order; only resultCode
                // tells them apart.
                if (state.equals("0")) {
                    String zh = jsonObject.getString("message");
                    String en = jsonObject.getString("data");
                    activity.resultCode = 1001;
                    activity.handleResult(zh, en);
                } else {
                    String zh = jsonObject.getString("message");
                    String en = jsonObject.getString("data");
                    activity.resultCode = 1003;
                    activity.handleResult(zh, en);
                }
            } catch (JSONException e) {
                // A bad body or a missing key shows a toast and skips handleResult, leaving
                // resultCode unchanged.
                Toast.makeText(this.activity, "解析错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        // Reached on every path, so the loading dialog closes.
        DialogUtils.dismissDialog(this.activity.loadingDialog);
        super.onPostExecute(httpResponse);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return request(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }


    @Override
    protected void onPreExecute() {
        DialogUtils.showWaitDialog(this.activity.loadingDialog);
        super.onPreExecute();
    }
}
