/*
 * Posts the form map from the second execute argument to the URL in the first and reports the
 * reply to RegisterActivity2.handleLoginResult. requestMode is set just before that call: 1001 for
 * state "0", 1003 for another state, and 1002 for a null reply or one that trims to ERROR. No
 * dialog is shown here.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterInfoTask extends AsyncTask {
   private String url;

   final RegisterActivity2 activity;

   RegisterInfoTask(RegisterActivity2 activity) {
      this.activity = activity;
   }

   protected String fetchResponse(Object ... args) {
      this.url = (String)args[0];
      // args[1] must be a Map or null; anything else makes the cast throw on the background
      // thread.
      String result = ServerApi.httpPostForm(this.url, (Map)args[1]);
      return result;
   }

   protected void handleResponse(String result) {
      if(result == null) {
    	  this.activity.requestMode = 1002;
          this.activity.handleLoginResult("", "");
      }else if(result.trim().equals("ERROR")) {
    	  this.activity.requestMode = 1002;
          this.activity.handleLoginResult("", "");
      }else{
    	  try {
              // Only this constructor can throw here, for a body that is not a JSON object;
              // handleLoginResult is then skipped and requestMode is unchanged.
              JSONObject json = new JSONObject(result);
              // optString returns an empty string for a missing key, so an object without state
              // takes the 1003 branch with an empty message and data.
              String state = json.optString("state");
              if(state.equals("0")) {
                 String message = json.optString("message");
                 String data = json.optString("data");
                 this.activity.requestMode = 1001;
                 this.activity.handleLoginResult(message, data);
              } else {
                 String message = json.optString("message");
                 String data = json.optString("data");
                 this.activity.requestMode = 1003;
                 this.activity.handleLoginResult(message, data);
              }
           } catch (JSONException e) {
              Toast.makeText(this.activity, "解析错误", Toast.LENGTH_LONG).show();
              e.printStackTrace();
           }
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
      super.onPreExecute();
   }
}
