/*
 * Posts to a URL off the UI thread and maps the reply to a code in activity.resultCode, set before
 * showShareResult runs so that method can read it. The codes are 1001 for state "0", 1003 for any
 * other state, and 1002 for no reply or the text ERROR.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ShareSinaweiboTask extends AsyncTask {

    final ShareToSinaweibo activity;

    private String url;

    ShareSinaweiboTask(ShareToSinaweibo shareTosina) {
        activity = shareTosina;
    }

    /**
     * params[0] must be the URL string; the parameter map handed on is null.
     */
    protected String doRequest(Object... obj) {
        url = (String) obj[0];
        Map parameters = null;
        return ServerApi.httpPostForm(url, parameters);
    }

    protected void handleResult(String result) {
        // A null reply and one that trims to ERROR (for example " ERROR\n") are handled alike:
        // code 1002 with an empty message and empty data.
        if (result == null) {
            activity.resultCode = 1002;
            activity.showShareResult("", "");
        } else if (result.trim().equals("ERROR")) {
            activity.resultCode = 1002;
            activity.showShareResult("", "");
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // getString throws when state, message or data is missing, so such a reply goes to
                // the catch and never reaches showShareResult.
                if (json.getString("state").equals("0")) {
                    String msg = json.getString("message");
                    String data = json.getString("data");
                    activity.resultCode = 1001;
                    activity.showShareResult(msg, data);
                } else {
                    String msg = json.getString("message");
                    String data = json.getString("data");
                    activity.resultCode = 1003;
                    activity.showShareResult(msg, data);
                }
            } catch (JSONException e) {
                // On a parse failure only a toast appears, and resultCode keeps whatever value it
                // had before.
                Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return doRequest(params);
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
        super.onPreExecute();
    }
}
