/*
 * Shows the user's points screen: three tabbed fragments plus header totals fetched from the
 * server. onCreate builds the tabs and calls requestIntegration, which starts an IntegrationTask
 * with the user's points URL when the network is available. handleResponse branches on the
 * resultCode field, showing a toast on failure codes and filling the amount, can-give and overdue
 * texts from a JSON object on 1001. MyAdapter creates each tab fragment lazily and stores it in
 * the activity's fields so the same instances are reused.
 */
package com.draberex.runninghome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.PagerSlidingTabStrip;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegrationActivity extends FragmentActivity {
	/**
	 * Assigned in onCreate so other code can reach the running activity through this static field.
	 */
	public static IntegrationActivity instance = null;

	private UserSession session;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	AllIntegrationFrag allIntegrationFragment;
	IntegrationResFrag integrationResFragment;
	PointsRuleFrag pointsRuleFragment;
	private LinearLayout queryLayout;
	private TextView queryText, amountText, canGiveText, overdueText;
	Dialog loadingDialog;

	private String[] titles = { "积分汇总", "积分来源", "积分规则" };
	/**
	 * Starts at 1000, which no branch of handleResponse handles, so nothing is shown until it
	 * changes.
	 */
	int resultCode = 1000;

	/**
	 * On 1003 the server message is shown when present, else a timeout text; on 1001 a JSON parse
	 * failure shows a parse-error toast.
	 */
	final void handleResponse(String msg, String result) {
		if (resultCode == 1002) {
			Toast.makeText(IntegrationActivity.this, "服务器响应超时",
					Toast.LENGTH_LONG).show();
		} else if (resultCode == 1003) {
			if (StringUtils.isEmpty(msg)) {
				Toast.makeText(IntegrationActivity.this, "服务器响应超时",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(IntegrationActivity.this, msg, Toast.LENGTH_LONG)
						.show();
			}
		} else if (resultCode == 1001) {
			try {
				JSONObject jo = new JSONObject(result);
				String amount = jo.optString("amount");
				String canGive = jo.optString("canGive");
				String overdue = jo.optString("overdue");
				// Each field is written only when non-empty, so a partial response leaves the
				// other header values as they were.
				if (!StringUtils.isEmpty(amount)) {
					amountText.setText(amount);
				}
				if (!StringUtils.isEmpty(canGive)) {
					canGiveText.setText(canGive);
				}
				if (!StringUtils.isEmpty(overdue)) {
					overdueText.setText(overdue);
				}
			} catch (JSONException e) {
				Toast.makeText(IntegrationActivity.this, "解析错误",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}

		}
	}

	private void requestIntegration() {
		// Offline, only a dialog is shown and no task is started, so the header keeps its layout
		// defaults.
		if (ServerApi.isNetworkAvailable(this)) {
			session = new UserSession(this);
			String userId = session.getUserInfo().get("id").toString();
			IntegrationTask itask = new IntegrationTask(this);
			itask.execute(ServerApi.buildUserPointsUrl(userId));
		} else {
			DialogUtils.showMessageDialog(this, "您的网络没连接好，请检查后重试！");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integration);
		instance = this;
		int color = 0xFFFFA000;
		// Static color shared by every tab strip, so it is set before setViewPager; GroupActivity
		// sets its own value the same way.
		PagerSlidingTabStrip.indicatorColor = color;
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// A limit of 3 keeps all three tab fragments alive while switching.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new IntegrationActivity.MyAdapter(this, getSupportFragmentManager(),
				titles));
		tabStrip.setViewPager(viewPager);
		findViewById(R.id.full_label).setVisibility(View.VISIBLE);
		amountText = (TextView) findViewById(R.id.txt_amount);
		canGiveText = (TextView) findViewById(R.id.txt_can_give);
		overdueText = (TextView) findViewById(R.id.txt_overdue);
		queryLayout = (LinearLayout) findViewById(R.id.top_search);
		queryText = (TextView) findViewById(R.id.top_search_text);
		queryText.setText("查询");
		queryLayout.setOnClickListener(new IntegrationOpenListener(this));
		findViewById(R.id.left_back).setOnClickListener(
				new IntegrationFinishListener(this));
		loadingDialog = new Dialog(this, R.style.dialog);
		requestIntegration();

	}

	/**
	 * getItem stores each fragment in the activity's fields, so repeated calls for positions 0 to
	 * 2 return the same instance. Any other position gets a fresh, uncached PointsRuleFrag, which
	 * normal paging never reaches because getCount is titles.length.
	 */
	public static class MyAdapter extends FragmentPagerAdapter {
		final IntegrationActivity activity;
		String[] titles;

		public MyAdapter(IntegrationActivity i,
				FragmentManager fm, String[] titles) {
			super(fm);
			activity = i;
			this.titles = titles;
		}

		@Override
		public Fragment getItem(int i) {
			switch (i) {
			case 0:
				if (activity.allIntegrationFragment == null)
					activity.allIntegrationFragment = new AllIntegrationFrag();
				return activity.allIntegrationFragment;
			case 1:
				if (activity.integrationResFragment == null)
					activity.integrationResFragment = new IntegrationResFrag();
				return activity.integrationResFragment;
			case 2:
				if (activity.pointsRuleFragment == null)
					activity.pointsRuleFragment = new PointsRuleFrag();
				return activity.pointsRuleFragment;
			}
			return new PointsRuleFrag();
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// The position indexes titles directly, so the tab labels follow the order of the
			// titles array.
			return titles[position];
		}
	}
}
