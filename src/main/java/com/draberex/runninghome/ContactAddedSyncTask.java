/*
 * Runs the POST on a background thread, then, on the UI thread, turns the reply into requestStatus
 * plus message and data for MainActivityNew.handleAddFriendResult. execute(url) reaches
 * requestInBackground through doInBackground; onPostExecute casts the body and calls
 * handleResponse. ShowLoadingTask in onPreExecute and HideLoadingTask at the end of handleResponse
 * bracket the request, so the loading indicator shows for the whole round trip.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts to a URL with no form fields and passes the JSON reply to handleAddFriendResult, showing the
 * loading dialog around the call.
 */
class ContactAddedSyncTask extends AsyncTask {
    // 外部类引用
    final MainActivityNew activity;
    private String url;

    ContactAddedSyncTask(MainActivityNew activity) {
        this.activity = activity;
    }

    /**
     * Runs on the background thread; execute() must receive the URL as its first argument.
     */
    protected String requestInBackground(Object... params) {
        // A non-String first argument throws ClassCastException here, on the worker thread.
        url = (String) params[0];
        // params comes from the execute() call: params[0] is the url.
        return ServerApi.httpPostForm(url, (Map) null);
    }

    /**
     * Runs on the UI thread, called from onPostExecute with the body or null.
     */
    protected void handleResponse(String httpResponse) {
        // A null reply and an "ERROR" reply (surrounding whitespace ignored) both set status 1002
        // and pass empty message and data.
        if (httpResponse == null) {
            activity.requestStatus = 1002;

            activity.handleAddFriendResult("", "");
        } else if (httpResponse.toString().trim().equals("ERROR")) {
            activity.requestStatus = 1002;
            activity.handleAddFriendResult("", "");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(httpResponse);
                // optString yields "" for missing keys, so a reply without "state" takes the 1003
                // branch instead of throwing.
                if (jsonObject.optString("state").equals("0")) {
                    // optString also gives "" for a missing message or data, so the handler always
                    // gets non-null strings.
                    String message = jsonObject.optString("message");
                    String datas = jsonObject.optString("data");
                    // Set before the call so that handleAddFriendResult sees the code for this
                    // reply.
                    activity.requestStatus = 1001;
                    activity.handleAddFriendResult(message, datas);
                } else {
                    String message = jsonObject.optString("message");
                    String datas = jsonObject.optString("data");
                    activity.requestStatus = 1003;
                    activity.handleAddFriendResult(message, datas);
                }
            } catch (JSONException e) {
                // On unparsable JSON only a toast appears; handleAddFriendResult is not called and
                // requestStatus keeps its old value.
                Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG)
                        .show();
                e.printStackTrace();
            }
        }
        // The dialog is hidden on every path, including a parse failure.
        activity.runOnUiThread(new HideLoadingTask(this));
        super.onPostExecute(httpResponse);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return requestInBackground(params);
    }

    // 取消
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The body is a String or null, since doInBackground only returns httpPostForm's result.
        handleResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute already runs on the UI thread, so this shows the indicator before the
        // request starts.
        activity.runOnUiThread(new ShowLoadingTask(this));
        super.onPreExecute();
    }
}
