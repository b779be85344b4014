/*
 * Posts a request for the comment screen in the background and reports the outcome to
 * SendSpaceCommentsActivity. onPreExecute shows the activity's static wait dialog, and
 * doInBackground posts to the URL given as the first execute argument. onPostExecute passes the
 * reply to handleResponse, which sets the static status before calling onResponse.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SendSpaceCommentsTask extends AsyncTask {

    SendSpaceCommentsTask(SendSpaceCommentsActivity sendSpaceCommentsActivity) {
        this.activity = sendSpaceCommentsActivity;
    }

    protected String requestInBackground(Object... params) {
        url = (String) params[0];
        String result = ServerApi.httpPostForm(url, (Map) null);
        return result;
    }

    /**
     * Null and "ERROR" share the 1002 path, state "0" gives 1001 and other states give 1003.
     * status, instance and progressDialog are static on the activity.
     */
    protected void handleResponse(String s) {
        if (s == null || s.trim().equals("ERROR")) {
            SendSpaceCommentsActivity.status = 1002;
            activity.onResponse("", "");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // A reply such as {"state":"0","message":"ok","data":"x"} gives status 1001 and
                // onResponse("ok", "x"); a missing message or data key throws JSONException.
                if (jsonObject.getString("state").equals("0")) {
                    String message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    SendSpaceCommentsActivity.status = 1001;
                    activity.onResponse(message, data);
                } else {
                    String message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    SendSpaceCommentsActivity.status = 1003;
                    activity.onResponse(message, data);
                }
            } catch (JSONException e) {
                // A parse failure shows a toast on the static instance and skips onResponse, so
                // status keeps its previous value.
                Toast.makeText(SendSpaceCommentsActivity.instance, "解析错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        super.onPostExecute(s);
        // The dialog is closed only if it exists and is showing, and this check runs after the
        // parse-error branch as well.
        if (SendSpaceCommentsActivity.progressDialog != null && SendSpaceCommentsActivity.progressDialog.isShowing()) {
            DialogUtils.dismissDialog(SendSpaceCommentsActivity.progressDialog);
        }
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    protected Object doInBackground(Object aobj[]) {
        return requestInBackground(aobj);
    }

    protected void onPostExecute(Object obj) {
        handleResponse((String) obj);
    }

    protected void onPreExecute() {
        // This shows the same static dialog that handleResponse later closes.
        DialogUtils.showWaitDialog(SendSpaceCommentsActivity.progressDialog);
        super.onPreExecute();
    }

    final SendSpaceCommentsActivity activity;
    private String url;
}
