/*
 * Sends one field change as a GET request off the UI thread and reports the result through
 * handleUpdateResponse. The field type and new content are fixed at construction and passed back
 * with every outcome, so the activity knows which field the reply belongs to. onPreExecute sets
 * the shared loading label and shows the dialog. onPostExecute maps the reply to responseCode:
 * 1002 for null or "ERROR", 1001 for state "0", and 1003 otherwise. The code is set before the
 * callback.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class ActiveInfoModifyTask
extends AsyncTask<Object, String, Object> {
    public ActiveInfoModifyTask(MyActiveInfoActivity myActiveInfoActivity, int type, String content) {
        super();
        this.activity = myActiveInfoActivity;
        this.type = type;
        this.content = content;
    }

    protected String requestInBackground(Object ... params) {
        // Only params[0] is used; it must be the request URL as a String.
        this.url = (String)params[0];
        String rtv = ServerApi.httpGetText(this.url, null);
        return rtv;
    }

    protected void handleResponse(String result) {
        // Even a failed request echoes type and content back, so the activity can undo or retry
        // that specific field.
        if (result == null) {
            this.activity.responseCode = 1002;
            this.activity.handleUpdateResponse("", "", this.type, this.content);
        } else if (result.trim().equals("ERROR")) {
            this.activity.responseCode = 1002;
            this.activity.handleUpdateResponse("", "", this.type, this.content);
        } else {
            try {
                JSONObject jo = new JSONObject(result);
                // getString throws if state, message or data is absent; the catch then runs
                // instead of any callback.
                if (jo.getString("state").equals("0")) {
                    String message = jo.getString("message");
                    String data = jo.getString("data");
                    this.activity.responseCode = 1001;
                    this.activity.handleUpdateResponse(message, data, this.type, this.content);
                } else {
                    String message = jo.getString("message");
                    String data = jo.getString("data");
                    this.activity.responseCode = 1003;
                    this.activity.handleUpdateResponse(message, data, this.type, this.content);
                }
            }
            catch (JSONException e) {
                // Parse errors only show a toast; responseCode and the field are left as they
                // were.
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
        this.activity.loadingText.setText("\u6b63\u5728\u4fee\u6539...");
        this.activity.loadingDialog.show();
        super.onPreExecute();
    }

    private String url;
    final MyActiveInfoActivity activity;
    private int type;
    private String content;
}
