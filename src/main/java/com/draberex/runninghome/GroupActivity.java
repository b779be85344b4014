/*
 * Hosts the group screens in a ViewPager with a sliding tab strip, one tab per entry in titles,
 * and routes the back, search and new-group buttons through a single click handler.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.easemob.chat.EMChat;
import com.draberex.runninghome.database.InviteMessageDao;
import com.draberex.runninghome.emactivity.NewGroupActivity;
import com.draberex.runninghome.view.PagerSlidingTabStrip;

/**
 * Three tabs, nearby groups, my groups and the group conversations, plus buttons for search and for creating a group.
 */
public class GroupActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Assigned in onCreate so other code can reach the running activity through this static field.
	 */
	public static GroupActivity instance = null;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	NearByGroupFragment nearByFragment;
	MyGroupFragment myGroupFragment;
	private InviteMessageDao groupStore;
	private Context context = this;
	/**
	 * Tab order and count come from this array through GroupPagerAdapter.
	 */
	private String[] titles = { "附近的群", "我的群", "群消息" };

	int pageIndex = 0;

	private void initViews() {
		int color = 0xFF666666;
		// The indicator color is a static field shared by every tab strip, so it is set before
		// this strip is bound; other screens overwrite it with their own color.
		PagerSlidingTabStrip.indicatorColor = color;
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.group_tabs);
		viewPager = (ViewPager) findViewById(R.id.group_pager);
		viewPager.setAdapter(new GroupPagerAdapter(this, getSupportFragmentManager(), titles));
		// A limit of 3 covers every tab, so the fragments stay alive when switching.
		viewPager.setOffscreenPageLimit(3);
		tabStrip.setViewPager(viewPager);
		findViewById(R.id.group_back).setOnClickListener(this);
		findViewById(R.id.group_search).setOnClickListener(this);
		findViewById(R.id.new_group).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_back:
			finish();
			break;
		case R.id.group_search:
			startActivity(new Intent(this, SearchGroupActivity.class));
			break;
		case R.id.new_group:
			// Started with request code 0 so a result can come back to this activity.
			startActivityForResult(new Intent(this, NewGroupActivity.class), 0);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView, since a window feature cannot be
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hx_group);
		instance = this;
		initViews();
		groupStore = new InviteMessageDao(this);
		EMChat.getInstance().setAppInited();
	}

}
