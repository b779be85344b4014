/*
 * Shows nearby running groups in a pull-to-refresh list that a search box can narrow.
 * requestNearby builds a paged URL from the last known location and the user id, then starts a
 * load task. The task reports through the statusCode field and onResponse, which append the parsed
 * groups, advance the page and refresh the filtered list. Typing in the search box swaps the
 * adapter to the filtered list.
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
import android.widget.Toast;

import com.draberex.runninghome.adapter.GroupListAdapter;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.entity.GroupDetail;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.MyEditText;
import com.draberex.runninghome.view.RefreshListener;
import com.draberex.runninghome.view.XListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NearByGroupFragment extends Fragment implements RefreshListener {
	Context context;
	/**
	 * Holds every group loaded so far across pages; it is cleared only when a first-page response
	 * arrives, so later pages are appended to it.
	 */
	LinkedList<GroupDetail> allGroups = new LinkedList<GroupDetail>();
	LinkedList<GroupDetail> filteredGroups = new LinkedList<GroupDetail>();
	private View rootView;
	private XListView listView;
	private GroupListAdapter adapter;
	private String userId;
	private UserSession sessionManager;
	Dialog loadingDialog;
	private NearByGroupLoadTask nearbyTask;
	private String requestUrl;
	/**
	 * onResponse branches on this field rather than on a parameter. The initial 1000 matches no
	 * branch, so nothing happens until the load task stores a result code.
	 */
	int statusCode = 1000;
	/**
	 * The next page to request. Being static, it is shared by every instance of this fragment and
	 * keeps its value when the view is recreated.
	 */
	private static int pageNumber = 1;
	MyEditText searchEditText;
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sessionManager = new UserSession(getActivity().getApplicationContext());
		userId = sessionManager.getUserInfo().get("id").toString();
		LocationTracker.getInstance().start();
		loadingDialog = new Dialog(getActivity(), R.style.dialog);

		handler = new Handler();
	}

	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_group, null);
		context = getActivity().getApplicationContext();
		listView = (XListView) rootView.findViewById(R.id.xListView);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// Load-more is offered only when the list can hold another full page of ten. For example,
		// 10 groups at page 1 enables it and 7 groups disables it.
		if (allGroups.size() >= pageNumber * 10) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		adapter = new GroupListAdapter(context, allGroups);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NearByGroupItemClickListener(this));

		requestNearby(1);

		searchEditText = (MyEditText) rootView.findViewById(R.id.et_search);

		searchEditText.addTextChangedListener(new NearByGroupSearchWatcher(this));
		searchEditText.setOnEditorActionListener(new NearByGroupSearchListener(
				this));

		return rootView;
	}

	/**
	 * The page argument matters only when it is 1, where it resets pageNumber; any other value
	 * requests whatever pageNumber holds. If the network, the location or the user id is missing,
	 * a message dialog is shown and no task runs.
	 */
	void requestNearby(int page) {
		if (ServerApi.isNetworkAvailable(getActivity())) {
			nearbyTask = new NearByGroupLoadTask(this);
			if (LocationTracker.getInstance().getLastLocation() != null) {
				double lat = LocationTracker.getInstance().getLastLocation()
						.getLatitude();
				double longi = LocationTracker.getInstance().getLastLocation()
						.getLongitude();
				String location = String.valueOf(lat) + "," + String.valueOf(longi);
				if (StringUtils.isEmpty(userId)) {
					DialogUtils.showMessageDialog(getActivity(), "请先登录！");
				} else {
					if (page == 1) {
						pageNumber = 1;
					}
					requestUrl = ServerApi.buildNearbyGroupsUrl(userId, "30000000000000", location, pageNumber);
					System.out.println(requestUrl);
					nearbyTask.execute(requestUrl);
				}
			} else {
				DialogUtils.showMessageDialog(getActivity(), "未获取到您的位置信息！");
			}
		} else {
			DialogUtils.showMessageDialog(getActivity(), "您的网络没连接好，请检查后重试！");
		}
	}

	// status 1001: success, 1002: timeout, 1003: failure with an optional server message
	final void onResponse(String message, String response) {

	
		// A first-page response replaces the list; later pages are appended to it.
		if (statusCode == 1001) {
			if (pageNumber == 1) {
				allGroups.clear();
			}
			GroupDetail group = new GroupDetail();
			try {
				JSONArray array = new JSONArray(response);

				List<GroupDetail> data = new ArrayList<GroupDetail>();
				for (int i = 0; i < array.length(); i++)
				{
					GroupDetail group2 = GroupDetail.fromJson(array
							.getJSONObject(i));
					if (group2 != null) {
						data.add(group2);
						allGroups.add(group2);
					}

				}
				// Example: page 1 brings 10 groups, and 10 >= 10 keeps load-more on while
				// pageNumber becomes 2. Page 2 then brings 4, and 14 < 20 turns it off.
				if (allGroups.size() >= pageNumber * 10) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				pageNumber++;
				// The adapter may be showing either allGroups or filteredGroups, so the filtered
				// list is rebuilt from the current search text before notifying.
				fillFilteredGroups(searchEditText.getText().toString().trim());
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				Toast.makeText(getActivity(), "解析错误", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} else if (statusCode == 1002) {
			DialogUtils.showMessageDialog(getActivity(), "服务器响应超时");
		}else if (statusCode == 1003) {
			if (StringUtils.isEmpty(message))
				DialogUtils.showMessageDialog(getActivity(), "服务器响应超时");
			else
				DialogUtils.showMessageDialog(getActivity(), message);
		}
	}

	final void onLoadComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new NearByGroupInvalidateRunnable(this), 2000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new NearByGroupChangedRunnable(this), 2000);

	}

	/**
	 * Replaces the list's adapter with a new one over filteredGroups.
	 */
	protected void filter(String keyword) {
		fillFilteredGroups(keyword);
		setAdapterData(filteredGroups);
	}

	private void fillFilteredGroups(String keyword) {
		filteredGroups.clear();
		for (GroupDetail group : allGroups) {
			// This is a plain substring test, so an empty keyword matches every group.
			if (group.getName().contains(keyword)||group.getNumber().contains(keyword)) {
				filteredGroups.add(group);
			}
		}
	}

	/**
	 * A new adapter is built and stored in the field, so later notifyDataSetChanged calls reach
	 * the list passed in here.
	 */
	public void setAdapterData(LinkedList<GroupDetail> users) {
		adapter = new GroupListAdapter(context, users);
		listView.setAdapter(adapter);

	}
}
