/*
 * Runs a GET request for NotMyActiveInfoActivity off the UI thread and reports the outcome back to
 * it on the UI thread. doInBackground passes the execute arguments to sendRequest, and
 * onPostExecute hands the returned text to handleResponse. handleResponse sets the activity's
 * statusCode before calling handleMembersResponse, so the activity can branch on that code when
 * the callback runs.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class ActiveInfoRefreshTask extends AsyncTask {
    final NotMyActiveInfoActivity activity;
    private String url;

    ActiveInfoRefreshTask(NotMyActiveInfoActivity ctx) {
        activity = ctx;
    }

    /**
     * args[0] must be the URL String; any other type throws ClassCastException on the background
     * thread.
     */
    protected String sendRequest(Object... args) {
        url = (String) args[0];
        return ServerApi.httpGetText(url, null);
    }

    /**
     * A null body or a trimmed "ERROR" body gives 1002 with empty message and data. JSON whose
     * "state" is "0" gives 1001, and any other state gives 1003.
     */
    protected void handleResponse(String responseText) {
        if (responseText == null) {
            activity.statusCode = 1002;
            activity.handleMembersResponse("","");
        } else if (responseText.toString().trim().equals("ERROR")) {
            activity.statusCode = 1002;
            activity.handleMembersResponse("","");
        } else {

            try {
                JSONObject updateJson = new JSONObject(responseText);
                String state = updateJson.getString("state");
                if (state.equals("0")) {
                    String message = updateJson.getString("message");
                    String data = updateJson.getString("data");
                    activity.statusCode = 1001;
                    activity.handleMembersResponse(message, data);
                } else {
                    String message = updateJson.getString("message");
                    String data = updateJson.getString("data");
                    activity.statusCode = 1003;
                    activity.handleMembersResponse(message, data);
                }

            } catch (JSONException e) {
                // Reached when the body is not JSON or lacks "state", "message" or "data".
                // handleMembersResponse is then not called, and statusCode keeps its previous
                // value.
                Toast.makeText(activity.context, "解析错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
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

        super.onPreExecute();
    }

}
