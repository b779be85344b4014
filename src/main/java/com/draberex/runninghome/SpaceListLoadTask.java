/*
 * Fetches one page of spaces for SpaceListActivity. The static loading dialog is shown, and the
 * URL given as the first execute argument is posted in the background. The reply then becomes the
 * static requestState plus a call to handleListResult with the page index set at construction:
 * 1002 marks no reply or an ERROR body, 1001 a JSON state of "0", and 1003 any other state.
 */
package com.draberex.runninghome;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SpaceListLoadTask extends AsyncTask {
    private String url = null;
    /**
     * Not part of the request. It is passed back so handleListResult knows which page the data
     * belongs to.
     */
    private int pageIndex;

    final SpaceListActivity activity;

    public SpaceListLoadTask (SpaceListActivity activity, int pageIndex) {
        super();
        this.activity = activity;

        this.pageIndex = pageIndex;
    }

    protected String doRequest(Object... urls) {
        this.url = (String) (urls[0]);
        return ServerApi.httpPostForm(url, (Map) null);
    }

    protected void handleResult(String result) {
        if (result == null) {
            SpaceListActivity.requestState = 1002;

            // A null reply and an ERROR body both report empty message and data for this page.
            activity.handleListResult("", "", pageIndex);
        } else if (result.trim().equals("ERROR")) {
            SpaceListActivity.requestState = 1002;

            activity.handleListResult("", "", pageIndex);
        } else {
            try {
                JSONObject jsonResult = new JSONObject(result);
                String stateStr = jsonResult.getString("state");

                if (stateStr.equals("0")) {
                    String message = jsonResult.getString("message");
                    String data = jsonResult.getString("data");

                    SpaceListActivity.requestState = 1001;
                    activity.handleListResult(message, data, pageIndex);
                } else {
                    String message = jsonResult.getString("message");
                    String data = jsonResult.getString("data");

                    SpaceListActivity.requestState = 1003;
                    activity.handleListResult(message, data, pageIndex);
                }
            } catch (JSONException e1) {
                // Unparseable JSON only shows a toast, using the static SpaceListActivity.context.
                // handleListResult is skipped and requestState keeps its previous value.
                Toast.makeText(SpaceListActivity.context, "解析错误", Toast.LENGTH_LONG).show();
                e1.printStackTrace();
            }
        }

        super.onPostExecute(result);

        // The dialog is dismissed on every path, including parse failures, and only after the
        // handler has run.
        DialogUtils.dismissDialog(SpaceListActivity.loadingDialog);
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
        handleResult((String) result);
    }

    @SuppressLint("NewApi")
    protected void onPreExecute () {
        DialogUtils.showWaitDialog(SpaceListActivity.loadingDialog);

        super.onPreExecute();
    }
}
