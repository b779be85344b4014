/*
 * Posts to the URL given as the first execute argument and hands the reply to
 * SpaceItemActivity.handleDeleteSpaceResult. The static loading dialog is shown before the
 * request. Afterwards the outcome is written to the static SpaceItemActivity.requestState: 1002
 * when there was no reply or the body read ERROR, 1001 when the JSON state is "0", and 1003 for
 * any other state. Message and data then go to the handler, and the dialog is dismissed.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SpaceItemActivityRequestTask extends AsyncTask {
    private String url = null;

    final SpaceItemActivity activity;

    SpaceItemActivityRequestTask (SpaceItemActivity activity) {
        super();

        this.activity = activity;
    }

    protected String doRequest(Object... urls) {
        // Only the first argument is used. execute must be given at least one String, or this line
        // throws.
        this.url = (String) (urls[0]);
        // Runs on the worker thread, so the blocking HTTP call stays off the UI thread.
        return ServerApi.httpPostForm(url, (Map) null);
    }

    protected void handleResult(String result) {
        // A null reply and a body that reads ERROR after trimming are handled alike, with empty
        // message and data.
        if (result == null) {
            SpaceItemActivity.requestState = 1002;

            activity.handleDeleteSpaceResult("", "");
        } else if (result.trim().equals("ERROR")) {
            SpaceItemActivity.requestState = 1002;

            activity.handleDeleteSpaceResult("", "");
        } else {
            try {
                JSONObject jsonResult = new JSONObject(result);
                String stateStr = jsonResult.getString("state");

                if (stateStr.equals("0")) {
                    String message = jsonResult.getString("message");
                    String data = jsonResult.getString("data");

                    SpaceItemActivity.requestState = 1001;
                    activity.handleDeleteSpaceResult(message, data);
                } else {
                    String message = jsonResult.getString("message");
                    String data = jsonResult.getString("data");

                    SpaceItemActivity.requestState = 1003;
                    activity.handleDeleteSpaceResult(message, data);
                }
            } catch (JSONException e1) {
                Toast.makeText(SpaceItemActivity.instance, "解析错误", Toast.LENGTH_LONG).show();
                e1.printStackTrace();
            }
        }

        DialogUtils.dismissDialog(SpaceItemActivity.loadingDialog);

        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return doRequest(params);
    }

    @Override
    protected void onCancelled () {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute (Object result) {
        // onPostExecute runs on the UI thread, which is why the handler and the toast can touch
        // views here.
        handleResult((String) result);
    }

    protected void onPreExecute () {
        DialogUtils.showWaitDialog(SpaceItemActivity.loadingDialog);

        super.onPreExecute();
    }
}
