package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts to the URL given as the first execute() argument. It maps the reply to
 * fragment.requestState before calling fragment.handleResult.
 */
class JoinActiveLoadTask extends AsyncTask {
    final JoinActiveFragment fragment;

    JoinActiveLoadTask(JoinActiveFragment fragment) {
        this.fragment = fragment;
    }

    private String url;

    /**
     * 执行请求
     */
    protected String request(Object... params) {
        // Only params[0] is read; any further arguments are ignored.
        url = (String) params[0];
        return ServerApi.httpPostForm(url, (Map) null);
    }

    /**
     * 处理返回信息
     */
    protected void handleResult(String result) {
        // A null reply and a reply that trims to "ERROR" both give 1002, with an empty message and
        // data.
        if (result == null) {
            fragment.requestState = 1002;
            fragment.handleResult("", "");
        } else if (result.trim().equals("ERROR")) {
            fragment.requestState = 1002;
            fragment.handleResult("", "");
        } else {
            try {
                // getString coerces values, so a state of 0 or "0" both take the 1001 branch. Any
                // other state gives 1003.
                JSONObject object = new JSONObject(result);
                if (object.getString("state").equals("0")) {
                    String message = object.getString("message");
                    String data = object.getString("data");
                    fragment.requestState = 1001;
                    fragment.handleResult(message, data);
                } else {
                    String message = object.getString("message");
                    String data = object.getString("data");
                    fragment.requestState = 1003;
                    fragment.handleResult(message, data);
                }
            } catch (JSONException e) {
                // A missing state, message or data key ends up here. Only a toast is shown and the
                // loading dialog closed; requestState and the fragment are left untouched.
                Toast.makeText(fragment.context, "解析错误", Toast.LENGTH_LONG)
                        .show();
                e.printStackTrace();
                DialogUtils.dismissDialog(ActiveActivity.loadingDialog);
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return request(params);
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
        // The loading dialog is static and shared, so it is shown only if it is not already up.
        // The fragment's handleResult dismisses it, or this task on a parse error.
        if (ActiveActivity.loadingDialog != null
                && !ActiveActivity.loadingDialog.isShowing()) {
            ActiveActivity.loadingText.setText("请稍后...");
            ActiveActivity.loadingDialog.show();
        }
        super.onPreExecute();
    }
}
