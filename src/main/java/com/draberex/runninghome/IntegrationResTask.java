/*
 * Loads data for IntegrationResFrag with a background form POST and reports to the fragment's
 * handleResult. The fragment's loading dialog is shown before the request; on the UI thread the
 * reply sets the fragment's requestState and then handleResult gets the reply's message and data
 * strings, after which the dialog is dismissed. The parse-error toast takes getActivity() as its
 * context, so it needs the fragment attached when the reply arrives.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class IntegrationResTask extends AsyncTask<Object, Void, String>
{
    final IntegrationResFrag fragment;
    private String requestUrl;

    IntegrationResTask(IntegrationResFrag fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Object... params)
    {
        // The first execute argument must be the URL String; the form map sent is null.
        this.requestUrl = (String) params[0];
        return ServerApi.httpPostForm(this.requestUrl, (Map) null);
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }

    // 1001: state "0", 1002: no usable response, 1003: any other state
    @Override
    protected void onPostExecute(String result)
    {
        if (result == null)
        {
            this.fragment.requestState = 1002;
            this.fragment.handleResult("", "");
        }
        else if (result.trim().equals("ERROR"))
        {
            this.fragment.requestState = 1002;
            this.fragment.handleResult("", "");
        }
        else
        {
            try
            {
                JSONObject json = new JSONObject(result);
                // e.g. {"state":"0","message":"ok","data":"x"} sets requestState to 1001 and calls
                // handleResult("ok", "x").
                if (json.getString("state").equals("0"))
                {
                    String message = json.getString("message");
                    String data = json.getString("data");
                    this.fragment.requestState = 1001;
                    this.fragment.handleResult(message, data);
                }
                else
                {
                    String message = json.getString("message");
                    String data = json.getString("data");
                    this.fragment.requestState = 1003;
                    this.fragment.handleResult(message, data);
                }
            }
            catch (JSONException e)
            {
                Toast.makeText(this.fragment.getActivity(), "解析错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        // AsyncTask's own onPostExecute does nothing, so calling it before the dismiss rather than
        // after changes nothing.
        super.onPostExecute(result);
        DialogUtils.dismissDialog(this.fragment.loadingDialog);
    }

    @Override
    protected void onPreExecute()
    {
        DialogUtils.showWaitDialog(this.fragment.loadingDialog);
        super.onPreExecute();
    }
}
