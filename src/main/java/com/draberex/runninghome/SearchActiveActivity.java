/*
 * Builds an activity search from the typed name and four pull-down filters, and shows the first
 * page in SearchResultActive. Filters one and four are read from the button text. Filters two and
 * three are read by index into distanceValues and timeValues. search builds the page-less URL,
 * keeps it, and starts ActiveListFetchTask for page 1. handleSearchResult then branches on
 * resultState to show an error, show a no-result toast, or open the result screen.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.ListMenuPopup;
import com.draberex.runninghome.view.PullDowmButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索活动：名称加四个筛选（区域、距离、开始时间、人数），结果在 SearchResultActive 中分页显示。
 */
public class SearchActiveActivity extends Activity implements View.OnClickListener {
	/**
	 * The first entry of each list is the button's starting text.
	 */
	List<String> filterOneOptions = Arrays.asList("附近", "不限");
	List<String> filterTwoOptions = Arrays.asList("不限", "1公里内", "3公里内", "5公里内", "10公里内");
	List<String> filterThreeOptions = Arrays.asList("不限", "一天内", "一周内", "一月内");
	List<String> filterFourOptions = Arrays.asList("不限", "0-10", "10-50", "50-100");
	// the request values of filters two and three, by option index
	private String[] distanceValues = { "", "1", "3", "5", "10" };
	private String[] timeValues = { "", "0-1", "0-7", "0-30" };
	LinearLayout filterOneLayout, filterTwoLayout, filterThreeLayout, filterFourLayout;
	PullDowmButton filterOneButton, filterTwoButton, filterThreeButton, filterFourButton;
	/**
	 * Both start at 0, which is 不限, so the distance and time values start empty.
	 */
	int filterTwoIndex = 0, filterThreeIndex = 0;
	/**
	 * 1000 matches no branch in handleSearchResult, so a result left at this value shows nothing.
	 */
	int resultState = 1000;
	Dialog waitDialog;
	EditText searchEdit;
	private String searchUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchactive);
		waitDialog = new Dialog(this, R.style.loading_dialog);
		waitDialog.setContentView(View.inflate(this, R.layout.loading_progress_dialog, null));
		searchEdit = (EditText) findViewById(R.id.searchactive_et);
		searchEdit.setOnEditorActionListener(new ActiveSearchEditorListener(this));
		filterOneLayout = (LinearLayout) findViewById(R.id.searchactive_areall);
		filterTwoLayout = (LinearLayout) findViewById(R.id.searchactive_distancell);
		filterThreeLayout = (LinearLayout) findViewById(R.id.searchactive_timell);
		filterFourLayout = (LinearLayout) findViewById(R.id.searchactive_countll);
		filterOneButton = new PullDowmButton(this, filterOneOptions.get(0), R.drawable.drop_down_button,
				new ActiveFilterOneClickListener(this));
		filterTwoButton = new PullDowmButton(this, filterTwoOptions.get(0), R.drawable.drop_down_button,
				new ActiveFilterTwoClickListener(this));
		filterThreeButton = new PullDowmButton(this, filterThreeOptions.get(0), R.drawable.drop_down_button,
				new ActiveFilterThreeClickListener(this));
		filterFourButton = new PullDowmButton(this, filterFourOptions.get(0), R.drawable.drop_down_button,
				new ActiveFilterFourClickListener(this));
		filterOneLayout.addView(filterOneButton);
		filterTwoLayout.addView(filterTwoButton);
		filterThreeLayout.addView(filterThreeButton);
		filterFourLayout.addView(filterFourButton);
		findViewById(R.id.searchactive_title).setOnClickListener(this);
		findViewById(R.id.searchactive_imgbt).setOnClickListener(this);
		findViewById(R.id.searchactive_sure_btn).setOnClickListener(this);
	}

	/**
	 * The popup matches the layout's width and drops below it. filterIndex tells the select
	 * listener which filter it is changing.
	 */
	final void showPullDownMenu(List<String> options, LinearLayout layout, PullDowmButton button, int filterIndex) {
		ListMenuPopup menu = new ListMenuPopup(this, options);
		menu.setItemSelectListener(new ActiveFilterSelectListener(this, button, options, filterIndex));
		menu.setWidth(layout.getWidth());
		menu.showAsDropDown(layout);
	}

	/** "附近" searches around the last known position; the other filters narrow the result. */
	final void search() {
		// With no network, a message is shown and no URL is built.
		if (!ServerApi.isNetworkAvailable(this)) {
			DialogUtils.showMessageDialog(this, "请检查您的网络");
			return;
		}
		String location = "";
		Location last = LocationTracker.getInstance().getLastLocation();
		// For example, 附近 with a fix gives "lat,lng". 附近 without a last location, or 不限, sends an
		// empty location.
		if (filterOneButton.getText().equals("附近") && last != null) {
			location = last.getLatitude() + "," + last.getLongitude();
		}
		// Any other choice, such as "10-50", is sent as the button text without URL encoding.
		String count = filterFourButton.getText().equals("不限") ? "" : filterFourButton.getText();
		try {
			// Only the keyword is URL-encoded. For example, filterTwoIndex 2 (3公里内) sends "3", and
			// filterThreeIndex 1 (一天内) sends "0-1".
			searchUrl = ServerApi.buildSearchActivityUrl(
					URLEncoder.encode(searchEdit.getText().toString().trim(), "UTF-8"), location,
					distanceValues[filterTwoIndex], timeValues[filterThreeIndex], count);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		// Adding 1 to the string appends the character "1" as the first page number. searchUrl
		// itself stays page-less for the result screen.
		new ActiveListFetchTask(this).execute(searchUrl + 1);
	}

	final void handleSearchResult(String message, String data) {
		if (resultState == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (resultState == 1003) {
			DialogUtils.showMessageDialog(this, StringUtils.isEmpty(message) ? "服务器响应超时" : message);
		} else if (resultState == 1001) {
			try {
				// An empty array shows a toast and stays on this screen.
				if (new JSONArray(data).length() == 0) {
					Toast.makeText(this, "没有找到相关活动", Toast.LENGTH_LONG).show();
					return;
				}
			} catch (JSONException e) {
				// Data that is not a JSON array is only printed, and the user sees nothing.
				e.printStackTrace();
				return;
			}
			// the result screen asks for page 2 on by appending the page number to the url
			Intent intent = new Intent(this, SearchResultActive.class);
			intent.putExtra("returnData", data);
			intent.putExtra("url", searchUrl);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchactive_title:
			finish();
			break;
		case R.id.searchactive_imgbt:
		case R.id.searchactive_sure_btn:
			search();
			break;
		}
	}
}
