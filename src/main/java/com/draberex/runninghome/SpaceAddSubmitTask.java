/*
 * Posts a form request in the background to the URL given as the first execute argument, then sets
 * the SpaceAddActivity's errorCode from the reply. State "0" sets 1001 and passes the shareUrl
 * nested inside the data string to handleShareResult. Another state sets 1003 and toasts the
 * server's message. The plain body "ERROR" sets 1002 and shows nothing, and a null reply changes
 * nothing.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SpaceAddSubmitTask extends AsyncTask{
	private String requestUrl;
	final SpaceAddActivity activity;
	
	SpaceAddSubmitTask(SpaceAddActivity adapty){
		activity = adapty;
	
	}
	
	protected String request(Object...params){
		requestUrl = (String) params[0];
		String result = ServerApi.httpPostForm(requestUrl, (Map) null);
		
		return result;
	}
	
	protected void handleResponse(String response){
		if(response == null) {
			
		}else {
			
			if (response.trim().equals("ERROR"))
			{
				
				
				activity.errorCode = 1002;
			
			}else{
				try {
					JSONObject json = new JSONObject(response);
					// optString returns an empty string for a missing key, so a reply without
					// state takes the 1003 branch instead of throwing as SpaceAddMessageTask does.
					String state=json.optString("state");
					String message=json.optString("message");
					if (state.equals("0"))
					{
						
						activity.errorCode = 1001;
                      
						String data=json.optString("data");
						// data is itself JSON text. If it is missing or not an object, this
						// throws: the parse-error toast shows, errorCode stays 1001 and
						// handleShareResult is not reached.
						JSONObject jobj = new JSONObject(data);
						String shareUrl = jobj.optString("shareUrl");
					
					 	// On success the shareUrl is handed on; handleShareResult closes the screen
					 	// or keeps it open for the share's answer.
					 	activity.handleShareResult(shareUrl);
					}
					else
					{
						
						activity.errorCode = 1003;
						Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
						
					}
				}catch (JSONException e) {
					Toast.makeText(activity.getApplicationContext(), "解析错误", Toast.LENGTH_LONG).show();
					
					e.printStackTrace();
				}
			}
			}
		
		super.onPostExecute(response);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		
		return request(params);
	}
	
	@Override
	protected void onCancelled() {
		
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String)result);
	}
	
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
	}

	
}
