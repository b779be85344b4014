/*
 * Posts the map-area URL with no form fields in the background, then on the UI thread sets
 * activity.requestStatus and calls handleNearbyResult with the reply's message and data.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;

import com.draberex.runninghome.tools.http.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches the people in the main map's area (s=getNearbyUserForMap); the URL is the only execute
 * argument. Results go to handleNearbyResult with requestStatus 1001/1002/1003.
 */
class NearbyMarkerTask extends AsyncTask {

    final MainActivityNew activity;

    NearbyMarkerTask(MainActivityNew activity) {
        this.activity = activity;
    }

    protected void handleResponse(String resp) {
        // A null reply or "ERROR" counts as a timeout (1002) and is passed on with empty strings.
        if (resp == null || resp.trim().equals("ERROR")) {
            activity.requestStatus = 1002;
            activity.handleNearbyResult("", "");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(resp);
                // state "0" means success (1001); any other state, including a missing one, is a
                // server message (1003).
                activity.requestStatus = jsonObject.optString("state").equals("0") ? 1001 : 1003;
                activity.handleNearbyResult(jsonObject.optString("message"), jsonObject.optString("data"));
            } catch (JSONException e) {
                // Unparseable JSON leaves requestStatus unchanged and never calls
                // handleNearbyResult.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return ServerApi.httpPostForm((String) params[0], (Map) null);
    }

    @Override
    protected void onPostExecute(Object o) {
        // onPostExecute runs on the UI thread, so handleResponse can touch the activity directly.
        handleResponse((String) o);
    }
}
