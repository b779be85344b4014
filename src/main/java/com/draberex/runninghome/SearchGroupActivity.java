/*
 * Searches groups from a typed name and two pull-down values taken from GroupCategories. The
 * spinner text view opens its own menu through onClick, and each pull-down opens showPullDownMenu
 * with its list. search passes every value through param, keeps the page-less URL in pageUrl and
 * starts SearchGroupTask for page "1". handleResult then branches on resultState.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberex.runninghome.data.group.GroupCategories;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.ListMenuPopup;
import com.draberex.runninghome.view.PullDowmButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/**
 * Searches groups by name or number, narrowed to a province and city. The first page of results
 * opens SearchResultGroup, which loads the later pages from the same query.
 */
public class SearchGroupActivity extends Activity implements View.OnClickListener {
	/**
	 * This is set in onCreate and cleared in onDestroy without checking which instance is being
	 * destroyed.
	 */
	public static SearchGroupActivity instance = null;
	/**
	 * Both of these fields refer to this activity.
	 */
	Activity activity = this;
	Context context = this;
	Dialog progressDialog;
	int resultState = 1000;
	/**
	 * This is the same array object as GroupCategories.categories, not a copy.
	 */
	String[] categories = GroupCategories.categories;
	int categoryIndex, secondIndex;
	PullDowmButton categoryButton, subCategoryButton;
	EditText searchEdit;
	TextView spinnerView;
	/**
	 * The first entry is the spinner's starting text.
	 */
	List<String> spinnerItems = Arrays.asList("群名称/群号", "群号");
	private String pageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchgroup);
		instance = this;
		progressDialog = new Dialog(this, R.style.loading_dialog);
		searchEdit = (EditText) findViewById(R.id.searchgroup_et);
		searchEdit.setOnEditorActionListener(new SearchGroupEditorListener(this));
		spinnerView = (TextView) findViewById(R.id.area_area);
		spinnerView.setText(spinnerItems.get(0));
		spinnerView.setOnClickListener(this);
		categoryButton = new PullDowmButton(this, categories[0], R.drawable.pull_down_arrow, new GroupFilterOpenListener(this));
		((LinearLayout) findViewById(R.id.area_province_ll)).addView(categoryButton);
		// It starts on the first sub-list's first entry, matching categories[0].
		subCategoryButton = new PullDowmButton(this, GroupCategories.subCategories[0][0], R.drawable.pull_down_arrow,
				new GroupSubFilterOpenListener(this));
		((LinearLayout) findViewById(R.id.area_city_ll)).addView(subCategoryButton);
		findViewById(R.id.searchgroup_title).setOnClickListener(new SearchGroupBackListener(this));
		// Both the icon and the confirm button run the search, through separate listener
		// instances.
		findViewById(R.id.searchgroup_imgbt).setOnClickListener(new GroupSearchClickListener(this));
		findViewById(R.id.searchgoup_sure_btn).setOnClickListener(new GroupSearchClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onClick(View v) {
		// onClick is registered only on the spinner view, so every click here opens the spinner
		// menu. The menu is rebuilt on each click.
		ListMenuPopup menu = new ListMenuPopup(this, spinnerItems);
		menu.setItemSelectListener(new SearchGroupSpinnerListener(this));
		menu.showAsDropDown(v);
	}

	final void showPullDownMenu(List<String> items, int anchorId, PullDowmButton button, int type) {
		ListMenuPopup menu = new ListMenuPopup(this, items);
		menu.setItemSelectListener(new SearchGroupPullListener(this, button, items, type));
		// The menu takes the button's width but drops below the view given by anchorId.
		menu.setWidth(button.getWidth());
		menu.showAsDropDown(findViewById(anchorId));
	}

	/** "不限" sends an empty value. */
	private String param(String text) {
		try {
			// For example, "不限" gives "", and "a b" gives "a+b".
			return "不限".equals(text) ? "" : URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// An encoding failure also sends an empty value, the same as 不限.
			return "";
		}
	}

	final void search() {
		if (!ServerApi.isNetworkAvailable(this)) {
			DialogUtils.showMessageDialog(this, "您的网络没连接好，请检查后重试！");
			return;
		}
		String name = param(searchEdit.getText().toString().trim());
		String province = param(categoryButton.getText()), city = param(subCategoryButton.getText());
		// pageUrl has no page number. The first request uses the same three values with page "1".
		pageUrl = ServerApi.buildSearchGroupNoPageUrl(name, province, city);
		new SearchGroupTask(this).execute(ServerApi.buildSearchGroupUrl(name, province, city, "1"));
	}

	// 1001: found (data is page 1), 1002: timeout, 1003: the server's message
	final void handleResult(String message, String data) {
		if (resultState == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (resultState == 1003) {
			DialogUtils.showMessageDialog(this, StringUtils.isEmpty(message) ? "服务器响应超时" : message);
		} else if (resultState == 1001) {
			Intent intent = new Intent(this, SearchResultGroup.class);
			intent.putExtra("returnData", data);
			intent.putExtra("url", pageUrl);
			startActivity(intent);
		}
	}
}
