/*
 * Posts a form request with no fields to the URL given as the first execute argument, then reports
 * the reply to LoginActivity.handleAltLoginResult. doInBackground only fetches the reply.
 * onPostExecute parses it on the UI thread, sets activity.responseState, calls the handler and
 * finally closes the activity's progress dialog.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRequestTask extends AsyncTask<Object, Void, String> {

    private String url;
    final LoginActivity activity;

    LoginRequestTask(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * input[0] must be the URL as a String; any further arguments are ignored.
     */
    protected String fetch(Object... input) {
        url = (String) input[0];
        String result;
        result = ServerApi.httpPostForm(url, null);

        return result;

    }

    protected void handleResult(String result) {
        // A null reply and a body of exactly "ERROR" (after trimming whitespace) are handled the
        // same way: responseState 1002 with an empty message and empty data.
        if (result == null) {
            activity.responseState = 1002;
            activity.handleAltLoginResult("", "");
        } else {
            if (result.trim().equals("ERROR")) {
                activity.responseState = 1002;
                activity.handleAltLoginResult("", "");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A state of "0" gives 1001 and any other state gives 1003. getString throws
                    // if state, message or data is missing, and that skips the handler.
                    if (jsonObject.getString("state").equals("0")) {
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        activity.responseState = 1001;
                        activity.handleAltLoginResult(message, data);
                    } else {
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        activity.responseState = 1003;
                        activity.handleAltLoginResult(message, data);
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }
        // Reached on every path, including after a parse error, so the dialog always closes.
        DialogUtils.dismissDialog(activity.progressDialog);
        super.onPostExecute(result);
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
        super.onPreExecute();
    }

}
