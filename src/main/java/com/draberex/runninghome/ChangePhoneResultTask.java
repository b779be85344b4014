/*
 * Posts a form request for the change-phone flow off the UI thread and turns the reply into a
 * result code on ChangePhoneActivity before calling its handleCodeResult. onPreExecute shows the
 * activity's progress dialog, doInBackground posts to the URL given as the first execute argument,
 * and onPostExecute parses the reply and closes the dialog. The codes used are 1002 for no reply
 * or a literal ERROR body, 1001 when the JSON state is "0", and 1003 for any other state.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneResultTask extends AsyncTask {
    ChangePhoneResultTask(final ChangePhoneActivity activity) {
        super();
        this.activity = activity;
    }

    final ChangePhoneActivity activity;

    private String requestUrl;

    /**
     * params[0] must be the URL string; no form fields are sent.
     */
    protected String request(Object... params) {
        this.requestUrl = ((String) params[0]);
        return ServerApi.httpPostForm(this.requestUrl, (Map) null);
    }

    protected void handleResponse(String httpResponse) {
        // A null reply and an ERROR body both report 1002 with an empty message.
        if (httpResponse == null) {
            activity.resultCode = 1002;
            activity.handleCodeResult("");
        } else if (httpResponse.toString().trim().equals("ERROR")) {
            activity.resultCode = 1002;
            activity.handleCodeResult("");
        } else
            try {
                JSONObject jsonObject = new JSONObject(httpResponse);
                String state = jsonObject.getString("state");
                // state is compared as the string "0"; a missing state or message key throws
                // JSONException and lands in the catch.
                if (state.equals("0")) {
                    activity.resultCode = 1001;
                    String data = jsonObject.getString("message");
                    activity.handleCodeResult(data);
                } else {
                    activity.resultCode = 1003;
                    String data = jsonObject.getString("message");
                    activity.handleCodeResult(data);
                }
            } catch (JSONException e) {
                // On a parse failure only a toast appears; handleCodeResult is not called and
                // resultCode keeps its earlier value.
                Toast.makeText(this.activity.context, "解析错误",
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        // Reached on every path, the parse failure included, so the wait dialog closes.
        DialogUtils.dismissDialog(this.activity.progressDialog);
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
