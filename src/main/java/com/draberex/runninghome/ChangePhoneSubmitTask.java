/*
 * Posts the change-phone submission off the UI thread and reports the outcome to
 * ChangePhoneActivity through resultCode and handleRegisterResult. The URL comes in as the first
 * execute argument. The reply is classed as 1002 for null or an ERROR body, 1001 for JSON state
 * "0" and 1003 otherwise, and onPreExecute shows the activity's progress dialog before the
 * request.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneSubmitTask extends AsyncTask {
    ChangePhoneSubmitTask(final ChangePhoneActivity activity) {
        super();
        this.activity = activity;
    }

    final ChangePhoneActivity activity;

    private String requestUrl;

    protected String request(Object... params) {
        // params[0] must be the URL string; no form fields are sent.
        this.requestUrl = (String) params[0];
        return ServerApi.httpPostForm(this.requestUrl, (Map) null);
    }

    protected void handleResponse(String httpResponse) {
        if (httpResponse == null) {
            activity.resultCode = 1002;
            // Both failure cases pass two empty strings because there is no server text to show.
            activity.handleRegisterResult("", "");
        } else if (httpResponse.toString().trim().equals("ERROR")) {
            activity.resultCode = 1002;
            activity.handleRegisterResult("", "");
        } else
            try {
                JSONObject jsonObject = new JSONObject(httpResponse);
                String state = jsonObject.getString("state");
                // Success passes empty strings; only the other branch reads message and data and
                // hands both to the activity, in that order.
                if (state.equals("0")) {
                    activity.resultCode = 1001;
                    activity.handleRegisterResult("", "");
                } else {
                    String zh = jsonObject.getString("message");
                    String en = jsonObject.getString("data");
                    activity.resultCode = 1003;
                    activity.handleRegisterResult(zh, en);
                }
            } catch (JSONException e) {
                // A malformed body or a missing key shows a toast and skips handleRegisterResult,
                // leaving resultCode unchanged.
                Toast.makeText(this.activity, "解析错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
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
        DialogUtils.showWaitDialog(this.activity.progressDialog);
        super.onPreExecute();
    }
}
