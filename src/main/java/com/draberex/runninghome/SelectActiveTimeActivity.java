package com.draberex.runninghome;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.draberex.runninghome.view.ListMenuPopup;
import com.draberex.runninghome.view.PullDowmButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lets the user pick a date and time through five dropdown buttons for year, month, day, hour and
 * minute. Each button opens a ListMenuPopup filled from one of the string lists. initLists builds
 * those lists from the current date, and initViews labels the buttons with the current values.
 * updateDays rebuilds the day list after the year or month changes. The chosen values are read
 * from the button texts by the confirm listener.
 */
public class SelectActiveTimeActivity extends Activity {

	List<String> years = new ArrayList<String>();
	List<String> months = new ArrayList<String>();
	List<String> days = new ArrayList<String>();
	List<String> hours = new ArrayList<String>();
	List<String> minutes = new ArrayList<String>();
	private Calendar calendar;
	PullDowmButton yearButton, monthButton, dayButton, hourButton,
			minuteButton;
	LinearLayout yearLayout, monthLayout, dayLayout, hourLayout, minuteLayout;
	private ListMenuPopup popup;
	private Activity activity = this;
	public static SelectActiveTimeActivity instance = null;
	String type;

	/**
	 * The string "year/month" is parsed as yyyy/MM and the real length of that month is returned,
	 * so "2024" and "2" give 29. If parsing fails, the calendar stays at the current time and the
	 * current month's length is returned.
	 */
	private int getDaysInMonth(String year, String month) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(dateFormat.parse(year + "/" + month));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The popup is as wide as its anchor layout and 300 px tall, with position 17 preselected. The
	 * offsets shift it right by the layout's width and up by its height, so it opens beside the
	 * layout, level with its top.
	 */
	final void showPicker(List<String> items, final LinearLayout layout,
			final PullDowmButton pullButton, final int position) {
		popup = new ListMenuPopup(activity, items);
		popup.setItemSelectListener(new SelectActiveTimePullListener(this, pullButton, items, position));
		popup.setWidth(layout.getWidth());
		popup.setHeight(300);
		popup.setSelectedPosition(17);
		popup.showAsDropDown(layout, layout.getWidth(), -layout.getHeight());
	}

	private void readIntentType() {
		type = getIntent().getStringExtra("type");
	}

	/**
	 * The calendar set here is also read by initViews, so this method must run first.
	 */
	private void initLists() {
		calendar = Calendar.getInstance();
		Date date = new Date(System.currentTimeMillis());
		calendar.setTime(date);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int days2InMonth = getDaysInMonth(String.valueOf(year),
				String.valueOf(month));
		// The year list runs from 2015 to 2100, 86 entries.
		for (int i = 2015; i <= 2100; i++) {
			years.add("" + i);
		}
		// Days and months are zero-padded ("01"), while hours and minutes are not, since both
		// branches of those loops add the plain number.
		for (int i = 1; i <= days2InMonth; i++) {
			if (i < 10) {
				days.add("0" + i);
			} else
				days.add("" + i);
		}
		for (int i = 1; i <= 12; i++) {
			if (i < 10) {
				months.add("0" + i);
			} else
				months.add("" + i);
		}
		for (int i = 0; i <= 23; i++) {
			if (i < 10) {
				hours.add("" + i);
			} else
				hours.add("" + i);
		}
		for (int i = 0; i <= 59; i++) {
			if (i < 10) {
				minutes.add("" + i);
			} else
				minutes.add("" + i);
		}
	}

	private void initViews() {
		yearLayout = (LinearLayout) findViewById(R.id.add_year_button);
		monthLayout = (LinearLayout) findViewById(R.id.add_month_button);
		dayLayout = (LinearLayout) findViewById(R.id.add_day_button);
		hourLayout = (LinearLayout) findViewById(R.id.add_hour_button);
		minuteLayout = (LinearLayout) findViewById(R.id.add_minute_button);
		// Button labels are unpadded numbers, such as "3" for March, whatever the padding of the
		// list entries.
		int tempYear = calendar.get(Calendar.YEAR);
		yearButton = new PullDowmButton(this, tempYear + "",
				R.drawable.shape_pulldown_buton,
				new SelectActiveTimeStartClickListener(this));
		yearLayout.addView(yearButton);
		int tempMonth = calendar.get(Calendar.MONTH)+1;
		monthButton = new PullDowmButton(this, tempMonth + "",
				R.drawable.shape_pulldown_buton,
				new SelectActiveTimeEndClickListener(this));
		monthLayout.addView(monthButton);
		int tempDay = calendar.get(Calendar.DAY_OF_MONTH);
		dayButton = new PullDowmButton(this, tempDay + "",
				R.drawable.shape_pulldown_buton,
				new SelectActiveTimeThirdClickListener(this));
		dayLayout.addView(dayButton);
		int tempHour = calendar.get(Calendar.HOUR_OF_DAY);
		hourButton = new PullDowmButton(this, tempHour + "",
				R.drawable.shape_pulldown_buton,
				new SelectActiveTimeFourthClickListener(this));
		hourLayout.addView(hourButton);
		int tempMinute = calendar.get(Calendar.MINUTE);
		minuteButton = new PullDowmButton(this, tempMinute + "",
				R.drawable.shape_pulldown_buton,
				new SelectActiveTimeFifthClickListener(this));
		minuteLayout.addView(minuteButton);
		
		findViewById(R.id.selActivetimeSure).setOnClickListener(new SelectActiveTimeConfirmListener(this));
		findViewById(R.id.activeTimeBack).setOnClickListener(new SelectActiveTimeBackListener(this));
	}

	/**
	 * Both button texts must be plain integers, or parseInt throws. The list is rebuilt without
	 * zero padding, for example 1 to 30 for April.
	 */
	protected void updateDays() {
		int year = Integer.parseInt(yearButton.getText().toString());
		int month = Integer.parseInt(monthButton.getText().toString());
		int days2InMonth = getDaysInMonth(String.valueOf(year),
				String.valueOf(month));
		days.clear();
		for (int i = 1; i <= days2InMonth; i++) {
			days.add("" + i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active_select_time_layout);
		instance = this;
		// The order matters: initViews reads the calendar that initLists creates.
		readIntentType();
		initLists();
		initViews();
	}
}
