/*
 * Lists group search results and pages through more of them with pull-to-load. The first page
 * comes as a JSON string in the "returnData" intent extra. Later pages are fetched by
 * SearchResultGroupTask at the "url" extra with the page number appended. The task reports back
 * through onResponse, which reads the status field and so needs it set beforehand. Pages are
 * assumed to hold 10 items, and pageIndex is static, so every instance shares it.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.draberex.runninghome.adapter.GroupListAdapter;
import com.draberex.runninghome.entity.GroupDetail;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.RefreshListener;
import com.draberex.runninghome.view.XListView;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultGroup extends Activity implements View.OnClickListener,
		RefreshListener {

	private SearchResultGroupTask task;
	private String returnData;
	private GroupListAdapter adapter;
	private XListView listView;
	private String url;
	private Handler handler;
	LinkedList<GroupDetail> items = new LinkedList<GroupDetail>();
	public static SearchResultGroup instance = null;

	private static int pageIndex = 1;
	int status = 1000;
	/**
	 * Without network nothing is requested. Page 1 resets pageIndex so that the next successful
	 * response clears the list before adding the new items.
	 */
	final void requestPage(int 页数) {
		if (ServerApi.isNetworkAvailable(this)) {
			if (页数 == 1) {
				pageIndex = 1;
			}
			task = new SearchResultGroupTask(this);
			task.execute(url + pageIndex);
			System.out.println(url + pageIndex);
		}
	}

	// status: 1002 timeout, 1003 server message, 1001 data received
	final void onResponse(String message, String jsonString) {
		if (status == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (status == 1003) {
			if (StringUtils.isEmpty(message)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(this, message);
			}
		} else if (status == 1001) {
			// A first-page response replaces the list, and any later page appends to it.
			if (pageIndex == 1) {
				items.clear();
			}
			try {
				JSONArray array = new JSONArray(jsonString);

				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					GroupDetail item = new GroupDetail();
					item = GroupDetail.fromJson(jo);
					items.add(item);
				}
				// Load-more stays enabled only while every page so far was full. With pageIndex 2,
				// 20 items enable it and 15 items disable it.
				if (items.size() >= pageIndex * 10) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				// The counter advances only when parsing succeeds. If an item fails to parse, the
				// catch skips this step and the same page is requested again.
				pageIndex++;
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}

	private void loadIntentData() {
		returnData = getIntent().getStringExtra("returnData");
		url = getIntent().getStringExtra("url");
		try {
			// Parse errors are swallowed, so bad or missing data leaves the list with whatever
			// items were parsed before the error.
			JSONArray array = new JSONArray(returnData);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				GroupDetail item = new GroupDetail();
				item = GroupDetail.fromJson(jo);
				items.add(item);
			}
		} catch (Exception e) {
		}
	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.activeInsertListView);
		listView.setPullLoadEnable(true);
		listView.setSelector(R.drawable.listview_selector);
		adapter = new GroupListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		// pageIndex is static, so at this point it holds any value left by an earlier instance.
		// With it at 1, ten intent items enable load-more.
		if (items.size() >= pageIndex * 10) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		// The intent already supplied page 1, so the next fetch asks for page 2.
		pageIndex = 2;
		// The Handler is created here, so onRefresh and onLoadMore work only after initViews has
		// run.
		handler = new Handler();
		findViewById(R.id.activeInsertBack).setOnClickListener(this);
		listView.setOnItemClickListener(new SearchResultGroupItemClickListener(this));
	}

	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// The refresh runnable runs 2000 ms later on the handler's thread.
		handler.postDelayed(new SearchResultGroupRefreshOne(this), 2000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new SearchResultGroupRefreshTwo(this), 2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activeInsertBack:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_group_layout);
		instance = this;
		loadIntentData();
		initViews();
	}
}
