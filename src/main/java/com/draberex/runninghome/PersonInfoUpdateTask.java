/*
 * Sends a GET request for PersonSelfMsgActivity and reports the result to onUserInfoResult.
 * onPreExecute shows loadingDialog, and doInBackground fetches the text through sendRequest.
 * onPostExecute passes that text to handleResponse, which sets responseCode, calls
 * onUserInfoResult and then dismisses the dialog.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PersonInfoUpdateTask extends AsyncTask {
    final PersonSelfMsgActivity activity;
    private String url;

    PersonInfoUpdateTask(PersonSelfMsgActivity ctx) {
        activity = ctx;
    }

    /**
     * args[0] must be the URL String; a non-String throws ClassCastException in the background.
     */
    protected String sendRequest(Object... args) {
        url = (String) args[0];
        return ServerApi.httpGetText(url, null);
    }

    /**
     * A null or trimmed "ERROR" body maps to 1002 with empty strings, a "state" of "0" maps to
     * 1001, and any other state maps to 1003. responseCode is set before onUserInfoResult runs, so
     * the callback can read it.
     */
    protected void handleResponse(String responseText) {
        if (responseText == null) {
            activity.responseCode = 1002;
            activity.onUserInfoResult("", "");
        } else if (responseText.toString().trim().equals("ERROR")) {
            activity.responseCode = 1002;
            activity.onUserInfoResult("", "");
        } else {
            try {
                JSONObject updateJson = new JSONObject(responseText);
                String state = updateJson.getString("state");
                if (state.equals("0")) {
                    String message = updateJson.getString("message");
                    String data = updateJson.getString("data");
                    activity.responseCode = 1001;
                    activity.onUserInfoResult(message, data);
                } else {
                    String message = updateJson.getString("message");
                    String data = updateJson.getString("data");
                    activity.responseCode = 1003;
                    activity.onUserInfoResult(message, data);
                }
            } catch (JSONException e) {
                // Reached for a body that is not JSON or lacks "state", "message" or "data".
                // onUserInfoResult is skipped, and responseCode keeps its old value.
                Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        // Reached after every branch and after a caught parse error, closing the dialog shown in
        // onPreExecute.
        DialogUtils.dismissDialog(activity.loadingDialog);
        super.onPostExecute(responseText);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return sendRequest(params);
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
        DialogUtils.showWaitDialog(activity.loadingDialog);
        super.onPreExecute();
    }
}
