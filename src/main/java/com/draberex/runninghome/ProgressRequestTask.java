/*
 * Runs a login form POST and hands the reply to LoginActivity.handleLoginResult. onPreExecute
 * shows the activity's progress dialog, and doInBackground posts the form. onPostExecute then
 * parses the reply on the UI thread, sets activity.responseState, calls the handler and closes the
 * dialog.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ProgressRequestTask extends AsyncTask<Object, Void, String> {

    private String url;
    final LoginActivity activity;

    ProgressRequestTask(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * execute must receive the URL as a String first and the form fields as a Map second; other
     * types throw a ClassCastException here.
     */
    protected String fetch(Object... input) {
        url = (String) input[0];
        String result;
        result = ServerApi.httpPostForm(url, (Map<String, String>) input[1]);

        return result;

    }

    protected void handleResult(String result) {
        // Prints the raw reply to standard output, including a null reply.
        System.out.println("result" + result);
        // A null reply or a trimmed "ERROR" body gives responseState 1002 and empty strings.
        if (result == null) {
            activity.responseState = 1002;
            activity.handleLoginResult("", "");
        } else {
            if (result.trim().equals("ERROR")) {
                activity.responseState = 1002;
                activity.handleLoginResult("", "");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString returns "" for a missing key, so a reply without state goes to the
                    // 1003 branch, and a missing message or data arrives as "". Only text that is
                    // not a JSON object reaches the catch. Example: {"message":"x"} gives 1003 and
                    // handleLoginResult("x", "").
                    if (jsonObject.optString("state").equals("0")) {
                        String message = jsonObject.optString("message");
                        String data = jsonObject.optString("data");
                        activity.responseState = 1001;
                        activity.handleLoginResult(message, data);
                    } else {
                        String message = jsonObject.optString("message");
                        String data = jsonObject.optString("data");
                        activity.responseState = 1003;
                        activity.handleLoginResult(message, data);
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
                    // After a parse failure the handler is skipped, loggingIn is reset and
                    // responseState is left unchanged.
                    activity.loggingIn = false;
                    e.printStackTrace();
                }
            }
        }
        super.onPostExecute(result);
        // The dialog closes on every path, after the handler has run.
        DialogUtils.dismissDialog(activity.progressDialog);
    }

    @Override
    protected String doInBackground(Object... params) {
        return fetch(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        DialogUtils.showWaitDialog(activity.progressDialog);
        super.onPreExecute();
    }

}
