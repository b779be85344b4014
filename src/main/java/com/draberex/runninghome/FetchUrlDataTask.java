/*
 * Loads a watermark list in the background by posting a form to a URL and reports the result to
 * the watermark photo activity through onWatermarkListLoaded. The first argument of that call is
 * an empty string on every path. doInBackground calls requestUrl, and onPostExecute passes the
 * String result to handleResult on the UI thread.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class FetchUrlDataTask extends AsyncTask {

    final WaterPhotoActivity activity;
    private String url;

    FetchUrlDataTask(WaterPhotoActivity waterPhotoActivity) {
        activity = waterPhotoActivity;
    }

    protected String requestUrl(Object aobj[]) {
        url = (String) aobj[0];
        String resp = ServerApi.httpPostForm(url, (Map) null);
        return resp;
    }

    /**
     * A null reply calls back with empty strings and leaves responseCode unchanged, while "ERROR"
     * sets 1002.
     */
    protected void handleResult(String s) {
              if(s == null) {
                  activity.onWatermarkListLoaded("", "");
              }else if(s.trim().equals("ERROR")){
                  activity.responseCode = 1002;
                  activity.onWatermarkListLoaded("", "");
              }else
               try {
                    JSONObject jsonobj = new JSONObject(s);
                   String stateStr = jsonobj.getString("state");
                   // optString gives "" when "data" is absent. getString for "state" throws
                   // instead, which leads to the toast branch.
                   String dataStr = jsonobj.optString("data");
                    // State "0" sets 1001 and passes the data on, and any other state sets 1003
                    // with an empty string.
                    if(stateStr.equals("0")){
                        activity.responseCode = 1001;
                        activity.onWatermarkListLoaded("", dataStr);
                    } else {
                        activity.responseCode = 1003;
                        activity.onWatermarkListLoaded("", "");
                    }
                } catch (JSONException jsonexception) {
                    Toast.makeText(activity.getApplicationContext(), "解析错误", Toast.LENGTH_LONG).show();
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
