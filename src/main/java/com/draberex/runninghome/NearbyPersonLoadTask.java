/*
 * Fetches nearby persons with a background GET, showing the fragment's loading dialog before the
 * request and dismissing it after every outcome. The reply goes to fragment.onResponse with
 * responseCode 1002 and empty strings when it is null or reads ERROR, 1001 when state is "0", and
 * 1003 for any other state.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class NearbyPersonLoadTask extends AsyncTask
{
  private String url;
  final NearbyPersonFrag fragment;
  
  NearbyPersonLoadTask(final NearbyPersonFrag personFrag)
  {
	    this.fragment=personFrag;
  }

  protected String requestInBackground(Object[] params)
  {
    this.url = ((String)params[0]);
    return ServerApi.httpGetText(this.url, (Map) null);
  }

  protected void handleResult(String paramString)
  {
    if (paramString == null)
    {
    	fragment.responseCode = 1002;
        fragment.onResponse("", "");
    }
    else if (paramString.toString().trim().equals("ERROR")){
    		fragment.responseCode = 1002;
            fragment.onResponse("", "");
		}
    else {
    	try {
			JSONObject jo = new JSONObject(paramString);
			// getString throws for a missing key, so a reply lacking state, message or data shows
			// the parse-error toast and never reaches onResponse; responseCode keeps its previous
			// value.
			if (jo.getString("state").equals("0")) {
				String message = jo.getString("message");
				String data = jo.getString("data");
				fragment.responseCode = 1001;
		        fragment.onResponse(message, data);
			} else {
				String message = jo.getString("message");
				String data = jo.getString("data");
				fragment.responseCode = 1003;
		        fragment.onResponse(message, data);
			}
		} catch (JSONException e) {
			Toast.makeText(fragment.getActivity(), "解析错误", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
    }
    // Runs after every branch, including the toast, so the dialog closes even when onResponse is
    // never called.
    DialogUtils.dismissDialog(fragment.loadingDialog);
    super.onPostExecute(paramString);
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
	  DialogUtils.showWaitDialog(this.fragment.loadingDialog);
	  super.onPreExecute();
	}
}
