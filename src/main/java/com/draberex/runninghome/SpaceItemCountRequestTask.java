/*
 * Posts to the URL given as the first execute argument and classifies the reply into the static
 * SpaceItemActivity.requestState: 1002 for no reply or an ERROR body, 1001 for JSON state "0", and
 * 1003 otherwise. The category id and page index given at construction come back unchanged with
 * every outcome, so the static handler knows which page the reply belongs to. The static loading
 * dialog is shown on the UI thread before the request runs in the background.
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
 * Requests counts for a category and page, forwarding the outcome to handleCancelLikeResult.
 */
class SpaceItemCountRequestTask extends AsyncTask {
    private String url = null;
    /**
     * Not sent with the request. It is kept only to be passed back to the handler.
     */
    private int categoryId;
    private int pageIndex;

    public SpaceItemCountRequestTask (int categoryId, int pageIndex) {
        this.categoryId = categoryId;
        this.pageIndex = pageIndex;
    }

    protected String doRequest(Object... urls) {
        // Only the first execute argument is read, and it must be a String. No form fields are
        // passed, so anything identifying the category and page has to be in this URL already.
        this.url = (String) (urls[0]);
        return ServerApi.httpPostForm(url, (Map) null);
    }

    protected void handleResult(String result) {
        // A null reply and a trimmed body equal to ERROR both report empty message and data with
        // state 1002.
        if (result == null) {
            SpaceItemActivity.requestState = 1002;

            SpaceItemActivity.handleCancelLikeResult("", "", categoryId, pageIndex);
        } else if (result.trim().equals("ERROR")) {
            SpaceItemActivity.requestState = 1002;

            SpaceItemActivity.handleCancelLikeResult("", "", categoryId, pageIndex);
        } else {
            try {
                JSONObject jsonResult = new JSONObject(result);
                String stateStr = jsonResult.getString("state");

                // Only the exact string "0" counts as success. Every other state goes to 1003 with
                // the server's message and data.
                if (stateStr.equals("0")) {
                    String message = jsonResult.getString("message");
                    String data = jsonResult.getString("data");

                    SpaceItemActivity.requestState = 1001;
                    SpaceItemActivity.handleCancelLikeResult(message, data, categoryId, pageIndex);
                } else {
                    String message = jsonResult.getString("message");
                    String data = jsonResult.getString("data");

                    SpaceItemActivity.requestState = 1003;
                    SpaceItemActivity.handleCancelLikeResult(message, data, categoryId, pageIndex);
                }
            } catch (JSONException e1) {
                // On a parse error handleCancelLikeResult is never called and requestState is left as
                // it was.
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
        // Runs on the UI thread after doInBackground has returned, so the handler may update
        // views.
        handleResult((String) result);
    }

    protected void onPreExecute () {
        DialogUtils.showWaitDialog(SpaceItemActivity.loadingDialog);

        super.onPreExecute();
    }
}
