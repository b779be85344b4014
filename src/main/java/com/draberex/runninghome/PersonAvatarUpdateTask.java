/*
 * Sends a GET request for PersonSelfMsgActivity and reports the result to onBalanceResult.
 * onPreExecute shows loadingDialog, and doInBackground fetches the text through sendRequest.
 * onPostExecute passes that text to handleResponse, which sets responseCode, calls onBalanceResult
 * and then dismisses the dialog. The flow matches PersonInfoUpdateTask except for the callback and
 * the toast context.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PersonAvatarUpdateTask extends AsyncTask {
    final PersonSelfMsgActivity activity;
    private String url;

    PersonAvatarUpdateTask(PersonSelfMsgActivity ctx) {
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
     * 1001, and any other state maps to 1003. responseCode is written first, so onBalanceResult
     * can read it.
     */
    protected void handleResponse(String responseText) {
        if (responseText == null) {
            activity.responseCode = 1002;
            activity.onBalanceResult("", "");
        } else if (responseText.toString().trim().equals("ERROR")) {
            activity.responseCode = 1002;
            activity.onBalanceResult("", "");
        } else {
            try {
                JSONObject updateJson = new JSONObject(responseText);
                String state = updateJson.getString("state");
                if (state.equals("0")) {
                    String message = updateJson.getString("message");
                    String data = updateJson.getString("data");
                    activity.responseCode = 1001;
                    activity.onBalanceResult(message, data);
                } else {
                    String message = updateJson.getString("message");
                    String data = updateJson.getString("data");
                    activity.responseCode = 1003;
                    activity.onBalanceResult(message, data);
                }
            } catch (JSONException e) {
                // The toast uses the activity's own activity field as its context. A parse failure
                // skips onBalanceResult, but the dialog below is still dismissed.
                Toast.makeText(activity.activity, "解析错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        // Reached after every branch and after a caught parse error, closing the dialog opened in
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
