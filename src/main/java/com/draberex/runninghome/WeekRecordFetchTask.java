/*
 * Fetches week records in the background for WeekRecordFragment, showing its loading dialog before
 * the request and closing it after the reply is handled. onPreExecute shows the dialog, and
 * doInBackground posts the form through requestUrl. onPostExecute passes the String reply to
 * handleResult on the UI thread, which sets responseCode and then calls onRecordsLoaded with a
 * message and a data string.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WeekRecordFetchTask extends AsyncTask {

    final WeekRecordFragment fragment;
    private String url;

    WeekRecordFetchTask(WeekRecordFragment weekRecordFragment) {
        fragment = weekRecordFragment;
    }

    /**
     * aobj[0] must be the URL as a String, and the form is posted with a null parameter map.
     */
    protected String requestUrl(Object aobj[]) {
       url = (String) aobj[0];
        String resp = ServerApi.httpPostForm(url, (Map) null);
        return resp;
    }

    protected void handleResult(String s) {
        // A null reply, or one that trims to "ERROR", falls to the else branch with code 1002 and
        // empty strings. State "0" gives 1001, and any other state gives 1003; both pass on the
        // "message" and "data" fields.
        if (s != null && !s.trim().equals("ERROR")) {
            try {
                JSONObject jsonobj = new JSONObject(s);
                if (jsonobj.getString("state").equals("0")) {
                    String _msg = jsonobj.getString("message");
                    String url = jsonobj.getString("data");
                    fragment.responseCode = 1001;
                    fragment.onRecordsLoaded(_msg, url);

                } else {
                    String _errMsg = jsonobj.getString("message");
                    String url = jsonobj.getString("data");
                    fragment.responseCode = 1003;
                    fragment.onRecordsLoaded(_errMsg, url);
                }
            } catch (JSONException jsonexception) {
                // The fragment may no longer be attached when the reply arrives, so the toast is
                // skipped when getActivity returns null.
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity(), "解析错误", Toast.LENGTH_LONG).show();
                jsonexception.printStackTrace();
            }
        } else {
            fragment.responseCode = 1002;
            fragment.onRecordsLoaded("", "");
        }

        // This runs after every outcome, including a JSON error, so the dialog opened in
        // onPreExecute is closed.
        DialogUtils.dismissDialog(fragment.loadingDialog);
        super.onPostExecute(s);
    }

    @Override
    protected Object doInBackground(Object[] aobj) {
        return requestUrl(aobj);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object obj) {
        handleResult((String) obj);
    }

    @Override
    protected void onPreExecute() {
        DialogUtils.showWaitDialog(fragment.loadingDialog);
        super.onPreExecute();
    }
}
