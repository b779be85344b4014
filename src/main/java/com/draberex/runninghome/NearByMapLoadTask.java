/*
 * Loads nearby data for the map with a background GET and passes the reply to
 * NearByMap.onNearbyResponse. map.statusCode is set to 1002 for a null or ERROR reply, 1001 for
 * state "0", and 1003 otherwise. isRequesting is set true in onPreExecute and again on the worker
 * thread. The progress dialog is shown before the request, but this task closes it only on a parse
 * error.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class NearByMapLoadTask extends AsyncTask
{
  private String url;
  final NearByMap map;
  
  NearByMapLoadTask(final NearByMap map)
  {
    this.map = map;
  }

  protected String requestInBackground(Object[] params)
  {
    map.isRequesting = true;
	this.url = ((String)params[0]);
  	return ServerApi.httpGetText(this.url, (Map) null);
  }

  protected void handleResult(String result)
  {
	  // optString returns an empty string for a missing key, so a reply lacking state, message or
	  // data is reported with statusCode 1003 instead of being toasted.
	  if((result == null) || (result.trim().equals("ERROR"))) {
		  map.statusCode = 1002;
		  map.onNearbyResponse("", "");
	  }else {
		  JSONObject json;
		  try {
			  json = new JSONObject(result);
			  if(json.optString("state").equals("0")) 
			  {
				    String message = json.optString("message");
				    String data = json.optString("data");
				    map.statusCode = 1001;
				    map.onNearbyResponse(message, data);
			  }else {
				    String message = json.optString("message");
				    String data = json.optString("data");
				    map.statusCode = 1003;
				    map.onNearbyResponse(message, data);
			}
	  }catch(JSONException jex) {
		  // Only on a parse error does this task close the progress dialog itself.
		  DialogUtils.dismissDialog(map.progressDialog);
		  Toast.makeText(map.context, "解析错误", Toast.LENGTH_LONG).show();
	      jex.printStackTrace();
	  	}
	  }
	  super.onPostExecute(result);
  }

 protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return requestInBackground(paramArrayOfObject);
  }

  protected void onCancelled()
  {
    super.onCancelled();
  }

  protected void onPostExecute(Object paramObject)
  {
    handleResult((String)paramObject);
  }

  protected void onPreExecute()
  {
	  map.isRequesting = true;
	  DialogUtils.showWaitDialog(map.progressDialog);
	  super.onPreExecute();
	}
}
