/*
 * Loads the summary for SumRecordFragment. It shows the fragment's loading dialog and posts to the
 * URL given as the first execute argument in the background. Then, on the UI thread, it writes an
 * outcome code into fragment.resultCode and passes message and data to showResult. The codes are
 * 1002 for no reply or an ERROR body, 1001 for JSON state "0", and 1003 for any other state. The
 * dialog is dismissed afterwards on every path.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SumRecordLoadTask extends AsyncTask {
    final SumRecordFragment fragment;
    private String url = null;

    SumRecordLoadTask(SumRecordFragment fragmeng) {
        super();

        this.fragment = fragmeng;
    }

    protected String doRequest(Object... params) {
        // Only the first execute argument is read, and it must be a String.
        this.url = (String) (params[0]);
        return ServerApi.httpPostForm(url, (Map) null);
    }

    protected void handleResult(String result) {
        if (result == null) {
            fragment.resultCode = 1002;

            fragment.showResult("", "");
        } else if (result.trim().equals("ERROR")) {
            fragment.resultCode = 1002;

            fragment.showResult("", "");
        } else {
            try {
                JSONObject jsonResult = new JSONObject(result);
                String stateStr = jsonResult.getString("state");

                if (stateStr.equals("0")) {
                    String message = jsonResult.getString("message");
                    String data = jsonResult.getString("data");

                    // resultCode is written before showResult runs, so it already holds this
                    // reply's code when showResult is entered.
                    fragment.resultCode = 1001;
                    fragment.showResult(message, data);
                } else {
                    String message = jsonResult.getString("message");
                    String data = jsonResult.getString("data");

                    fragment.resultCode = 1003;
                    fragment.showResult(message, data);
                }
            } catch (JSONException e1) {
                // The toast is skipped when the fragment is detached, because getActivity then
                // returns null. showResult is not called on a parse error.
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity(), "解析错误", Toast.LENGTH_LONG).show();
                e1.printStackTrace();
            }
        }

        // Reached after every branch, including parse failures, so the dialog shown in
        // onPreExecute is always dismissed.
        DialogUtils.dismissDialog(fragment.loadingDialog);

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
        handleResult((String) result);
    }

    protected void onPreExecute () {
        DialogUtils.showWaitDialog(fragment.loadingDialog);

        super.onPreExecute();
    }
}
