/*
 * Posts to the URL given as the first execute argument and reports the result to the static
 * SpaceItemActivity.handleCommentResult, together with the page index and keyword the task was
 * built with. The loading dialog is shown before the background request. Afterwards the static
 * requestState is set before the handler is called: 1002 for a null or ERROR reply, 1001 when the
 * JSON state is "0", and 1003 for any other state.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SpaceItemExtraRequestTask extends AsyncTask {
    private String url = null;
    private int pageIndex;
    private String keyword;
    private int categoryId;

    public SpaceItemExtraRequestTask (int pageIndex, String keyword) {
        this.pageIndex = pageIndex;
        // The keyword is only stored and passed back unchanged. The request itself carries no form
        // fields.
        this.keyword = keyword;
    }

    protected String doRequest(Object... urls) {
        this.url = (String) (urls[0]);
        return ServerApi.httpPostForm(url, (Map) null);
    }

    protected void handleResult(String result) {
        // A missing reply and an ERROR body are treated alike: empty message and data with state
        // 1002.
        if (result == null) {
            SpaceItemActivity.requestState = 1002;

            SpaceItemActivity.handleCommentResult("", "", categoryId, pageIndex, keyword);
        } else if (result.trim().equals("ERROR")) {
            SpaceItemActivity.requestState = 1002;

            SpaceItemActivity.handleCommentResult("", "", categoryId, pageIndex, keyword);
        } else {
            try {
                JSONObject jsonResult = new JSONObject(result);
                String stateStr = jsonResult.getString("state");

                if (stateStr.equals("0")) {
                    String message = jsonResult.getString("message");
                    String data = jsonResult.getString("data");

                    SpaceItemActivity.requestState = 1001;
                    SpaceItemActivity.handleCommentResult(message, data, categoryId, pageIndex, keyword);
                } else {
                    String message = jsonResult.getString("message");
                    String data = jsonResult.getString("data");

                    SpaceItemActivity.requestState = 1003;
                    SpaceItemActivity.handleCommentResult(message, data, categoryId, pageIndex, keyword);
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
        // Runs off the UI thread. doRequest receives the whole execute argument array but reads
        // only its first element.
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

    protected void onPreExecute () {
        DialogUtils.showWaitDialog(SpaceItemActivity.loadingDialog);

        super.onPreExecute();
    }
}
