/*
 * Sends one POST in the background to the URL given as the first execute argument, with the static
 * loading dialog shown beforehand. The reply is sorted into the static
 * SpaceItemActivity.requestState before the handler runs, so the handler can read it: 1002 for a
 * null or ERROR reply, 1001 for state "0", and 1003 otherwise.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the items of one category and passes the outcome to SpaceItemActivity.handleLikeResult
 * along with that category.
 */
class SpaceItemRequestTask extends AsyncTask {
    private String url = null;
    private int categoryId;

    public SpaceItemRequestTask (int categoryId) {
        this.categoryId = categoryId;
    }

    protected String doRequest(Object... urls) {
        // Only the first execute argument is read, and it must be a String.
        this.url = (String) (urls[0]);
        return ServerApi.httpPostForm(url, (Map) null);
    }

    protected void handleResult(String result) {
        // A null reply and a trimmed body equal to ERROR both reach the handler with empty message
        // and data.
        if (result == null) {
            SpaceItemActivity.requestState = 1002;

            SpaceItemActivity.handleLikeResult("", "", categoryId);
        } else if (result.trim().equals("ERROR")) {
            SpaceItemActivity.requestState = 1002;

            SpaceItemActivity.handleLikeResult("", "", categoryId);
        } else {
            try {
                JSONObject jsonResult = new JSONObject(result);
                String stateStr = jsonResult.getString("state");

                // For example, {"state":"0","message":"ok","data":"x"} sets requestState to 1001
                // and calls handleLikeResult("ok", "x", categoryId).
                if (stateStr.equals("0")) {
                    String message = jsonResult.getString("message");
                    String data = jsonResult.getString("data");

                    SpaceItemActivity.requestState = 1001;
                    SpaceItemActivity.handleLikeResult(message, data, categoryId);
                } else {
                    String message = jsonResult.getString("message");
                    String data = jsonResult.getString("data");

                    SpaceItemActivity.requestState = 1003;
                    SpaceItemActivity.handleLikeResult(message, data, categoryId);
                }
            } catch (JSONException e1) {
                Toast.makeText(SpaceItemActivity.instance, "解析错误", Toast.LENGTH_LONG).show();
                e1.printStackTrace();
            }
        }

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
        // Runs on the UI thread, so the static handler and the toast may touch views.
        handleResult((String) result);
    }

    protected void onPreExecute () {
        DialogUtils.showWaitDialog(SpaceItemActivity.loadingDialog);

        super.onPreExecute();
    }
}
