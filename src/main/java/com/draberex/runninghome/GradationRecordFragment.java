/*
 * Shows the user's running records, with unuploaded tracks from the local track cache listed first
 * and pages of records from the server after them. loadRecords starts a GradationRecordLoadTask
 * for the current page, and handleResponse branches on the resultCode field to append parsed items
 * or fall back to the local list. The page counter is shared by loadRecords, handleResponse and
 * the delayed refresh and load-more runnables. onResume rebuilds the local entries and reloads
 * from page 1 only when ShareMytrack.uploaded is set.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.draberex.runninghome.adapter.TrackAdapter;
import com.draberex.runninghome.auth.MediaItem;
import com.draberex.runninghome.storage.TrackManager;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.TrackFormatter;
import com.draberex.runninghome.view.RefreshListener;
import com.draberex.runninghome.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradationRecordFragment extends Fragment implements
		RefreshListener {

	private XListView listView;

	TrackAdapter adapter;
	private View rootView;
	private UserSession session;
	private String userId;

	/**
	 * Backing list handed to the TrackAdapter; local entries always come before server entries, so
	 * local entries occupy the first localRecords.size() positions.
	 */
	List<MediaItem> records = new ArrayList<MediaItem>();
	/**
	 * Only cached tracks with an empty unique mack end up here; rebuilt in onCreateView and, when
	 * flagged, in onResume.
	 */
	private List<MediaItem> localRecords = new ArrayList<MediaItem>();
	private String requestUrl;
	private GradationRecordLoadTask loadTask;
	private Handler handler;
	private Context context;
	/**
	 * Read by handleResponse; the starting value 1000 matches none of its branches, so a call made
	 * before it changes leaves the list untouched.
	 */
	int resultCode = 1000;
	Dialog loadingDialog;

	/**
	 * Action 1 restarts at page 1; any other action requests whatever page handleResponse last
	 * advanced to. Offline, nothing is requested and the list shrinks back to local entries only.
	 */
	final void loadRecords(int action) {
		if (!ServerApi.isNetworkAvailable(context)) {
			DialogUtils.showMessageDialog(context, "请检查您的网络");
			page = 1;
			records.clear();
			records.addAll(localRecords);
			adapter.notifyDataSetChanged();
			return;
		}
		if (action == 1) {
			page = 1;
		}
		session = new UserSession(getActivity());
		userId = session.getUserInfo().get("id").toString();
		loadTask = new GradationRecordLoadTask(this);
		requestUrl = ServerApi.buildAllRunningRecordUrl(userId, page);
		loadTask.execute(requestUrl);
		System.out.println(requestUrl);
	}

	final void handleResponse(final String msg, final String result) {
		// Code 1002 only shows a toast and keeps the list as it is, while 1003 also reverts the
		// list to the local entries and resets page to 1.
		if (resultCode == 1002) {
			Toast.makeText(context, "服务器响应超时", Toast.LENGTH_LONG).show();
		} else if (resultCode == 1003) {
			if (StringUtils.isEmpty(msg)) {
				Toast.makeText(context, "服务器响应超时", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
			page = 1;
			records.clear();
			records.addAll(localRecords);
			adapter.notifyDataSetChanged();
		} else if (resultCode == 1001) {
			// Clearing the flag stops onResume from rebuilding and reloading again until something
			// sets it anew.
			ShareMytrack.uploaded = false;
			if (page == 1) {
				records.clear();
				// Unuploaded local entries come first, once.
				records.addAll(localRecords);
			}

			try {
				JSONArray data = new JSONArray(result);
				for (int i = 0; i < data.length(); i++) {
					JSONObject jo = data.optJSONObject(i);
					MediaItem item = new MediaItem(jo.optString("rid"),
							jo.optString("startTime"),
							jo.optString("location"), jo.optString("distance"),
							jo.optString("track"), jo.optString("times"), -1L,
							jo.optString("illegal"));
					records.add(item);
				}
				// Server items are counted by subtracting the local entries, e.g. page 2 with 3
				// local and 23 total gives 20 >= 20 and keeps load-more on, while 18 total gives
				// 15 < 20 and turns it off.
				if (records.size() - localRecords.size() >= 10 * page) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				adapter.notifyDataSetChanged();

				// Advanced only after a successful parse, so a JSONException leaves page unchanged
				// and the next load asks for the same page.
				page++;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	/**
	 * One-based number of the next server page to request.
	 */
	private int page = 1;

	@Override
	public void onRefresh() {
		// Both pull actions are deferred 2000 ms through runnables on the UI handler instead of
		// loading directly.
		handler.postDelayed(new GradationRecordInvalidateRunnable(this), 2000L);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new GradationRecordNotifyRunnable(this), 2000L);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The parameter shadows the resultCode field; only the activity result is tested here.
		if (resultCode == Activity.RESULT_OK) {
			loadRecords(1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.run_profile, null);
		handler = new Handler();
		context = getActivity();
		loadingDialog = new Dialog(getActivity(), R.style.dialog);

		// Local items reuse MediaItem fields: url holds the moving distance truncated by intValue,
		// title the formatted begin time, mimeType the moving time and size the track id, with an
		// empty id.
		List<Track> ts = TrackManager.getInstance().getCachedTracks();
		localRecords.clear();
		for (int i = 0; i < ts.size(); i++) {
			Track track = ts.get(i);
			String mack = track.getUniqueMack();
			MediaItem item = new MediaItem();
			Track tr = ts.get(i);
			if (StringUtils.isEmpty(mack)) {
				item.setUrl(String.valueOf(tr.getMovingDistance().intValue()));
				item.setTitle(TrackFormatter.formatTimestamp(String.valueOf(tr
						.getBeginTime())));
				item.setThumbUrl("未上传的记录");
				item.setId("");
				item.setMimeType(String.valueOf(tr.getMovingTime()));
				item.setSize(tr.getId());
				localRecords.add(item);
			}
		}
		listView = (XListView) rootView.findViewById(R.id.rut_record_list);
		listView.setPullLoadEnable(true);
		adapter = new TrackAdapter(getActivity(), records);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		// At this point records holds only whatever survived an earlier view, so on a first
		// creation this disables load-more until a response arrives.
		if (records.size() - localRecords.size() >= 10 * page) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		// Local entries are not put into records here; the page-1 response or the offline fallback
		// in loadRecords adds them.
		loadRecords(1);

		listView.setOnItemClickListener(new GradationRecordItemListener(this));
		return rootView;
	}

	public void onResume() {
		super.onResume();

		// Same rebuild as in onCreateView, but only after ShareMytrack.uploaded is set; the
		// success branch of handleResponse clears it again.
		if (ShareMytrack.uploaded) {
			List<Track> ts = TrackManager.getInstance().getCachedTracks();
			localRecords.clear();
			for (int i = 0; i < ts.size(); i++) {
				Track track = ts.get(i);

				String mack = track.getUniqueMack();
				MediaItem item = new MediaItem();
				Track tr = ts.get(i);
				if (StringUtils.isEmpty(mack)) {
					item.setUrl(String.valueOf(tr.getMovingDistance()
							.intValue()));
					item.setTitle(TrackFormatter.formatTimestamp(String
							.valueOf(tr.getBeginTime())));
					item.setThumbUrl("未上传的记录");
					item.setId("");
					item.setMimeType(String.valueOf(tr.getMovingTime()));
					item.setSize(tr.getId());
					localRecords.add(item);
				}
			}
			loadRecords(1);

		}
	}
}
