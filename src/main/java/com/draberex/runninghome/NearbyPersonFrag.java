/*
 * Shows a pageable, searchable list of nearby users. loadPersons stores the filter values, builds
 * a request URL from the last known location, the user id and the static page counter, then runs a
 * NearbyPersonLoadTask. onResponse reads responseCode to either show an error dialog or parse the
 * returned JSON page into allPersons. Typed search text narrows allPersons into filteredPersons
 * locally, without a new request. onCreate must run before onCreateView, since it sets up the
 * handler, the dialog and the user id that later calls use.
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

import com.draberex.runninghome.adapter.RecordListAdapter;
import com.draberex.runninghome.entity.UserLevel;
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
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPersonFrag extends Fragment implements RefreshListener {

	RecordListAdapter adapter;
	private XListView listView;
	/**
	 * Static, so one page counter is shared by every instance and outlives a recreated fragment;
	 * it holds the next page to request and is reset to 1 only when loadPersons gets
	 * resetPageIndex 1.
	 */
	private static int pageIndex = 1;

	private Context appContext;

	Dialog loadingDialog;
	private UserSession userSession;

	private String userId;
	private String requestUrl;
	private NearbyPersonLoadTask requestTask;

	LinkedList<UserLevel> filteredPersons = new LinkedList<>();
	LinkedList<UserLevel> allPersons = new LinkedList<>();
	private Handler handler;
	MyEditText searchEdit;

	/**
	 * Read by onResponse to pick a branch; the starting value 1000 matches none of them, so a call
	 * made before it changes does nothing.
	 */
	int responseCode = 1000;
	private View rootView;

	/**
	 * Last filter values, kept so that later loads and filter calls reuse them; dailyRange and
	 * online change only through filter.
	 */
	String sexFilter = "";
	String ageMin = "";
	String ageMax = "";
	String keyword = "";
	int distance = 0;
	String dailyRange = "";
	String online = "";

	void filterPersons(String keyword) {
		fillFilteredPersons(keyword);
		showPersons(filteredPersons);
	}

	/**
	 * Case-sensitive substring match on the stored nickname, user number and phone; an empty
	 * keyword matches every record, because contains("") is true.
	 */
	private void fillFilteredPersons(String keyword) {
		filteredPersons.clear();
		for (UserLevel record : allPersons) {
			if (record.getNextExp().contains(keyword)
					|| record.getMonthRuns().contains(keyword)||record.getTel().contains(keyword)) {
				filteredPersons.add(record);
			}
		}
	}

	// responseCode: 1001 success, 1002 timeout, 1003 server error with message
	final void onResponse(final String errorMsg, final String output) {
		if (responseCode == 1002) {
			DialogUtils.showMessageDialog(getActivity(), "服务器响应超时");
		} else if(responseCode == 1003) {
			if (StringUtils.isEmpty(errorMsg)) {
				DialogUtils.showMessageDialog(getActivity(), "服务器响应超时");
			}else {
				DialogUtils.showMessageDialog(getActivity(), errorMsg);
			}
			
		} else if (responseCode == 1001) {
			try {
				// The first page replaces the list, while later pages append to it.
				if (pageIndex == 1)
					this.allPersons.clear();
				JSONArray persons = new JSONArray(output);
				for (int i = 0; i < persons.length(); i++) {
					JSONObject milestone = persons.getJSONObject(i);
					UserLevel userLevel = new UserLevel();
					userLevel.setExp(milestone.getString("uid"));
					userLevel.setNextExp(milestone.getString("nickname"));
					userLevel.setRank(milestone.getString("mileage"));
					userLevel.setScore(milestone.getString("time"));
					userLevel.setIconUrl(milestone.getString("age"));
					userLevel.setTitle(milestone.getString("gender"));
					userLevel.setMonthRuns(milestone.getString("userNumber"));
					userLevel.setTel(milestone.getString("tel"));
					userLevel.setTotalRuns(milestone.getString("headPicAddr"));
					userLevel.setCityRank(milestone.optString("distanceStr"));
					allPersons.add(userLevel);
				}
				// Pull-to-load stays enabled only while a full 10 records have arrived per page
				// requested: at pageIndex 2, 20 records enable it and 17 disable it.
				if (allPersons.size() >= pageIndex * 10) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				pageIndex++;
				// Re-applies the current search text so that filteredPersons matches the new data
				// before the adapter is notified.
				fillFilteredPersons(searchEdit.getText().toString().trim());

				// Refreshes whichever list the current adapter wraps, which is allPersons from
				// onCreateView or filteredPersons after filterPersons.
				adapter.notifyDataSetChanged();

			} catch (JSONException e) {
				Toast.makeText(getActivity(), "解析错误", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}

			// The loading dialog is closed only on the success branch, and this happens even when
			// parsing throws.
			DialogUtils.dismissDialog(loadingDialog);
		}
	}

	final void onRefreshFinished() {
		// Ends both the refresh and the load-more indicators, so this one call serves both
		// onRefresh and onLoadMore.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Defers the refresh work by two seconds on the handler created in onCreate.
		handler.postDelayed(new FilterInvalidateRunnable(this), 2 * 1000);
	}

	/**
	 * Requests nearby users with the given filters; resetPageIndex == 1 starts again from the first page.
	 */
	public void loadPersons(String sex, int distance,String age_min,String age_max,
			String nickNameOrSystemCodeKeyWord,int resetPageIndex) {
		this.sexFilter=sex;
		this.distance=distance;
		this.ageMin=age_min;
		this.ageMax=age_max;
		this.keyword=nickNameOrSystemCodeKeyWord;
		if (ServerApi.isNetworkAvailable(getActivity())) {
			requestTask = new NearbyPersonLoadTask(this);
			if (LocationTracker.getInstance().getLastLocation() != null) {
				double baiduLat = LocationTracker.getInstance()
						.getLastLocation().getLatitude();
				double baiduLng = LocationTracker.getInstance()
						.getLastLocation().getLongitude();
				String location = String.valueOf(baiduLat) + ","
						+ String.valueOf(baiduLng);
				if (StringUtils.isEmpty(userId)) {
					DialogUtils.showMessageDialog(getActivity(), "请先登录！");
				} else {
					// Any other value keeps the counter, so the request asks for the next page.
					if (resetPageIndex==1) {
						pageIndex = 1;
					}
				
					// Ages are joined as "min-max" only when at least one is set: "20" and "" give
					// "20-", and two empty values give "".
					requestUrl = ServerApi.buildNearbyUserUrl(
							"30000000000000", location, userId, sex, this.distance, dailyRange, online,
							StringUtils.isEmpty(age_min + age_max) ? "" : age_min + "-" + age_max, pageIndex);
					System.out.println(requestUrl);
				}
				requestTask.execute(requestUrl);
			} else {			
				DialogUtils.showMessageDialog(getActivity(), "未获取到您的位置信息！");
			}
		} else {		
			DialogUtils.showMessageDialog(getActivity(), "您的网络没连接好，请检查后重试！");
		}

	}

	/**
	 * The filter dialog's choice: distance is "N" or "N-" km, age "a-b" or "a-"; the keyword is kept.
	 */
	public void filter(String gender, String dailyRange, String distance, String online, String age, int resetPageIndex) {
		this.dailyRange = dailyRange;
		this.online = online;
		// Appending "-" and splitting with limit -1 keeps empty parts, so ages always has at least
		// two entries: "20-30" gives 20 and 30, "20-" gives 20 and an empty string, and "" gives
		// two empty strings.
		String[] ages = (age + "-").split("-", -1);
		// The dash is removed before parsing, so "5-" becomes 5, and an empty distance means 0.
		loadPersons(gender, StringUtils.isEmpty(distance) ? 0 : Integer.parseInt(distance.replace("-", "")),
				ages[0], ages[1], keyword, resetPageIndex);
	}

	protected void showPersons(LinkedList<UserLevel> persons) {
		// Builds a new adapter over the given list instead of notifying the old one, so later
		// notifyDataSetChanged calls refresh this list.
		adapter = new RecordListAdapter(appContext, persons);
		listView.setAdapter(adapter);
	}

	@Override
	public void onLoadMore() {
		// Defers loading the next page by two seconds on the same handler.
		handler.postDelayed(new FilterChangedRunnable(this), 2 * 1000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userSession=new UserSession(getActivity().getApplicationContext());
		userId = userSession.getUserInfo().get("id").toString();
		// Starts location updates so that loadPersons can find a last location.
		LocationTracker.getInstance().start();
	loadingDialog=new Dialog(getActivity(),
		R.style.CustomDialog);
		appContext = getActivity().getApplicationContext();
		handler = new Handler();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_nearby_person, null);
		rootView.findViewById(R.id.tv_select_city).setOnClickListener(
				new OpenMapClickListener(this));
		listView = (XListView) rootView.findViewById(R.id.lv_nearby_person);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		if (allPersons.size() >= pageIndex * 10) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}

		adapter = new RecordListAdapter(appContext, allPersons);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UserItemClickListener(this));

		searchEdit = (MyEditText) rootView.findViewById(R.id.etxt_search);
		searchEdit.addTextChangedListener(new NearbyPersonSearchWatcher(this));
		searchEdit
				.setOnEditorActionListener(new NearbyPersonSearchListener(this));
		// Each time the view is built, the first page is requested with empty filters.
		loadPersons("", 0,"","","", 1);
		return rootView;
	}

}
