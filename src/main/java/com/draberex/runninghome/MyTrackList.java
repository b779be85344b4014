/*
 * Lists running records: for the user's own list, local tracks not yet uploaded come first,
 * followed by server records fetched page by page. loadTracks builds a TrackListLoadTask URL from
 * the page counter and either the intent's uid or the session user, and handleResponse appends
 * parsed records and advances page. XListView refresh and load-more callbacks post runnables on
 * handler after two seconds. onCreate fills localTracks before initViews, which creates the
 * adapter that the offline path of loadTracks notifies.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.draberex.runninghome.adapter.TrackAdapter;
import com.draberex.runninghome.auth.MediaItem;
import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.storage.TrackManager;
import com.draberex.runninghome.session.UserSession;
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

public class MyTrackList extends Activity implements RefreshListener {
	TrackAdapter adapter;
	Context context = this;
	/**
	 * Static reference set in onCreate to the most recently created instance.
	 */
	public static MyTrackList instance = null;
	/**
	 * Backing list of the adapter; changed in place and followed by notifyDataSetChanged.
	 */
	List<MediaItem> tracks = new ArrayList<MediaItem>();
	int state = 1000;
	private XListView listView;
	private TextView titleView;
	/**
	 * Intent extra; when empty, loadTracks uses the session user's id instead.
	 */
	String uid;
	private String userId;
	private UserSession userSession;
	private String requestUrl;
	private boolean isMyTrack = true;
	private TrackListLoadTask loadTask;

	/**
	 * Next server page to request; reset to 1 on a fresh load and incremented after each parsed
	 * reply.
	 */
	private int page = 1;
	private android.os.Handler handler;

	/**
	 * Filled once in onCreate and put back at the front whenever the list restarts from page 1.
	 */
	private List<MediaItem> localTracks = new ArrayList<MediaItem>();

	Dialog dialog;

	/**
	 * Only page == 1 matters here, because it resets this.page. Any other value loads the current
	 * this.page. Offline, only the local tracks are shown.
	 */
	final void loadTracks(int page) {
		if (!ServerApi.isNetworkAvailable(context)) {
			DialogUtils.showMessageDialog(context, "请检查您的网络");
			page = 1;
			tracks.clear();
			tracks.addAll(localTracks);
			adapter.notifyDataSetChanged();
		} else {
			if(page==1){
				this.page = 1;
			}
			
			userSession = new UserSession(context);
			userId = userSession.getUserInfo().get("id").toString();
			if (StringUtils.isEmpty(uid)) {
				loadTask = new TrackListLoadTask(this);
				requestUrl = ServerApi.buildAllRunningRecordUrl(userId, this.page);
				loadTask.execute(requestUrl);
			} else {
				loadTask = new TrackListLoadTask(this);
				requestUrl = ServerApi.buildAllRunningRecordUrl(uid, this.page);
				loadTask.execute(requestUrl);
			}
		}
	}

	final void handleResponse(String status,String response) {
		if (state == 1002) {
			DialogUtils.showMessageDialog(context, "服务器响应超时,查询失败");
		} else if (state == 1003) {
			if (StringUtils.isEmpty(status)) {
				DialogUtils.showMessageDialog(context, "服务器响应超时,查询失败");
			} else {
				DialogUtils.showMessageDialog(context, status);
			}
			// On this error the list falls back to local tracks only and page restarts at 1.
			page = 1;
			tracks.clear();
			tracks.addAll(localTracks);
			adapter.notifyDataSetChanged();
		} else if (state == 1001) {
			// Page 1 rebuilds from local tracks so a refresh does not stack duplicates; later
			// pages append.
			if (page == 1) {
				tracks.clear();
				tracks.addAll(localTracks);
			}

			try {
				JSONArray js = new JSONArray(response);
				for(int i = 0; i < js.length();i++){
					JSONObject jsonObject =js.optJSONObject(i);
					// Server items carry -1 as size, while local items store the track id there;
					// missing keys become "".
					MediaItem item = new MediaItem(jsonObject.optString("rid"), jsonObject.optString("startTime"),jsonObject.optString("location"), jsonObject.optString("distance"), jsonObject.optString("track"), jsonObject.optString("times"), -1L, jsonObject.optString("illegal"));
					tracks.add(item);
				}
				// The count includes local tracks. E.g. 3 local plus 10 server on page 1 gives 13
				// >= 10, so load-more stays on; page 2 adding 5 gives 18 < 20, so it turns off.
				if (tracks.size() >= page * 10) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				adapter.notifyDataSetChanged();
				// Reached only after a successful parse; a JSONException leaves page unchanged and
				// skips notifying the adapter.
				page++;
				System.out.println(page+"currentpage");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("跑步记录");
		findViewById(R.id.iv_back).setOnClickListener(
				new TrackListCloseListener(this));
		listView = (XListView) findViewById(R.id.lv_record);
		listView.setPullLoadEnable(true);
		adapter = new TrackAdapter(context, tracks);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		// tracks is still empty here, so 0 < 10 turns load-more off until a reply checks again.
		if (tracks.size() >= page * 10) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		// Comes after the adapter is created because the offline branch notifies it.
		loadTracks(1);
		listView.setOnItemClickListener(new TrackItemClickListener(this));
	}

	/**
	 * Ends both the pull-to-refresh and load-more indicators and sets the refresh label.
	 */
	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");

	}

	
	@Override
	public void onRefresh() {
		// handler is created in onCreate before initViews registers this listener.
		handler.postDelayed(new TrackListInvalidateRunnable(this), 2000);

	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new TrackListChangedRunnable(this),
				2000);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100000000 with data forwards description, picpath and shareurl in a
		// ChatActivity intent as this activity's result and closes; RESULT_OK alone just closes;
		// any other code keeps the list open.
		if (resultCode == 100000000) {
			if (data != null) {
				Intent i = new Intent(this, ChatActivity.class);
				i.putExtra("description", data.getStringExtra("description"));
				i.putExtra("picpath", data.getStringExtra("picpath"));
				i.putExtra("shareurl", data.getStringExtra("shareurl"));
				setResult(RESULT_OK, i);
				finish();
			}
		}else if (resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tracklist);
		instance = this;
		Intent i = getIntent();
		uid = i.getStringExtra("uid");
		isMyTrack = i.getBooleanExtra("ismytrack", true);
		dialog = new Dialog(context, R.style.progress_dialog);
		handler = new Handler();
		// Local unuploaded tracks are collected only for the user's own list; other users' lists
		// show server records only.
		if (isMyTrack) {
			List<Track> lists = TrackManager.getInstance().getCachedTracks();
			for (int j = 0; j < lists.size(); j++) {
				String status = lists.get(j).getUniqueMack();
				MediaItem item = new MediaItem();
				Track t = lists.get(j);
				// 未上传记录
				if (StringUtils.isEmpty(status)) {
					// Distance is truncated to an int string (1234.9 becomes "1234") in url, the
					// formatted end time goes in title, a fixed label in thumbUrl, moving time in
					// mimeType and the track id in size.
					item.setUrl(String.valueOf((int) t.getMovingDistance().doubleValue()));
					item.setTitle(TrackFormatter.formatTimestamp(String.valueOf(t.getEndTime())));
					item.setThumbUrl("未上传的记录");
					item.setId("");
					item.setMimeType(String.valueOf(t.getMovingTime()));
					item.setSize(t.getId().longValue());
					localTracks.add(item);
				}
			}
		}
		initViews();
	}

}
