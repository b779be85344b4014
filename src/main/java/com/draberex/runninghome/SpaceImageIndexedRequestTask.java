/*
 * Posts a form request in the background and hands the outcome to
 * SpaceImagePagerActivity.removePraise, together with the group and item indices fixed at
 * construction. The activity's mode is set before each call. It is 1002 with an empty message and
 * data for a null reply or the body "ERROR", 1001 when the JSON state is "0", and 1003 for any
 * other state.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SpaceImageIndexedRequestTask extends AsyncTask{
	private String requestUrl;
	/**
	 * Both indices are stored when the task is built and passed back unchanged, so removePraise
	 * learns which element the request was made for.
	 */
	private int groupIndex;
	private int itemIndex;

	final SpaceImagePagerActivity activity;
	public SpaceImageIndexedRequestTask(SpaceImagePagerActivity adapty,int groupIndex,int itemIndex) {
		activity = adapty;
		this.groupIndex = groupIndex;
		this.itemIndex = itemIndex;
	}
	
	protected String request(Object...params){
		requestUrl = (String) params[0];
		String result = ServerApi.httpPostForm(requestUrl, (Map) null);
		
		return result;
	}
	
	protected void handleResponse(String response){
		// mode is written before removePraise runs, so it already holds this outcome during that
		// call.
		if(response == null) {
			activity.mode = 1002;
			activity.removePraise("", "", groupIndex, itemIndex);
		}else {
			if (response.trim().equals("ERROR"))
			{
				activity.mode = 1002;
				activity.removePraise("", "", groupIndex, itemIndex);
			}else{
				try {
					JSONObject jason = new JSONObject(response);
					// A missing state, message or data makes getString throw. Then only the
					// parse-error toast appears, mode keeps its earlier value and removePraise is
					// not called.
					String state=jason.getString("state");
					if (state.equals("0"))
					{
						String message=jason.getString("message");
						String data=jason.getString("data");
						activity.mode = 1001;
						activity.removePraise(message,data,groupIndex,itemIndex);
					}
					else
					{
						String message=jason.getString("message");
						String data=jason.getString("data");
						activity.mode = 1003;
						activity.removePraise(message,data,groupIndex,itemIndex);
					}
					
				} catch (JSONException e) {
					Toast.makeText(activity.context, "解析错误", Toast.LENGTH_LONG).show();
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
