/*
 * Fetches the active list for the search screen on a background thread and hands the outcome to
 * the activity. A wait dialog appears before the request and is dismissed once the reply is
 * handled. The reply becomes a resultState code plus message and data strings, which are passed to
 * handleSearchResult.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ActiveListFetchTask extends AsyncTask {
    final SearchActiveActivity activity;
    private String url;

    ActiveListFetchTask(final SearchActiveActivity activity) {
        this.activity = activity;
    }

    /**
     * The URL arrives as the first execute argument and is posted with a null form.
     */
    protected String fetch(Object... params) {
        this.url = ((String) params[0]);
        String str = ServerApi.httpPostForm(this.url, null);
        return str;
    }

    /**
     * Runs on the UI thread. A null reply or a body of ERROR sets 1002 with empty strings. A JSON
     * state of "0" sets 1001, and any other state sets 1003; both pass the reply's message and
     * data along.
     */
    protected void handleResult(String result) {
        if (result == null) {
            this.activity.resultState = 1002;
            this.activity.handleSearchResult("", "");
        } else if (result.trim().equals("ERROR")) {
            this.activity.resultState = 1002;
            this.activity.handleSearchResult("", "");
        } else
            try {
                JSONObject json = new JSONObject(result);
                String message;
                String data;
                if (json.getString("state").equals("0")) {
                    message = json.getString("message");
                    data = json.getString("data");
                    this.activity.resultState = 1001;
                    this.activity.handleSearchResult(message, data);
                } else {
                    message = json.getString("message");
                    data = json.getString("data");
                    this.activity.resultState = 1003;
                    this.activity.handleSearchResult(message, data);
                }
            } catch (JSONException e) {
                // On malformed JSON only this toast appears, handleSearchResult is not called, and
                // resultState keeps its earlier value.
                Toast.makeText(this.activity, "解析错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        // Reached after every branch above, including the parse failure, so the wait dialog is
        // closed whatever the reply was.
        DialogUtils.dismissDialog(this.activity.waitDialog);
        super.onPostExecute(result);
    }

    protected void onCancelled() {
        super.onCancelled();
    }


    protected void onPreExecute() {
        DialogUtils.showWaitDialog(this.activity.waitDialog);
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... objects) {
        return fetch(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);
    }
}
