/*
 * Shows nearby activities in a paged, searchable XListView. onCreateView starts the location
 * tracker, binds the list and calls loadNearby(1), which, when online with a location fix and a
 * user id, runs NearByActiveLoadTask on a URL built from the user id, "latitude,longitude" and
 * page. handleResponse appends parsed entities to items, updates load-more, advances page,
 * refilters against the search box and dismisses ActiveActivity's loading dialog. Refresh and
 * load-more callbacks post runnables after two seconds.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.draberex.runninghome.adapter.ActivityListAdapter;
import com.draberex.runninghome.entity.ActiveEntity;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.MyEditText;
import com.draberex.runninghome.view.RefreshListener;
import com.draberex.runninghome.view.XListView;

import java.util.LinkedList;

import org.json.JSONArray;

public class NearByActiveFragment extends Fragment implements
		AdapterView.OnItemClickListener, RefreshListener {
	Context context;
	private XListView listView;
	/**
	 * Full result list; the adapter created in onCreateView is bound to it.
	 */
	LinkedList<ActiveEntity> items = new LinkedList<ActiveEntity>();
	/**
	 * Search results; showItems binds a new adapter to this list.
	 */
	private LinkedList<ActiveEntity> filteredItems = new LinkedList<ActiveEntity>();
	ActivityListAdapter adapter;
	int state = 1000;
	/**
	 * Static, so the page counter is shared by all instances of this fragment and kept across view
	 * recreation.
	 */
	private static int page = 1;
	private UserSession userSession;
	String uid;

	Dialog dialog;
	MyEditText searchBox;
	private NearByActiveLoadTask loadTask;

	private View rootView;

	private String requestUrl;

	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_nearby_active, null);
		context = getActivity().getApplicationContext();
		handler = new Handler();
		// Tracking starts just before loadNearby(1), so a first load without a fix yet reports the
		// missing location instead of loading.
		LocationTracker.getInstance().start();

		userSession = new UserSession(context);
		dialog = new Dialog(getActivity(), R.style.progress_dialog);
		uid = userSession.getUserInfo().get("id").toString();
		listView = (XListView) rootView.findViewById(R.id.lv_active);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// items and the static page may still hold earlier values, and they decide this check;
		// with no items it turns load-more off.
		if (items.size() >= page * 10) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		adapter = new ActivityListAdapter(context, getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NearByActiveItemClickListener(this));
		loadNearby(1);
		searchBox = (MyEditText) rootView.findViewById(R.id.et_search);
		searchBox.addTextChangedListener(new NearbySearchWatcher(this));
		searchBox
				.setOnEditorActionListener(new NearByActiveSearchListener(this));
		return rootView;
	}

	/**
	 * pageIndex 1 restarts at page 1; any other value requests the current page.
	 */
	void loadNearby(int pageIndex) {
		if (ServerApi.isNetworkAvailable(context)) {
			loadTask = new NearByActiveLoadTask(this);
			// Passed as it stands as the second id argument of the nearby URL.
			String uid2 = "30000000000000";
			if (LocationTracker.getInstance().getLastLocation() == null) {
				DialogUtils.showMessageDialog(getActivity(), "未获取到您的位置信息！");
			} else {
				// A latitude of exactly 0.0 is treated the same as having no location.
				if (LocationTracker.getInstance().getLastLocation().getLatitude() == 0.0) {
					DialogUtils.showMessageDialog(getActivity(), "未获取到您的位置信息！");
				} else {
					double lastLatitude = LocationTracker.getInstance()
							.getLastLocation().getLatitude();
					double lastLongitude = LocationTracker.getInstance()
							.getLastLocation().getLongitude();
					// Joined as "lat,lng", e.g. 31.2 and 121.5 give "31.2,121.5".
					String uLatLng = String.valueOf(lastLatitude)+","
							+String.valueOf(lastLongitude);
					if (StringUtils.isEmpty(uid)) {
						DialogUtils.showMessageDialog(getActivity(), "请先登录！");
					} else {
						if (pageIndex == 1) {
							page = 1;
						}
						requestUrl = ServerApi.buildNearbyActivitiesUrl(uid,
								uid2, uLatLng, page);
						System.out.println(requestUrl);
						loadTask.execute(requestUrl);
					}
				}
			}
		} else {
			DialogUtils.showMessageDialog(getActivity(), "您的网络没连接好，请检查后重试！");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * Replaces the adapter, so later notifyDataSetChanged calls reach the list bound here.
	 */
	void showItems(LinkedList<ActiveEntity> items2) {
		adapter = new ActivityListAdapter(context, getActivity(), items2);
		listView.setAdapter(adapter);
	}

	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new NearByActiveInvalidateRunnable(this), 2000);
	}

	protected void filterItems(String str) {
		fillFilteredItems(str);
		showItems(filteredItems);
	}

	private void fillFilteredItems(String str) {
		filteredItems.clear();
		for (ActiveEntity entity : items) {
			// Case-sensitive substring match on the name; an empty string keeps every item.
			if (entity.getName().contains(str)) {
				filteredItems.add(entity);
			}
		}
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new NearByActiveChangedRunnable(this), 2000);
	}

	final void handleResponse(String status, String response) {
		if (state == 1002) {
			DialogUtils.showMessageDialog(getActivity(), "服务器响应超时");
		} else if (state == 1003) {
			if (StringUtils.isEmpty(status)) {
				DialogUtils.showMessageDialog(getActivity(), "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(getActivity(), status);
			}
		} else if (state == 1001) {
			// Page 1 replaces the list; other pages append.
			if (page == 1) {
				items.clear();
			}
			try {
				// Any parse error is swallowed; entities read before it stay in items, and the
				// rest of the method still runs.
				JSONArray array = new JSONArray(response);
				for (int i = 0; i < array.length(); i++) {
					ActiveEntity entity = ActiveEntity.fromJson(array.getJSONObject(i));
					items.add(entity);
				}
			} catch (Exception e) {

			}
			// E.g. page 2 with 17 items gives 17 < 20, so load-more turns off.
			if (items.size() >= page * 10) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			// Advanced even when parsing failed, so the next load-more asks for the following
			// page.
			page++;
			// Keeps the search results in step with the new items, using the current trimmed
			// search text.
			fillFilteredItems(searchBox.getText().toString().trim());
			adapter.notifyDataSetChanged();
		}
		// Runs for every state, so ActiveActivity's shared loading dialog is closed after each
		// reply, success or error.
		try {
			if (ActiveActivity.loadingDialog != null
					&& ActiveActivity.loadingDialog.isShowing()) {
				ActiveActivity.loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
