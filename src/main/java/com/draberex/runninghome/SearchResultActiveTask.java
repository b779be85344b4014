/*
 * Fetches activity search results in the background and reports them to SearchResultActive.
 * doInBackground posts to the URL given as the first execute argument. onPostExecute passes the
 * reply to handleResponse, which sets requestMode before calling handleLoadResult so the activity
 * can branch on it. No progress dialog is shown or dismissed here.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SearchResultActiveTask extends AsyncTask {

    SearchResultActiveTask(SearchResultActive searchActiveActitvity) {
        this.activity = searchActiveActitvity;
    }

    protected String requestInBackground(Object... params) {
        url = (String) params[0];
        String result = ServerApi.httpPostForm(url, (Map) null);
        return result;
    }

    protected void handleResponse(String s) {
        // A null reply and a body that trims to "ERROR" both report 1002, with an empty message
        // and empty data.
        if (s != null) {
            if (s.trim().equals("ERROR")) {
                activity.requestMode = 1002;
                activity.handleLoadResult("", "");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // State "0" gives 1001 and any other state gives 1003; both pass the message
                    // and data strings, and a missing key throws JSONException.
                    if (jsonObject.getString("state").equals("0")) {
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        activity.requestMode = 1001;
                        activity.handleLoadResult(message, data);
                    } else {
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        activity.requestMode = 1003;
                        activity.handleLoadResult(message, data);
                    }
                } catch (JSONException e) {
                    // On a parse failure only the toast appears: handleLoadResult is not called,
                    // and requestMode keeps its old value.
                    Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        } else {
            activity.requestMode = 1002;
            activity.handleLoadResult("", "");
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

    final SearchResultActive activity;
    private String url;
}
