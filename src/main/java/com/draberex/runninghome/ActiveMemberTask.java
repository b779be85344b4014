/*
 * Posts an empty form to the URL given as the first execute argument off the UI thread, then
 * reports the reply to ActiveMemberActivity. The activity's progressDialog is shown before the
 * request and dismissed after the reply is handled. responseCode is set just before each
 * handleLoadResponse call: 1001 for state "0", 1003 for any other state, and 1002 for no reply.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ActiveMemberTask extends AsyncTask {
   private String url;

   final ActiveMemberActivity activity;

   ActiveMemberTask(ActiveMemberActivity activity) {
      this.activity = activity;
   }

   protected String fetchResponse(Object ... args) {
	  // Only args[0] is read, and it must be a String or the cast throws.
	  this.url = (String)args[0];
      String result = ServerApi.httpPostForm(this.url, (Map)null);
      return result;
   }

   protected void handleResponse(String result) {
      if(result == null) {
	      this.activity.responseCode = 1002;
	      this.activity.handleLoadResponse("", "");
      }else if(result.trim().equals("ERROR")) {
          this.activity.responseCode = 1002;
          this.activity.handleLoadResponse("", "");
      }else {
    	  try {
              JSONObject json = new JSONObject(result);
              String state = json.getString("state");
              if(state.equals("0")) {
            	  String message = json.getString("message");
                  String data = json.getString("data");
                  this.activity.responseCode = 1001;
                  this.activity.handleLoadResponse(message, data);
              } else {
            	  String message = json.getString("message");
                  String data = json.getString("data");
                  this.activity.responseCode = 1003;
                  this.activity.handleLoadResponse(message, data);
              }
           } catch (JSONException e) {
              // A body that is not JSON, or one missing state, message or data, ends here:
              // handleLoadResponse is skipped and responseCode keeps its old value, but the dialog
              // is still dismissed below.
              Toast.makeText(this.activity.context, "解析错误", Toast.LENGTH_LONG).show();
              e.printStackTrace();
           }
      }
      DialogUtils.dismissDialog(this.activity.progressDialog);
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
	  DialogUtils.showWaitDialog(this.activity.progressDialog);
      super.onPreExecute();
   }
}
