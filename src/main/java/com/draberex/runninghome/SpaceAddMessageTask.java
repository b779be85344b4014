/*
 * Posts a form request in the background to the URL given as the first execute argument. On the
 * main thread it then sets the SpaceAddActivity's errorCode and calls showRequestError. A null
 * reply or the plain body "ERROR" sets 1002 with an empty message and data. A JSON reply with
 * state "0" sets 1001, and any other state sets 1003; both pass on the reply's message and data.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SpaceAddMessageTask extends AsyncTask{
	private String requestUrl;
	final SpaceAddActivity activity;
	SpaceAddMessageTask(SpaceAddActivity adapty){
		activity=adapty;
	
	}
	
	/**
	 * Called from doInBackground, so it runs off the main thread; execute must get a String URL as
	 * its first argument, or the cast or index fails.
	 */
	protected String request(Object...params){
		requestUrl = (String) params[0];
		String result = ServerApi.httpPostForm(requestUrl, (Map) null);
		
		return result;
	}
	
	protected void handleResponse(String response){
		if(response == null) {
			activity.errorCode = 1002;
		   activity.showRequestError("","");
			
		}else {
			if (response.trim().equals("ERROR"))
			{
				activity.errorCode = 1002;
				
				 activity.showRequestError("","");
			}else{
			try {
					// getString throws when state, message or data is missing; such a reply ends
					// in the parse-error toast, and showRequestError is not called.
					JSONObject jason = new JSONObject(response);
					String state=jason.getString("state");
					if (state.equals("0"))
					{
						
						
						String message=jason.getString("message");
						String data=jason.getString("data");
						activity.errorCode = 1001;
						
						 activity.showRequestError(message,data);
					}
					else
					{
						
						String message=jason.getString("message");
						String data=jason.getString("data");
	               
						activity.errorCode = 1003;
	                
						
			
						 activity.showRequestError(message,data);
					}
					
				} catch (JSONException e) {
					Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
					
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
