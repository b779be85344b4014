/*
 * Runs a request for RegisterActivity off the UI thread and shows the reply's message through
 * showSendCodeResult. The activity's dialog is shown beforehand and dismissed after the reply is
 * handled. No form fields are sent, so everything the server gets is in the URL.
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
 * Posts to the URL passed as args[0]. sendStatus is 1001 for state "0" (1004 when the URL checks a
 * code), 1003 for any other state and 1002 for no response, then showSendCodeResult is called.
 */
class RegisterTask extends AsyncTask {
   private String url;

   final RegisterActivity activity;

   RegisterTask(RegisterActivity activity) {
      this.activity = activity;
   }

   protected String fetchResponse(Object ... args) {
      // The URL is kept in a field because handleResponse reads it again on the UI thread to pick
      // the success code.
      this.url = (String)args[0];
      String result = ServerApi.httpPostForm(this.url, (Map)null);
      return result;
   }

   protected void handleResponse(String result) {
      if(result == null) {
    	  this.activity.sendStatus = 1002;
    	  this.activity.showSendCodeResult("");
      }else if(result.trim().equals("ERROR")) {
    	  this.activity.sendStatus = 1002;
          this.activity.showSendCodeResult("");
      }else{
    	  try {
              JSONObject json = new JSONObject(result);
              String state = json.getString("state");
              if(state.equals("0")) {
            	  // contains is a plain substring test, so s=verifyCode anywhere in the URL
            	  // selects 1004. sendStatus is set before message is read, so a reply without a
            	  // message keeps the new sendStatus but skips showSendCodeResult, leaving only
            	  // the parse-error toast.
            	  this.activity.sendStatus = this.url.contains("s=verifyCode") ? 1004 : 1001;
                  String message = json.getString("message");
                  this.activity.showSendCodeResult(message);
              } else {
            	  this.activity.sendStatus = 1003;
                  String message = json.getString("message");
                  this.activity.showSendCodeResult(message);
              }
           } catch (JSONException e) {
              Toast.makeText(this.activity, "解析错误", Toast.LENGTH_LONG).show();
              e.printStackTrace();
           }
      }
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
