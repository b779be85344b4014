/*
 * Fetches group search results in the background and reports them to SearchResultGroup.
 * doInBackground posts to the URL given as the first execute argument. onPostExecute passes the
 * reply to handleResponse, which sets status before calling onResponse so the activity can read
 * which case occurred. No dialog is handled here.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 搜索结果 异步任务
 * 
 */
class SearchResultGroupTask extends AsyncTask {

    SearchResultGroupTask(SearchResultGroup searchGroupResultActivity) {
        this.activity = searchGroupResultActivity;
    }

    protected String requestInBackground(Object... params) {
        url = (String) params[0];
        String s = ServerApi.httpPostForm(url, (Map) null);
        return s;
    }

    protected void handleResponse(String s) {
        // A null reply and a body that trims to "ERROR" both report 1002, with an empty message
        // and empty data.
        if (s != null) {
            if (s.trim().equals("ERROR")) {

                activity.status = 1002;
                activity.onResponse("", "");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply such as {"state":"0","message":"ok","data":"x"} gives 1001 and
                    // onResponse("ok", "x"). Any other state gives 1003, and a missing message or
                    // data key throws JSONException.
                    if (jsonObject.getString("state").equals("0")) {
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        activity.status = 1001;
                        activity.onResponse(message, data);
                    } else {
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        activity.status = 1003;
                        activity.onResponse(message, data);
                    }
                } catch (JSONException e) {
                    // On a parse failure onResponse is not called, so status keeps its previous
                    // value.
                    Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        } else {
            activity.status = 1002;
            activity.onResponse("", "");
        }
        super.onPostExecute(s);
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    protected Object doInBackground(Object aobj[]) {
        return requestInBackground(aobj);
    }

    protected void onPostExecute(Object obj) {
        handleResponse((String) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    final SearchResultGroup activity;
    private String url;
}
