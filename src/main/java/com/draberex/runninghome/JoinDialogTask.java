/*
 * Posts the join request for JoinDialogActivity in the background. It reports the outcome to the
 * activity's handleResult as a requestState code plus message and data strings. onPreExecute shows
 * the activity's loading dialog, and handleResult dismisses it whatever the outcome.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class JoinDialogTask extends AsyncTask {
    final JoinDialogActivity activity;

    JoinDialogTask(JoinDialogActivity activity) {
        this.activity = activity;
    }

    private String url;

    /**
     * 执行请求
     */
    protected String request(Object... params) {
        // The URL is the single argument JoinDialogJoinListener passes to execute.
        url = (String) params[0];
        return ServerApi.httpPostForm(url, (Map) null);
    }

    /**
     * 处理返回信息
     */
    protected void handleResult(String result) {
        // A null result and a body of "ERROR" (surrounding whitespace ignored) both give state
        // 1002 with an empty message and empty data.
        if (result == null) {
            activity.requestState = 1002;
            activity.handleResult("", "");
        } else if (result.trim().equals("ERROR")) {
            activity.requestState = 1002;
            activity.handleResult("", "");
        } else {
            try {
                JSONObject object = new JSONObject(result);
                // A parsed state of "0" gives 1001 and any other state gives 1003. For example,
                // {"state":"2","message":"m","data":"d"} yields 1003 with "m" and "d".
                if (object.getString("state").equals("0")) {
                    String message = object.getString("message");
                    String data = object.getString("data");
                    activity.requestState = 1001;
                    activity.handleResult(message, data);
                } else {
                    String message = object.getString("message");
                    String data = object.getString("data");
                    activity.requestState = 1003;
                    activity.handleResult(message, data);
                }
            } catch (JSONException e) {
                Toast.makeText(JoinDialogActivity.instance, "解析错误",
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        DialogUtils.dismissDialog(activity.loadingDialog);
        super.onPostExecute(result);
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
        handleResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        DialogUtils.showWaitDialog(activity.loadingDialog);
        super.onPreExecute();
    }
}
