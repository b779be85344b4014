/*
 * Posts a form request in the background and passes the outcome to
 * SpaceImagePagerActivity.addPraise, together with the index fixed at construction. The activity's
 * mode is set first. It is 1002 with an empty message and data for a null reply or the body
 * "ERROR", 1001 when the JSON state is "0", and 1003 for any other state. The last two cases pass
 * on the reply's message and data.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SpaceImageRequestTask extends AsyncTask{
	private String requestUrl;
	private int index;
	final SpaceImagePagerActivity activity;
	public SpaceImageRequestTask(SpaceImagePagerActivity adapty,int index) {
		activity = adapty;
		this.index = index;
	}
	
	/**
	 * params[0] must be the URL String; any further execute arguments are ignored.
	 */
	protected String request(Object...params){
		requestUrl = (String) params[0];
		String result = ServerApi.httpPostForm(requestUrl, (Map) null);
		
		return result;
	}
	
	protected void handleResponse(String response){
		if(response == null) {
			activity.mode = 1002;
			activity.addPraise("", "", index);
		}else {
			if (response.trim().equals("ERROR"))
			{
				activity.mode = 1002;
				activity.addPraise("", "", index);
			}else{
				try {
					JSONObject jason = new JSONObject(response);
					// A missing state, message or data makes getString throw, so only the
					// parse-error toast shows, mode keeps its earlier value and addPraise is
					// skipped.
					String state=jason.getString("state");
					if (state.equals("0"))
					{
						String message=jason.getString("message");
						String data=jason.getString("data");
						activity.mode = 1001;
						activity.addPraise(message,data,index);
					}
					else
					{
						String message=jason.getString("message");
						String data=jason.getString("data");
						activity.mode = 1003;
						activity.addPraise(message,data,index);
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
