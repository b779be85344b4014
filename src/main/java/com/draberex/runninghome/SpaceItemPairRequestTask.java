/*
 * Runs one background POST to the URL given as the first execute argument, showing the static
 * loading dialog first. On the UI thread the reply is classified into the static
 * SpaceItemActivity.requestState: 1002 for no reply or an ERROR body, 1001 for JSON state "0", and
 * 1003 for any other state. The handler then receives message and data, which are empty strings in
 * the 1002 case.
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
 * Requests one page of pairs for a category; categoryId and pageIndex are passed back unchanged to
 * handleDeleteCommentResult.
 */
class SpaceItemPairRequestTask extends AsyncTask {
    private String url = null;
    private int pageIndex;
    private int categoryId;

    public SpaceItemPairRequestTask (int categoryId, int pageIndex) {
        this.categoryId = categoryId;
        this.pageIndex = pageIndex;
    }

    protected String doRequest(Object... urls) {
        this.url = (String) (urls[0]);
        // A null form map is passed, so the URL alone determines what is requested.
        return ServerApi.httpPostForm(url, (Map) null);
    }

    protected void handleResult(String result) {
        if (result == null) {
            SpaceItemActivity.requestState = 1002;

            SpaceItemActivity.handleDeleteCommentResult("", "", categoryId, pageIndex);
        } else if (result.trim().equals("ERROR")) {
            SpaceItemActivity.requestState = 1002;

            SpaceItemActivity.handleDeleteCommentResult("", "", categoryId, pageIndex);
        } else {
            try {
                JSONObject jsonResult = new JSONObject(result);
                String stateStr = jsonResult.getString("state");

                // Only the exact string "0" is success. For example,
                // {"state":"2","message":"m","data":"d"} sets requestState to 1003 and calls the
                // handler with "m", "d" and the stored category and page.
                if (stateStr.equals("0")) {
                    String message = jsonResult.getString("message");
                    String data = jsonResult.getString("data");

                    SpaceItemActivity.requestState = 1001;
                    SpaceItemActivity.handleDeleteCommentResult(message, data, categoryId, pageIndex);
                } else {
                    String message = jsonResult.getString("message");
                    String data = jsonResult.getString("data");

                    SpaceItemActivity.requestState = 1003;
                    SpaceItemActivity.handleDeleteCommentResult(message, data, categoryId, pageIndex);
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
        // Runs on the UI thread. The background result is always the String from doRequest, or
        // null.
        handleResult((String) result);
    }

    protected void onPreExecute () {
        DialogUtils.showWaitDialog(SpaceItemActivity.loadingDialog);

        super.onPreExecute();
    }
}
