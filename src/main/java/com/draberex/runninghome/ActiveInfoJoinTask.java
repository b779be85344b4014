/*
 * Runs the join request for NotMyActiveInfoActivity on a background thread and turns the reply
 * into a status code plus message and data. execute(url) reaches sendRequest through
 * doInBackground. The body returns to the UI thread in onPostExecute, which casts it to String and
 * hands it to handleResponse. statusCode is written on the activity before each handleJoinResponse
 * call, so the two always agree.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the join result for NotMyActiveInfoActivity. It reports the outcome through statusCode
 * and then handleJoinResponse.
 */
class ActiveInfoJoinTask extends AsyncTask {
    /**
     * Shared with the activity: the task writes its statusCode and drives its loadingText and
     * loadingDialog.
     */
    final NotMyActiveInfoActivity activity;
    private String url;

    ActiveInfoJoinTask(NotMyActiveInfoActivity ctx) {
        activity = ctx;
    }

    /**
     * Only args[0] is used, and it must be a String URL. Any further arguments are ignored.
     */
    protected String sendRequest(Object... args) {
        // A non-String first argument throws ClassCastException, and a call with no arguments
        // throws ArrayIndexOutOfBoundsException.
        url = (String) args[0];
        return ServerApi.httpGetText(url, null);
    }

    protected void handleResponse(String responseText) {
        // A null body and a body that trims to "ERROR" are handled the same way: code 1002 with
        // empty message and data.
        if (responseText == null) {
            activity.statusCode = 1002;
            activity.handleJoinResponse("", "");
        } else if (responseText.toString().trim().equals("ERROR")) {
            activity.statusCode = 1002;
            activity.handleJoinResponse("", "");
        } else {

            try {
                JSONObject updateJson = new JSONObject(responseText);
                String state = updateJson.getString("state");
                // State "0" maps to 1001 and any other state to 1003. Both branches require
                // "message" and "data" keys.
                if (state.equals("0")) {
                    String message = updateJson.getString("message");
                    String data = updateJson.getString("data");
                    // Set before the call so that handleJoinResponse runs with the code for this
                    // reply.
                    activity.statusCode = 1001;
                    activity.handleJoinResponse(message, data);
                } else {
                    String message = updateJson.getString("message");
                    String data = updateJson.getString("data");
                    activity.statusCode = 1003;
                    activity.handleJoinResponse(message, data);
                }

            } catch (JSONException e) {
                // If the body is not JSON or a key is missing, statusCode keeps its previous value
                // and handleJoinResponse is not called.
                Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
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
        // The result is a String or null, since doInBackground only returns what httpGetText
        // gives.
        handleResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        // This runs before the request starts. The task itself never dismisses loadingDialog.
        activity.loadingText.setText("正在参与...");
        activity.loadingDialog.show();
        super.onPreExecute();
    }

}
