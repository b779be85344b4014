/*
 * Posts to a URL in the background and reports the server's verdict back to ActiveMemberActivity.
 * onPreExecute shows the activity's progress dialog, and doInBackground sends a form post with no
 * fields. onPostExecute hands the reply to handleResponse, which sets activity.responseCode, calls
 * handleDeleteResponse and then dismisses the dialog.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ActiveMemberLoadTask extends AsyncTask {

    final ActiveMemberActivity activity;

    ActiveMemberLoadTask(ActiveMemberActivity activity){
        this.activity = activity;
    }

    private String url;
    /**
     * Codes: 1002 for a null reply or the literal "ERROR", 1001 when state is "0", and 1003 for
     * any other state. getString throws when state, message or data is missing, so such a reply,
     * like unparsable text, only shows the toast and leaves responseCode untouched.
     */
    protected void handleResponse(String resp){
        if(resp==null){
            activity.responseCode = 1002;
            activity.handleDeleteResponse("","");
        }else{
            if(resp.toString().trim().equals("ERROR")){
                activity.responseCode = 1002;
                activity.handleDeleteResponse("","");
            }else{
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    String state = jsonObject.getString("state");
                    if(state.equals("0")) {
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        activity.responseCode = 1001;
                        activity.handleDeleteResponse(message,data);
                    }else{
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        activity.responseCode = 1003;
                        activity.handleDeleteResponse(message,data);
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity.context, "解析错误", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }
        // Reached on each path above, including the parse-error one, so the dialog shown in
        // onPreExecute is closed again.
        DialogUtils.dismissDialog(activity.progressDialog);
        super.onPostExecute(resp);
    }
    protected String requestData(Object... param){
        // execute must be given the URL as its first argument, and the cast fails if that argument
        // is not a String.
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
        DialogUtils.showWaitDialog(activity.progressDialog);
        super.onPreExecute();
    }

}
