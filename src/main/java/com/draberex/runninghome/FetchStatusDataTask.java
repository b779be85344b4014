/*
 * Posts a form to a URL in the background and turns the reply into a response code on the
 * watermark photo activity, followed by a call to onWatermarkSubmitted with a message and a data
 * string. doInBackground hands the execute arguments to requestUrl. onPostExecute then casts the
 * result to String and gives it to handleResult on the UI thread, which always sets responseCode
 * before calling back.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class FetchStatusDataTask extends AsyncTask {

    final WaterPhotoActivity activity;
    private String url;

    FetchStatusDataTask(WaterPhotoActivity waterPhotoActivity) {
        activity = waterPhotoActivity;
    }

    /**
     * aobj[0] must be the URL as a String, and the form is posted with a null parameter map.
     */
    protected String requestUrl(Object aobj[]) {
        url = (String) aobj[0];
        String resp = ServerApi.httpPostForm(url, (Map) null);
        return resp;
    }

    /**
     * A null reply, or one that trims to "ERROR", gives code 1002 with empty strings. State "0"
     * gives 1001, and any other state gives 1003; both pass on the "message" and "data" fields. A
     * JSON error, including a missing field, only shows a toast, so onWatermarkSubmitted is not
     * called.
     */
    protected void handleResult(String s) {
        if (s == null) {
            activity.responseCode = 1002;
            activity.onWatermarkSubmitted("", "");
        } else if (s.trim().equals("ERROR")) {
            activity.responseCode = 1002;
                activity.onWatermarkSubmitted("", "");
        } else
            try {
                JSONObject jsonobj = new JSONObject(s);
                if (jsonobj.getString("state").equals("0"))
                {
                    String _msg = jsonobj.getString("message");
                    String url = jsonobj.getString("data");
                    activity.responseCode = 1001;
                    activity.onWatermarkSubmitted(_msg, url);

                } else {
                    String _errMsg = jsonobj.getString("message");
                    String url = jsonobj.getString("data");
                    activity.responseCode = 1003;
                    activity.onWatermarkSubmitted(_errMsg, url);
                }
            } catch (JSONException jsonexception) {
                Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
                jsonexception.printStackTrace();
            }

        super.onPostExecute(s);
    }

    @Override
    protected Object doInBackground(Object[] aobj) {
        return requestUrl(aobj);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object obj) {
        handleResult((String) obj);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
