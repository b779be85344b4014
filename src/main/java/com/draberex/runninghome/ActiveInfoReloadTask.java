/*
 * Runs one GET request off the UI thread and reports the outcome through handleInviteResponse.
 * onPreExecute sets the shared loading label and shows the dialog. doInBackground fetches the text
 * at the URL in the first parameter. onPostExecute maps the reply to responseCode: 1002 for null
 * or "ERROR", 1001 when state is "0", and 1003 for any other state. The code is written before the
 * callback so the callback can read it.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class ActiveInfoReloadTask
extends AsyncTask<Object, String, Object> {
    ActiveInfoReloadTask(MyActiveInfoActivity myActiveInfoActivity) {
        super();
        this.activity = myActiveInfoActivity;
    }

    protected String requestInBackground(Object ... params) {
        // Only the first parameter is used, as a String URL.
        this.url = (String)params[0];
        String rtv = ServerApi.httpGetText(this.url, null);
        return rtv;
    }

    protected void handleResponse(String result) {
        // A failed request gives empty message and data instead of null.
        if (result == null) {
            this.activity.responseCode = 1002;
            this.activity.handleInviteResponse("", "");
        } else if (result.trim().equals("ERROR")) {
            this.activity.responseCode = 1002;
            this.activity.handleInviteResponse("", "");
        } else {
            try {
                JSONObject jo = new JSONObject(result);
                // Missing state, message or data throws into the catch, so handleInviteResponse is
                // skipped for that reply.
                if (jo.getString("state").equals("0")) {
                    String message = jo.getString("message");
                    String data = jo.getString("data");
                    this.activity.responseCode = 1001;
                    this.activity.handleInviteResponse(message, data);
                } else {
                    String message = jo.getString("message");
                    String data = jo.getString("data");
                    this.activity.responseCode = 1003;
                    this.activity.handleInviteResponse(message, data);
                }
            }
            catch (JSONException e) {
                // A parse failure only shows a toast; responseCode is not changed.
                Toast.makeText(this.activity, "\u89e3\u6790\u9519\u8bef", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object ... params) {
        return this.requestInBackground(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object s) {
        this.handleResponse((String)s);
    }

    @Override
    protected void onPreExecute() {
        this.activity.loadingText.setText("\u8bf7\u7a0d\u540e...");
        this.activity.loadingDialog.show();
        super.onPreExecute();
    }

    private String url;
    final MyActiveInfoActivity activity;
}
