/*
 * Submits one form POST for GroupInfoActivity in the background and reports the reply through
 * showModifyResult. The loading dialog is shown in onPreExecute and closed at the end of
 * onPostExecute, which first stores a status in the activity's responseCode and then passes the
 * JSON reply's message and data strings. responseCode is a field on the activity that several
 * tasks write, so its value is only meaningful inside the callback.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class GroupSettingTask extends AsyncTask<Object, Void, String>
{
    final GroupInfoActivity activity;
    private String requestUrl;

    GroupSettingTask(GroupInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Object... params)
    {
        // Expects the URL String as params[0]; a null form map is passed with it.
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
            this.activity.responseCode = 1002;
            this.activity.showModifyResult("", "");
        }
        else if (result.trim().equals("ERROR"))
        {
            this.activity.responseCode = 1002;
            this.activity.showModifyResult("", "");
        }
        else
        {
            try
            {
                JSONObject json = new JSONObject(result);
                // Success is an exact string match on state: "0" maps to 1001 and any other value,
                // e.g. "-1", to 1003; both branches pass message and data unchanged.
                if (json.getString("state").equals("0"))
                {
                    String message = json.getString("message");
                    String data = json.getString("data");
                    this.activity.responseCode = 1001;
                    this.activity.showModifyResult(message, data);
                }
                else
                {
                    String message = json.getString("message");
                    String data = json.getString("data");
                    this.activity.responseCode = 1003;
                    this.activity.showModifyResult(message, data);
                }
            }
            catch (JSONException e)
            {
                Toast.makeText(this.activity, "解析错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        DialogUtils.dismissDialog(this.activity.loadingDialog);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute()
    {
        DialogUtils.showWaitDialog(this.activity.loadingDialog);
        super.onPreExecute();
    }
}
