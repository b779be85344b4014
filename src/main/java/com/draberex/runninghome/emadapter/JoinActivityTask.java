/*
 * Sends the join request: posts an empty form to the URL given to execute() and reports back
 * through errorCode and handleJoinStateInfo. onPreExecute shows the wait dialog before the
 * background request. onPostExecute handles the reply on the UI thread and always dismisses the
 * dialog.
 */
package com.draberex.runninghome.emadapter;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

class JoinActivityTask extends AsyncTask {
    private String url;
    final MessageAdapter outer;

    JoinActivityTask(MessageAdapter roote) {
        this.outer = roote;
    }

    /**
     * 请求的方法
     */

    protected String requestData(Object... params) {
        // Reads the URL from the first execute() argument, which JoinConfirmClickListener
        // supplies.
        url = (String) params[0];
        String sr = ServerApi.httpPostForm(url, (Map<String, String>) null);
        return sr;
    }

    /**
     * 返回数据处理
     */

    protected void handleResponse(String result) {
        // A null result and a trimmed "ERROR" body are treated alike: both set 1002 and pass empty
        // message and data.
        if (result == null) {
            outer.errorCode = 1002;
            outer.handleJoinStateInfo("", "");
        } else {
            if (result.trim().equals("ERROR")) {
                outer.errorCode = 1002;
                outer.handleJoinStateInfo("", "");
            } else {
                try {
                    JSONObject response = new JSONObject(result);
                    // Only the string state "0" sets 1001; any other value sets 1003. Missing
                    // "state", "message" or "data" keys throw and fall to the catch.
                    if (response.getString("state").equals("0")){
                        String message = response.getString("message");
                        String data = response.getString("data");
                        outer.errorCode = 1001;
                        outer.handleJoinStateInfo(message, data);
                    }else {
                        String message = response.getString("message");
                        String data = response.getString("data");
                        outer.errorCode = 1003;
                        outer.handleJoinStateInfo(message, data);
                    }
                } catch (JSONException e) {
                    // After a parse failure handleJoinStateInfo is skipped and errorCode stays as
                    // it was, though the wait dialog is still dismissed.
                    Toast.makeText(outer.context,"解析错误",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }
        DialogUtils.dismissDialog(outer.loadingDialog);
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return requestData(params);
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
        DialogUtils.showWaitDialog(outer.loadingDialog);
        super.onPreExecute();
    }
}
