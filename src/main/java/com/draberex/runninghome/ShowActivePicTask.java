/*
 * Posts to a URL off the UI thread for one grid item and passes the outcome to
 * activity.handleResult together with that item's position. The code in activity.mode is set
 * first: 1001 for state "0", 1003 for another state, 1002 for no reply or ERROR.
 * activity.progressDialog is shown as a wait dialog before the request starts.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ShowActivePicTask extends AsyncTask {

    final ShowActivePic activity;

    private String url;

    /**
     * Grid position of the item this request is for, handed back unchanged with every result.
     */
    private int position;

    public ShowActivePicTask(ShowActivePic showActivePic, int position) {
        activity = showActivePic;
        this.position = position;
    }

    protected String doRequest(Object... obj) {
        // params[0] must be the URL string; the parameter map handed on is null.
        url = (String) obj[0];
        Map parameters = null;
        return ServerApi.httpPostForm(url, parameters);
    }

    protected void handleResult(String result) {
        // A null reply and one that trims to ERROR both give mode 1002, with empty message and
        // data but the same position.
        if (result == null) {
            activity.mode = 1002;
            activity.handleResult("", "", position);
        } else if (result.trim().equals("ERROR")) {
            activity.mode = 1002;
            activity.handleResult("", "", position);
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // getString throws when state, message or data is missing, so such a reply goes to
                // the catch.
                if (json.getString("state").equals("0")) {
                    String msg = json.getString("message");
                    String data = json.getString("data");
                    activity.mode = 1001;
                    activity.handleResult(msg, data, position);
                } else {
                    String msg = json.getString("message");
                    String data = json.getString("data");
                    activity.mode = 1003;
                    activity.handleResult(msg, data, position);
                }
            } catch (JSONException e) {
                // After a parse failure only the toast is shown, and mode keeps its previous
                // value.
                Toast.makeText(activity.context, "解析错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return doRequest(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog is up for the whole request.
        DialogUtils.showWaitDialog(activity.progressDialog);
        super.onPreExecute();
    }
}
