/*
 * Submits the form map in the second execute argument to the URL in the first and reports the
 * outcome to RegisterActivity2.handleRegisterResult. onPreExecute puts a status line into
 * progressText and shows progressDialog, which is dismissed after the reply if it is still
 * showing. requestMode is set before each handler call: 1001 for state "0", 1003 for another
 * state, and 1002 for a null or ERROR reply.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSubmitTask extends AsyncTask {
   private String url;

   final RegisterActivity2 activity;

   RegisterSubmitTask(RegisterActivity2 activity) {
      this.activity = activity;
   }

   protected String fetchResponse(Object ... args) {
      this.url = (String)args[0];
      String result = ServerApi.httpPostForm(this.url, (Map)args[1]);
      return result;
   }

   protected void handleResponse(String result) {
      if(result == null) {
    	  this.activity.requestMode = 1002;
          String errorMsg = "";
          String errorCode = "";
          this.activity.handleRegisterResult(errorMsg, errorCode);
      }else if(result.trim().equals("ERROR")) {
    	  this.activity.requestMode = 1002;
          String errorMsg = "";
    	  String errorCode = "";
    	  this.activity.handleRegisterResult(errorMsg, errorCode);
      }else{
    	  try {
              JSONObject json = new JSONObject(result);
              String state = json.optString("state");
              if(state.equals("0")) {
            	  // On success the reply's message and data are not read, and the handler gets the
            	  // same two empty strings as in the no-reply case, so only requestMode tells them
            	  // apart.
            	  this.activity.requestMode = 1001;
                  String errorMsg = "";
                  String errorCode = "";
                  this.activity.handleRegisterResult(errorMsg, errorCode);
              } else {
            	  String message = json.optString("message");
                  String data = json.optString("data");
                  this.activity.requestMode = 1003;
                  this.activity.handleRegisterResult(message, data);
              }
           } catch (JSONException e) {
              // A body that is not a JSON object ends here: the handler is skipped, but the dialog
              // below is still closed.
              Toast.makeText(this.activity, "解析错误", Toast.LENGTH_LONG).show();
              e.printStackTrace();
           }
      }
      // The null and isShowing checks skip dismiss when the dialog is missing or was already
      // closed, for example by cancelling it.
      if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()){
    	  this.activity.progressDialog.dismiss();
      }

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
	  // Set before the dialog shows. RegisterLoginCallback acts only while this is true, and
	  // RegisterCancelListener clears it on cancel.
	  this.activity.loggingIn = true;
      this.activity.progressText.setText("正在注册...");
      this.activity.progressDialog.show();
      super.onPreExecute();
   }
}
