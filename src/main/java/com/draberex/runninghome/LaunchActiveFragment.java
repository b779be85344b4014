/*
 * Loads sponsored activities ten per page. requestList builds the URL from the static pageIndex
 * and runs a LaunchActiveLoadTask. handleResult, once requestState is set, appends the parsed
 * page, advances pageIndex and refills filteredList from the search box. updateAdapter swaps the
 * bound adapter between dataList and filteredList, so notifyDataSetChanged refreshes whichever is
 * bound. Refresh and load-more run their tasks 2000 ms later through the handler. onResume reloads
 * page 1 only while DialogUtils.isShowing is true.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draberex.runninghome.adapter.ActivityListAdapter;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.entity.ActiveEntity;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.MyEditText;
import com.draberex.runninghome.view.RefreshListener;
import com.draberex.runninghome.view.XListView;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the activities the user has sponsored, with pull-to-refresh, load-more and name search.
 */
public class LaunchActiveFragment extends Fragment implements RefreshListener {
	private View rootView;
	private XListView listView;
	private Handler handler;
	String userId;
	MyEditText searchEdit;
	LinkedList<ActiveEntity> dataList = new LinkedList<ActiveEntity>();
	ActivityListAdapter adapter;
	// 1000 initial, 1001 success, 1002 timeout, 1003 error
	int requestState = 1000;
	/**
	 * Static, so it is shared by all instances of this fragment and separate from
	 * JoinActiveFragment's own counter. Calling requestList(1) resets it.
	 */
	private static int pageIndex = 1;
	private String requestUrl;
	private LaunchActiveLoadTask loadTask;
	Context context;
	private UserSession session;
	private LinkedList<ActiveEntity> filteredList = new LinkedList<ActiveEntity>();

	void requestList(int index) {
		// With no network, only a dialog appears and pageIndex is left unchanged.
		if (!ServerApi.isNetworkAvailable(context))
			DialogUtils.showMessageDialog(context, "请检查您的网络");
		else {
			// Any other index requests the page that pageIndex already points to, the one after
			// the last loaded page.
			if (index == 1)
				pageIndex = 1;
			loadTask = new LaunchActiveLoadTask(this);
			requestUrl = ServerApi.buildMySponsoredActivitiesUrl(userId,
					pageIndex);
			loadTask.execute(requestUrl);
		}
	}

	final void handleResult(String tag, String result) {
		if (requestState == 1002) {
			DialogUtils.showMessageDialog(context, "服务器响应超时");
		} else if (requestState == 1003) {
			if (StringUtils.isEmpty(tag))
				DialogUtils.showMessageDialog(context, "服务器响应超时");
			else
				DialogUtils.showMessageDialog(context, tag);
		} else if (requestState == 1001) {
			// Set false on success, so onResume stops reloading until the flag is true again.
			DialogUtils.isShowing = false;
			try {
				// The clear happens inside the try, so a page-1 reply that fails to parse still
				// empties the list, and pageIndex then stays 1.
				if (pageIndex == 1)
					dataList.clear();
				JSONArray datas = new JSONArray(result);
				for (int i = 0; i < datas.length(); i++) {
					ActiveEntity item = ActiveEntity.fromJson(datas
							.getJSONObject(i));
					dataList.add(item);
				}
				// Full pages keep load-more on. After page 2 with 20 rows, 20 >= 20 enables it;
				// with 15 rows, 15 < 20 disables it.
				if (dataList.size() >= pageIndex * 10)
					listView.setPullLoadEnable(true);
				else
					listView.setPullLoadEnable(false);
				pageIndex++;
				// Keeps filteredList in step with dataList in case a filtered adapter is bound.
				// Empty search text keeps every item.
				fillFilteredList(searchEdit.getText().toString().trim());
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Closes the shared ActiveActivity loading dialog after any outcome, timeouts and errors
		// included.
		if (ActiveActivity.loadingDialog != null
				&& ActiveActivity.loadingDialog.isShowing())
			ActiveActivity.loadingDialog.dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_launch, null);
		context = getActivity();
		session = new UserSession(context);
		handler = new Handler();
		userId = session.getUserInfo().get("id").toString();
		listView = (XListView) rootView.findViewById(R.id.listView2);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// A new fragment's dataList is empty, so 0 < pageIndex*10 and load-more starts off despite
		// the call above.
		if (dataList.size() >= pageIndex * 10)
			listView.setPullLoadEnable(true);
		else
			listView.setPullLoadEnable(false);
		adapter = new ActivityListAdapter(context, getActivity(), dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LaunchActiveItemClickListener(this));
		requestList(1);
		searchEdit = (MyEditText) rootView.findViewById(R.id.editText1);
		searchEdit.addTextChangedListener(new LaunchActiveSearchWatcher(this));
		searchEdit
				.setOnEditorActionListener(new LaunchActiveSearchListener(this));
		return rootView;
	}

	/**
	 * Later notifyDataSetChanged calls in handleResult reach this new adapter, not the one from
	 * onCreateView.
	 */
	void updateAdapter(LinkedList<ActiveEntity> list) {
		adapter = new ActivityListAdapter(context, getActivity(), list);
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (DialogUtils.isShowing)
			requestList(1);
	}

	final void onRefreshComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new LaunchActiveInvalidateTask(this), 2000);
	}

	protected void filterList(String filterTag) {
		fillFilteredList(filterTag);
		updateAdapter(filteredList);
	}

	/**
	 * Rebuilds filteredList in place with the items whose name contains the tag, case-sensitively.
	 */
	private void fillFilteredList(String filterTag) {
		filteredList.clear();
		for (ActiveEntity item : dataList) {
			if (item.getName().contains(filterTag)) {
				filteredList.add(item);
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Posts the load-more task 2000 ms later on the thread that created the handler.
		handler.postDelayed(new LaunchActiveNotifyTask(this), 2000);
	}
}
