/*
 * Fetches a reply for PersonalMsgActivity off the UI thread and applies it on the UI thread.
 * onPreExecute shows the activity's dialog and doInBackground posts with no form fields.
 * onPostExecute passes the body to handleResponse, which sets m, calls handleUserInfoResponse and
 * then dismisses the same dialog.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts to the URL passed as args[0]. m is 1001 for state "0", 1003 for any other state
 * and 1002 for no response, then handleUserInfoResponse gets the message and data.
 */
class PersonalMsgTask extends AsyncTask {
   private String url;

   final PersonalMsgActivity activity;

   PersonalMsgTask(PersonalMsgActivity activity) {
      this.activity = activity;
   }

   protected String fetchResponse(Object ... args) {
      // Only args[0] is read, and it must be a String or the cast throws on the background thread.
      this.url = (String)args[0];
      String result = ServerApi.httpPostForm(this.url, (Map)null);
      return result;
   }

   protected void handleResponse(String result) {
      if(result == null) {
    	  this.activity.m = 1002;
    	  String errorMsg = "";
    	  String errorCode = "";
          this.activity.handleUserInfoResponse(errorMsg, errorCode);
      }else if(result.trim().equals("ERROR")) {
    	  // A body that trims to ERROR gets the same handling as a null one: m is 1002 and both
    	  // handler arguments are empty.
    	  this.activity.m = 1002;
    	  String errorMsg = "";
    	  String errorCode = "";
          this.activity.handleUserInfoResponse(errorMsg, errorCode);
      }else{
    	  try {
              // The constructor throws for a body that is not a JSON object, and getString throws
              // for a missing state; both skip the handler.
              JSONObject json = new JSONObject(result);
              String state = json.getString("state");

              if(state.equals("0")) {
                 // getString throws if "message" or "data" is missing, even when state is "0".
                 // m is then left unchanged and only the parse-error toast appears.
                 String message = json.getString("message");
                 String data = json.getString("data");
                 this.activity.m = 1001;
                 this.activity.handleUserInfoResponse(message, data);
              } else {
                 String message = json.getString("message");
                 String data = json.getString("data");
                 this.activity.m = 1003;
                 this.activity.handleUserInfoResponse(message, data);
              }
           } catch (JSONException e) {
              Toast.makeText(this.activity, "解析错误", Toast.LENGTH_LONG).show();
              e.printStackTrace();
           }
      }
      // Reached after every handled reply, the parse-error case included, so the dialog closes
      // even when the handler was not called.
      DialogUtils.dismissDialog(this.activity.dialog);
      super.onPostExecute(result);   
   }

   protected Object doInBackground(Object ... args) {
      String result = this.fetchResponse(args);
      return result;
   }

   protected void onCancelled() {
      super.onCancelled();
   }

   protected void onPostExecute(Object result) {
      this.handleResponse((String)result);
   }

   protected void onPreExecute() {
      DialogUtils.showWaitDialog(this.activity.dialog);
      super.onPreExecute();
   }
}
