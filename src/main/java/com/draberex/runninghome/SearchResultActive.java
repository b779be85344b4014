/*
 * Lists activity search results with pull-to-refresh and load-more. The first page comes from the
 * intent's returnData. Later pages are fetched by appending the page number to the intent's url,
 * and handleLoadResult parses each reply into items, which the adapter shows directly. pageIndex
 * holds the next page to fetch and is static, so every instance of this screen shares it.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.adapter.ActivityListAdapter;
import com.draberex.runninghome.entity.ActiveEntity;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.RefreshListener;
import com.draberex.runninghome.view.XListView;

import java.util.LinkedList;

import org.json.JSONArray;

/**
 *	活动搜索结果
 */
public class SearchResultActive extends Activity implements View.OnClickListener,RefreshListener {
	public static SearchResultActive instance = null;
	private UserSession userSession;
	private ActivityListAdapter adapter;
	private String returnData;
	private XListView listView;
	String userId;
	int requestMode = 1000;
	/**
	 * Set to 2 by initViews because page 1 arrived with the intent. loadPage(1) resets it to 1,
	 * and each successful page increases it.
	 */
	private static int pageIndex = 1;
	private SearchResultActiveTask loadTask;
	private String listUrl;
	LinkedList<ActiveEntity> items = new LinkedList<ActiveEntity>();
	private Handler handler;

	/* 加载信息 */
	final void loadPage(int type) {
		if (ServerApi.isNetworkAvailable(this)) {
			if (type == 1) {
				pageIndex = 1;
			}
			loadTask = new SearchResultActiveTask(this);
			loadTask.execute(listUrl + pageIndex);
			System.out.println(listUrl + pageIndex +"(((((");
		}
	}

	final void handleLoadResult(final String message, final String result) {

		if (this.requestMode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (this.requestMode == 1003) {
			if (StringUtils.isEmpty(message))
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			else
				DialogUtils.showMessageDialog(this, message);
		} else if (this.requestMode == 1001) {
			if (pageIndex == 1)
				items.clear();
			try {
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					ActiveEntity re = ActiveEntity.fromJson(jsonArray.getJSONObject(i));
					items.add(re);
				}
				// 列表条数达到当前页数×10时才允许上拉加载更多
				if (items.size() >= pageIndex * 10) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}

				// Incremented only after the load-more check, so that check compares against the
				// page just loaded. With pageIndex 2, twenty items keep load-more on and fifteen
				// turn it off.
				pageIndex++;
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			} 
		}
	}

	/**
	 * Must run before initViews so items already holds the first page when the adapter is
	 * attached. A missing or malformed returnData leaves the list empty or holding only the
	 * entries parsed before the failure.
	 */
	private void loadCachedResults() {
		userSession = new UserSession(this);
		userId = userSession.getUserInfo().get("id").toString();
		returnData = getIntent().getStringExtra("returnData");
		//传的返回信息地址
		listUrl = getIntent().getStringExtra("url");
		
		try {
			JSONArray jsonArray = new JSONArray(returnData);
			items.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				ActiveEntity re = ActiveEntity.fromJson(jsonArray
						.getJSONObject(i));
				items.add(re);
			}
		} catch (Exception e) {
		}

	}

	private void initViews() {
		this.listView = (XListView) this.findViewById(R.id.lv_result);
		listView.setPullLoadEnable(true);
		listView.setSelector(R.drawable.list_selector);
		this.adapter = new ActivityListAdapter(this, this, items);
		this.listView.setAdapter(adapter);
		listView.setXListViewListener(this);

		pageIndex = 2;
		handler = new Handler();

		this.findViewById(R.id.backImgBtn).setOnClickListener(this);

		this.listView.setOnItemClickListener(new SearchResultActiveItemClickListener(
				this));
	}

	/**
	 * Ends both the refresh and load-more indicators and labels the last refresh as 刚刚 ("just
	 * now").
	 */
	final void stopListLoading() {
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		this.listView.setRefreshTime("刚刚");
	}

	/* 下拉刷新 */
	@Override
	public void onRefresh() {
		// 刷新
		handler.postDelayed(new SearchResultActiveRefreshOne(this), 2000);
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		// 加载更多
		handler.postDelayed(new SearchResultActiveRefreshTwo(this), 2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImgBtn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sresult_active);
		
		instance = this;
		this.loadCachedResults();
		this.initViews();
	}
}
