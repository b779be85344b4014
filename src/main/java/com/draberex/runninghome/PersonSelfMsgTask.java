/*
 * Sends an update as an empty form POST to the URL in the first execute argument and reports the
 * outcome to PersonSelfMsgActivity.onUpdateResult. loadingDialog is shown before the request and
 * dismissed after it. responseCode is set just before that call: 1001 for state "0", 1003 for
 * another state, and 1002 for a null reply or one that trims to ERROR.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PersonSelfMsgTask extends AsyncTask {
   private String url;

   final PersonSelfMsgActivity activity;
   private String newValue;
   private String userId;
   private int updateType;

   /**
    * The user id, new value and update type are only handed back to onUpdateResult unchanged; the
    * POST itself sends no form fields.
    */
   public PersonSelfMsgTask(PersonSelfMsgActivity activity, String userId, String str, int type) {
      this.activity = activity;
      this.userId=userId;
      this.newValue=str;
      this.updateType=type;
   }

   protected String fetchResponse(Object ... args) {
      this.url = (String)args[0];
      String result = ServerApi.httpPostForm(this.url, (Map)null);
      return result;
   }

   protected void handleResponse(String result) {
      if(result == null) {
    	  this.activity.responseCode = 1002;
    	  activity.onUpdateResult(this.userId,newValue,updateType);
      }else if(result.trim().equals("ERROR")) {
    	  this.activity.responseCode = 1002;
    	  activity.onUpdateResult(this.userId,newValue,updateType);
      }else{
    	  try {
              JSONObject json = new JSONObject(result);
              String state = json.getString("state");
              // Only state is read; message and data in the reply are ignored.
              if(state.equals("0")) {
            	  this.activity.responseCode = 1001;
            	  activity.onUpdateResult(this.userId,newValue,updateType);
              } else {
            	  this.activity.responseCode = 1003;
            	  activity.onUpdateResult(this.userId,newValue,updateType);
              }
           } catch (JSONException e) {
              // A body that is not a JSON object or has no state ends here, so onUpdateResult is
              // skipped and responseCode keeps its old value.
              Toast.makeText(this.activity, "解析错误", Toast.LENGTH_LONG).show();
              e.printStackTrace();
           }
      }
      
      DialogUtils.dismissDialog(this.activity.loadingDialog);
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
      DialogUtils.showWaitDialog(this.activity.loadingDialog);
      super.onPreExecute();
   }
}
