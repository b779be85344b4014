/*
 * Uploads a run record for MainActivityNew while its loading dialog is shown. The URL is fixed
 * when the task is built, and the form fields are read from activity.uploadParams at run time, so
 * uploadParams must be filled before execute. Any arguments given to execute are ignored. The
 * reply is mapped to a status code, and the dialog is closed after every branch.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In the background, posts activity.uploadParams to the save-running-record URL, then reports the
 * outcome through requestStatus and handleUploadResult.
 */
class MainRequestTask extends AsyncTask {

    final MainActivityNew activity;

    MainRequestTask(MainActivityNew activity){
        this.activity = activity;
    }
    private String url = ServerApi.buildSaveRunningRecordUrl();


    protected void handleResponse(String resp){
        // A reply that StringUtils.isEmpty rejects and the literal "ERROR" both give 1002, with
        // empty message and data.
        if (StringUtils.isEmpty(resp)) {
            activity.requestStatus = 1002;
            activity.handleUploadResult("","");
        }else{
            if(resp.toString().trim().equals("ERROR")){
                activity.requestStatus = 1002;
                activity.handleUploadResult("","");
            }else{
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    String state = jsonObject.optString("state");
                    // State "0" gives 1001 and anything else gives 1003. optString turns a missing
                    // message or data into "", so handleUploadResult still runs, with empty text.
                    if(state.equals("0")) {
                        activity.requestStatus = 1001;
                        String message = jsonObject.optString("message");
                        String data = jsonObject.optString("data");
                        activity.handleUploadResult(message,data);
                    }else{
                        activity.requestStatus = 1003;
                        String message = jsonObject.optString("message");
                        String data = jsonObject.optString("data");
                        activity.handleUploadResult(message,data);
                    }
                } catch (JSONException e) {
                    // On a parse error the toast is the only feedback: requestStatus stays as it
                    // was and handleUploadResult is not called.
                    Toast.makeText(activity.getApplicationContext(), "解析错误", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }
        // Placed after all branches, so the dialog also closes after a parse error.
        DialogUtils.dismissDialog(activity.loadingDialog);
        super.onPostExecute(resp);
    }
    protected String requestData(Object... param){
        // uploadParams is read on the background thread, so changing it while the task runs
        // changes what is sent.
        String result = ServerApi.httpPostForm(url, activity.uploadParams);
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
        DialogUtils.showWaitDialog(activity.loadingDialog);
        super.onPreExecute();
    }

}
