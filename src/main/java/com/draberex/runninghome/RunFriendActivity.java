/*
 * Hosts the run-friend screen. Three fragments share one container, and switching tabs shows one
 * and hides the others. The screen also registers two chat broadcast receivers and offers a filter
 * dialog for the nearby page. Fragments are found again by tag after recreation and published
 * through static fields, which onDestroy clears. onResume calls refresh, which posts the badge and
 * page updates. The filter dialog is rebuilt each time it opens, but its pull-down buttons copy
 * their previous text, so choices persist while the activity lives.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.view.ListMenuPopup;
import com.draberex.runninghome.view.PullDowmButton;

import java.util.Arrays;
import java.util.List;

/**
 * 跑友: three pages, nearby people (with a filter dialog), friends and messages, with badges for
 * unread messages and new friend requests.
 */
public class RunFriendActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * These are set in onCreate and cleared in onDestroy, so they are null whenever no instance is
	 * alive.
	 */
	public static RunFriendActivity instance;
	public static boolean isConflict;
	public static TXLFrag contactListPage;
	public static MessageListFrag groupListPage;
	public static NearbyPersonFrag friendList;
	/** The pages that PendingRefreshRunnable refreshes for currentTab 1 and 2. */
	static TXLFrag userList;
	static MessageListFrag certifiedUserList;
	/**
	 * There are four entries, one per fourthFilterOptions entry in the same order. The first one,
	 * for 不限, is empty.
	 */
	static String[] fourthFilterValues = { "", "0-5", "5-10", "10-" };

	List<String> ageOptions = Arrays.asList("不限", "18-25", "26-35", "36-45", "46-55", "55岁以上");
	List<String> onlineOptions = Arrays.asList("不限", "在线", "离线");
	List<String> distanceOptions = Arrays.asList("不限", "1km", "3km", "5km", "10km");
	List<String> fourthFilterOptions = Arrays.asList("不限", "5公里以内", "5-10公里", "10公里以上");
	/**
	 * This holds 0, 1 or 2, for all, male and female. showFilterDialog uses it to choose which of
	 * each checked/unchecked pair is visible.
	 */
	int genderFilter;
	String fourthFilterValue = "";
	PullDowmButton ageButton, onlineButton, distanceButton, fourthFilterButton;
	int currentTab;
	View unreadBadge, newFriendBadge;
	UserSession loginUser;
	/**
	 * The order matches tabs, and the tag "page"+index. showPage relies on both arrays sharing the
	 * same index.
	 */
	private Fragment[] pages;
	private TextView[] tabs;
	private ChatAckReceiver ackReceiver;
	private CommandMessageReceiver cmdReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_run_friend);
		instance = this;
		loginUser = new UserSession(this);
		unreadBadge = findViewById(R.id.tv_unread_badge);
		newFriendBadge = findViewById(R.id.tv_new_friend_badge);
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_nearby), (TextView) findViewById(R.id.tab_friends),
				(TextView) findViewById(R.id.tab_message) };
		for (TextView tab : tabs)
			tab.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_filter).setOnClickListener(this);
		// A fragment found by tag was restored by the system. Reusing it stops a second copy from
		// being stacked in the container.
		Fragment restored = getSupportFragmentManager().findFragmentByTag("page0");
		friendList = restored != null ? (NearbyPersonFrag) restored : new NearbyPersonFrag();
		restored = getSupportFragmentManager().findFragmentByTag("page1");
		// Both names point to the same fragment.
		contactListPage = userList = restored != null ? (TXLFrag) restored : new TXLFrag();
		restored = getSupportFragmentManager().findFragmentByTag("page2");
		groupListPage = certifiedUserList = restored != null ? (MessageListFrag) restored : new MessageListFrag();
		pages = new Fragment[] { friendList, contactListPage, groupListPage };
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Only fragments not yet attached are added. Restored ones are already in the container.
		for (int i = 0; i < pages.length; i++)
			if (!pages[i].isAdded())
				transaction.add(R.id.fragment_container, pages[i], "page" + i);
		transaction.commit();
		// The screen always opens on the nearby page, even after recreation.
		showPage(0);

		ackReceiver = new ChatAckReceiver(this);
		IntentFilter ackFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		// Both receivers use the same priority, 3, for their ordered broadcasts.
		ackFilter.setPriority(3);
		registerReceiver(ackReceiver, ackFilter);
		cmdReceiver = new CommandMessageReceiver(this);
		IntentFilter cmdFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
		cmdFilter.setPriority(3);
		registerReceiver(cmdReceiver, cmdFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(ackReceiver);
		unregisterReceiver(cmdReceiver);
		// The check stops an older instance that is being destroyed from clearing statics that a
		// newer instance has already set.
		if (instance == this) {
			instance = null;
			contactListPage = userList = null;
			groupListPage = certifiedUserList = null;
			friendList = null;
		}
	}

	/** Redraws the badges and the page shown. */
	public void refresh() {
		// The unread count is read now, when refresh runs. The new-friend count is read later,
		// inside the updater.
		runOnUiThread(new RunFriendBadgeUpdater(this, EMChatManager.getInstance().getUnreadMsgsCount()));
		runOnUiThread(new PendingRefreshRunnable(this));
	}

	/**
	 * This records currentTab, shows only the chosen page, colours its tab with the theme colour
	 * and greys the rest. The filter button is shown only for page 0.
	 */
	private void showPage(int index) {
		currentTab = index;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < pages.length; i++) {
			if (i == index)
				transaction.show(pages[i]);
			else
				transaction.hide(pages[i]);
			tabs[i].setTextColor(i == index ? getResources().getColor(R.color.theme_color) : Color.GRAY);
		}
		transaction.commit();
		// INVISIBLE keeps the button's space, so the title bar does not shift between tabs.
		findViewById(R.id.btn_filter).setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_filter:
			showFilterDialog();
			break;
		case R.id.tab_nearby:
			showPage(0);
			break;
		case R.id.tab_friends:
			showPage(1);
			break;
		case R.id.tab_message:
			showPage(2);
			break;
		}
	}

	private void showFilterDialog() {
		Dialog dialog = new Dialog(this, R.style.dialog);
		View view = View.inflate(this, R.layout.dialog_nearby_filter, null);
		dialog.setContentView(view);
		LinearLayout[] gender = new LinearLayout[6];
		// The pairs run all, male, female, each as checked and unchecked, but the checked view
		// comes second for male and female. The checked and unchecked arrays below rely on this
		// order.
		int[] ids = { R.id.ll_all_checked, R.id.ll_all_unchecked, R.id.ll_male_unchecked, R.id.ll_male_checked,
				R.id.ll_female_unchecked, R.id.ll_female_checked };
		for (int i = 0; i < ids.length; i++)
			gender[i] = (LinearLayout) view.findViewById(ids[i]);
		// Listeners go only on the unchecked views, because tapping an option that is already
		// checked does nothing.
		gender[1].setOnClickListener(new FirstTabClickListener(this, gender[0], gender[1], gender[2], gender[3], gender[4], gender[5]));
		gender[2].setOnClickListener(new SecondTabClickListener(this, gender[0], gender[1], gender[2], gender[3], gender[4], gender[5]));
		gender[4].setOnClickListener(new ThirdTabClickListener(this, gender[0], gender[1], gender[2], gender[3], gender[4], gender[5]));
		// For example, with genderFilter 1, gender[3] (male checked) is shown and gender[2] is
		// hidden. The all and female options show their unchecked views.
		int[] checked = { 0, 3, 5 }, unchecked = { 1, 2, 4 };
		for (int i = 0; i < 3; i++) {
			gender[checked[i]].setVisibility(i == genderFilter ? View.VISIBLE : View.GONE);
			gender[unchecked[i]].setVisibility(i == genderFilter ? View.GONE : View.VISIBLE);
		}
		LinearLayout ageLayout = (LinearLayout) view.findViewById(R.id.ll_age);
		LinearLayout onlineLayout = (LinearLayout) view.findViewById(R.id.ll_online);
		LinearLayout distanceLayout = (LinearLayout) view.findViewById(R.id.ll_distance);
		LinearLayout fourthLayout = (LinearLayout) view.findViewById(R.id.ll_daily_running);
		// Each button is recreated with the previous button's text, so a choice survives closing
		// and reopening the dialog. The first time, the text is "不限".
		ageButton = new PullDowmButton(this, ageButton == null ? "不限" : ageButton.getText(), R.drawable.pull_down_arrow,
				new FirstOptionPickerListener(this, ageLayout));
		onlineButton = new PullDowmButton(this, onlineButton == null ? "不限" : onlineButton.getText(), R.drawable.pull_down_arrow,
				new SecondOptionPickerListener(this, onlineLayout));
		distanceButton = new PullDowmButton(this, distanceButton == null ? "不限" : distanceButton.getText(), R.drawable.pull_down_arrow,
				new ThirdOptionPickerListener(this, distanceLayout));
		fourthFilterButton = new PullDowmButton(this, fourthFilterButton == null ? "不限" : fourthFilterButton.getText(),
				R.drawable.pull_down_arrow, new FourthOptionPickerListener(this, fourthLayout));
		ageLayout.addView(ageButton);
		onlineLayout.addView(onlineButton);
		distanceLayout.addView(distanceButton);
		fourthLayout.addView(fourthFilterButton);
		// Confirming the dialog is left to FilterConfirmListener.
		view.findViewById(R.id.btn_filter_ok).setOnClickListener(new FilterConfirmListener(this, dialog));
		dialog.show();
	}

	/**
	 * This opens a list under the given layout, matching its width, with the button's current text
	 * preselected. A text that is not in options gives indexOf -1.
	 */
	final void showPullDownMenu(List<String> options, LinearLayout layout, PullDowmButton button, int index) {
		ListMenuPopup popup = new ListMenuPopup(this, options);
		popup.setItemSelectListener(new FilterOptionSelectListener(this, button, options, index));
		popup.setWidth(layout.getWidth());
		popup.setSelectedPosition(options.indexOf(button.getText()));
		popup.showAsDropDown(layout);
	}
}
