/*
 * Posts to a location-update URL in the background with no dialog and records the outcome in
 * MainActivityNew.requestStatus. No handler method is called, and success only prints a console
 * line.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LocationUpdateTask extends AsyncTask {

    final MainActivityNew activity;

    LocationUpdateTask(MainActivityNew activity){
        this.activity = activity;
    }

    private String url;

    protected void handleResponse(String resp){
        // A null reply leaves requestStatus as it was. "ERROR" sets 1002, state "0" sets 1001 and
        // any other state sets 1003. optString returns "" for a missing state, which also lands on
        // 1003, so only unparsable text reaches the toast.
        if(resp!=null) {
            if (resp.toString().trim().equals("ERROR")) {
                activity.requestStatus = 1002;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    String state = jsonObject.optString("state");
                    if (state.equals("0")) {
                        activity.requestStatus = 1001;
                        System.out.println("更新位置成功");
                    } else {
                        activity.requestStatus = 1003;
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity.getApplicationContext(), "解析错误", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }
        super.onPostExecute(resp);
    }
    protected String requestData(Object... param){
        // The URL must be the first argument to execute, and it is posted with no form fields.
        url = (String) param[0];
        String result = ServerApi.httpPostForm(url, (Map) null);
        return result;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        return requestData(objects);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResponse((String) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
