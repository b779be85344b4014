package com.draberex.runninghome;

import android.os.AsyncTask;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same request flow as the other tasks, with no dialog and no toast. Results go to
 * handleGroupListResult.
 */
class ServerRequestQuietTask extends AsyncTask {
    // 持有外部activity的引用
    final MainActivityNew activity;
    private String url;

    ServerRequestQuietTask(MainActivityNew activity) {
        this.activity = activity;
    }

    /**
     * Background thread; the URL is params[0] from execute().
     */
    protected String requestInBackground(Object... params) {
        url = (String) params[0];
        // params comes from the execute() call: params[0] is the url.
        return ServerApi.httpPostForm(url, (Map) null);
    }

    protected void handleResponse(String httpResponse) {
        // A null or "ERROR" reply sets status 1002 and passes empty message and data.
        if (httpResponse == null) {
            activity.requestStatus = 1002;

            activity.handleGroupListResult("", "");
        } else if (httpResponse.toString().trim().equals("ERROR")) {
            activity.requestStatus = 1002;
            activity.handleGroupListResult("", "");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(httpResponse);
                // getString throws when a key is missing. The catch only logs, so
                // handleGroupListResult is not called and the caller gets no result.
                if (jsonObject.getString("state").equals("0")) {
                    String message = jsonObject.getString("message");
                    String datas = jsonObject.getString("data");
                    activity.requestStatus = 1001;
                    activity.handleGroupListResult(message, datas);
                } else {
                    String message = jsonObject.getString("message");
                    String datas = jsonObject.getString("data");
                    activity.requestStatus = 1003;
                    activity.handleGroupListResult(message, datas);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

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
        handleResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
