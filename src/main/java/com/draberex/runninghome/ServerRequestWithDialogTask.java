/*
 * Posts a form request to the URL given to execute() on a background thread. It passes the outcome
 * to handleRequestResult on the UI thread after setting requestStatus. A null reply or the text
 * ERROR gives status 1002 with empty message and data. JSON with state "0" gives 1001, and any
 * other state gives 1003, both with the reply's message and data. The loading dialog is dismissed
 * after every reply, parse errors included.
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
 * Same request flow as ContactAddedSyncTask, but results go to handleRequestResult. No dialog is
 * shown before the request; it is only dismissed afterwards.
 */
class ServerRequestWithDialogTask extends AsyncTask {
    // 持有外部activity的引用
    final MainActivityNew activity;
    /**
     * Set from params[0] on each run of the background step.
     */
    private String url;

    ServerRequestWithDialogTask(MainActivityNew activity) {
        this.activity = activity;
    }

    /**
     * Called only from doInBackground, so the network call stays off the UI thread. params[0] must
     * be a String, or the cast throws.
     */
    protected String requestInBackground(Object... params) {
        url = (String) params[0];
        // params comes from the execute() call: params[0] is the url.
        return ServerApi.httpPostForm(url, (Map) null);
    }

    /**
     * Reached through onPostExecute, so it runs on the UI thread and may touch views and the
     * dialog.
     */
    protected void handleResponse(String httpResponse) {
        if (httpResponse == null) {
            activity.requestStatus = 1002;

            activity.handleRequestResult("", "");
        } else if (httpResponse.toString().trim().equals("ERROR")) {
            activity.requestStatus = 1002;
            activity.handleRequestResult("", "");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(httpResponse);
                // getString throws JSONException when "state", "message" or "data" is missing.
                // Such replies reach the catch and skip handleRequestResult.
                if (jsonObject.getString("state").equals("0")) {
                    String message = jsonObject.getString("message");
                    String datas = jsonObject.getString("data");
                    activity.requestStatus = 1001;
                    activity.handleRequestResult(message, datas);
                } else {
                    String message = jsonObject.getString("message");
                    String datas = jsonObject.getString("data");
                    activity.requestStatus = 1003;
                    activity.handleRequestResult(message, datas);
                }
            } catch (JSONException e) {
                // Parse failures show their toast through the static MainActivityNew.instance
                // rather than the held activity. They leave requestStatus at whatever value it had
                // before.
                Toast.makeText(MainActivityNew.instance, "解析错误", Toast.LENGTH_LONG)
                        .show();
                e.printStackTrace();
            }
        }
        // The dialog is dismissed after the result handling, so it stays up while
        // handleRequestResult runs.
        DialogUtils.dismissDialog(activity.loadingDialog);
        super.onPostExecute(httpResponse);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return requestInBackground(params);
    }

    // 取消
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
        super.onPreExecute();
    }
}
