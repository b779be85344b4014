package com.draberex.runninghome;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.draberex.runninghome.storage.TrackDatabaseManager;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.tracking.TrackRecorder;
import com.draberex.runninghome.tools.RecordStatus;
import com.draberex.runninghome.utils.holder.DoubleHolder;
import com.draberex.runninghome.utils.holder.LongHolder;
import com.draberex.runninghome.utils.holder.TrackPointHolder;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.ValueFormatter;
import com.draberex.runninghome.utils.track.TimeFormatter;
import com.draberex.runninghome.utils.track.TrackStatsText;
import com.draberex.runninghome.view.SlideView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LockScreenActivity extends Activity {
	private TextView durationView;
	private TextView distanceView;
	private TextView avgPaceView;
	private TextView avgSpeedView;
	private TextView currentSpeedView;
	private TextView calorieView;
	private TextView altitudeView;
	private UserSession recordDataHelper;
	private String[] unitLabels = { "运动距离", "平均配速", "当前配速", "平均时速", "当前时速", "热量消耗", "海拔高度" };
	private String kilometerUnit = "公里";
	@SuppressWarnings("unused")
	private String meterUnit = "米";
	@SuppressWarnings("unused")
	private String calorieUnit = "卡";
	@SuppressWarnings("unused")
	private String kiloCalorieUnit = "千卡";
	@SuppressWarnings("unused")
	private String bigCalorieUnit = "大卡";
	private String kilometerPerHourUnit = "公里/小时";
	private boolean isBeginRecord = false;
	private String trackId = "";
	private String activityId = "";
	private int currentStatus = -1;

	private void showStatus(int status) {
		String paramOne = recordDataHelper.getFirstMetric();
		String paramTwo = recordDataHelper.getSecondMetric();
		String paramThree = recordDataHelper.getThirdMetric();
		String altitude = TrackStatsText.getAltitudeText();
		String distance = TrackStatsText.getMovingDistanceText();
		String calorie = TrackStatsText.getCalorieText();
		String speed = TrackStatsText.getSpeedText();
		String averageSpeed = TrackStatsText.getAverageSpeedText();
		String avgPace = TrackStatsText.getAveragePaceText();
		String pace = TrackStatsText.getPaceText();

		List<Integer> params = new ArrayList<Integer>();

		// Each stored slot setting must be "nodata" or an integer from 0 to 6. Anything else fails
		// in Integer.parseInt or in the unitLabels lookup. "nodata" falls back to the types 0, 1
		// and 5 for the three slots.
		if (paramOne.equals("nodata")) {
			params.add(0);
			this.distanceView.setText(this.unitLabels[0]);
		} else {
			params.add(Integer.parseInt(paramOne));
			this.distanceView.setText(this.unitLabels[Integer.parseInt(paramOne)]);
		}

		if (paramTwo.equals("nodata")) {
			this.avgPaceView.setText(this.unitLabels[1]);
			params.add(1);
		} else {
			params.add(Integer.parseInt(paramTwo));
			this.avgPaceView.setText(this.unitLabels[Integer.parseInt(paramTwo)]);
		}

		if (paramThree.equals("nodata")) {
			this.avgSpeedView.setText(this.unitLabels[5]);
			params.add(5);
		} else {
			params.add(Integer.parseInt(paramThree));
			this.avgSpeedView.setText(this.unitLabels[Integer.parseInt(paramThree)]);
		}

		for (int i = 0; i < params.size(); i++) {
			dispatchMetric(params.get(i), i, altitude, distance, calorie, speed, averageSpeed, avgPace, pace);
		}

		// currentStatus starts at -1, so the first call always records the status. The duration is
		// redrawn only for recording or paused. A finished status leaves the duration text
		// untouched.
		if (this.currentStatus != status) {
			if (status == RecordStatus.recording.getValue()) {
				showDuration(TrackRecorder.getInstance().getSimulateTime());
			} else if (status == RecordStatus.paused.getValue()) {
				showDuration(TrackRecorder.getInstance().getSimulateTime());
			}
			this.currentStatus = status;
		}

	}

	// Shows the metric with the given type index (see unitLabels) in display slot i
	private void dispatchMetric(int paramCount, int i, String altitude, String distance, String calorie, String speed, String averageSpeed,
			String avgPace, String pace) {
		// A type outside 0 to 6 matches no case, so that slot keeps its previous value.
		switch (paramCount) {
		case 0:
			setDistanceMetric(i, distance);
			break;
		case 1:
			setCurrentMetric(i, avgPace);
			break;
		case 2:
			setAverageMetric(i, pace);
			break;
		case 3:
			setPaceMetric(i, averageSpeed);
			break;
		case 4:
			setSpeedMetric(i, speed);
			break;
		case 5:
			setCalorieMetric(i, calorie);
			break;
		case 6:
			setMetricText(i, altitude);
			break;
		}
	}

	private void setMetricText(int i, String text) {
		setMetricTextAt(i, text, 6);
	}

	/**
	 * Slot 0 writes currentSpeedView, slot 1 writes calorieView and slot 2 writes altitudeView.
	 * Any other slot writes nothing. Empty text is shown as "0".
	 */
	private void setMetricTextAt(int i, String text, int unitIndex) {
		switch (i) {
		case 0:
			if (StringUtils.isEmpty(text)) {
				this.currentSpeedView.setText("0");
			} else {
				this.currentSpeedView.setText(text);
			}
			break;
		case 1:
			if (StringUtils.isEmpty(text)) {
				this.calorieView.setText("0");
			} else {
				this.calorieView.setText(text);
			}
			break;
		case 2:
			if (StringUtils.isEmpty(text)) {
				this.altitudeView.setText("0");
			} else {
				this.altitudeView.setText(text);
			}
			break;
		}
	}

	private void showDuration(long paramLong) {
		String duration = TimeFormatter.formatDuration(paramLong, "ms");
		this.durationView.setText(duration);
	}

	/**
	 * Same slot resolution as showStatus, but driven by caller-supplied values and without
	 * touching the duration.
	 */
	private void updateSummary(String altitude, String distance, String calorie, String speed, String averageSpeed, String avgPace, String pace) {
		List<Integer> params = new ArrayList<Integer>();
		String paramOne = recordDataHelper.getFirstMetric();
		String paramTwo = recordDataHelper.getSecondMetric();
		String paramThree = recordDataHelper.getThirdMetric();

		if (paramOne.equals("nodata")) {
			params.add(0);
			distanceView.setText(unitLabels[0]);
		} else {
			params.add(Integer.parseInt(paramOne));
			distanceView.setText(unitLabels[Integer.parseInt(paramOne)]);
		}

		if (paramTwo.equals("nodata")) {
			avgPaceView.setText(unitLabels[1]);
			params.add(1);
		} else {
			params.add(Integer.parseInt(paramTwo));
			avgPaceView.setText(unitLabels[Integer.parseInt(paramTwo)]);
		}

		if (paramThree.equals("nodata")) {
			avgSpeedView.setText(unitLabels[5]);
			params.add(5);
		} else {
			params.add(Integer.parseInt(paramThree));
			avgSpeedView.setText(unitLabels[Integer.parseInt(paramThree)]);
		}
		for (int i = 0; i < params.size(); i++) {
			dispatchMetric(params.get(i), i, altitude, distance, calorie, speed, averageSpeed, avgPace, pace);
		}
	}

	private void setCalorieMetric(int paramInt, String paramString) {
		setMetricTextAt(paramInt, paramString, 5);
	}

	private void setSpeedMetric(int paramInt, String paramString) {
		setMetricTextAt(paramInt, paramString, 4);
	}

	private void setPaceMetric(int paramInt, String paramString) {
		setMetricTextAt(paramInt, paramString, 3);
	}

	private void setAverageMetric(int paramInt, String paramString) {
		setMetricTextAt(paramInt, paramString, 2);
	}

	private void setCurrentMetric(int paramInt, String paramString) {
		setMetricTextAt(paramInt, paramString, 1);
	}

	private void setDistanceMetric(int paramInt, String paramString) {
		setMetricTextAt(paramInt, paramString, 0);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws. The two
		// window flags let this screen appear over the keyguard and dismiss it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_lock_screen);
		// A failed database init is only logged, and creation carries on.
		try {
			TrackDatabaseManager.getInstance().init();
		} catch (Exception e) {
			Log.e("", e.toString());
		}
		recordDataHelper = new UserSession(this);

		// User info must hold an "id" entry, otherwise toString() on the missing value throws.
		trackId = recordDataHelper.getUserInfo().get("id").toString();
		activityId = this.getIntent().getStringExtra("aid");
		// The extra defaults to false, so the track is started only when the caller asks for it.
		// Reopening the screen does not start it again.
		isBeginRecord = this.getIntent().getBooleanExtra("isbegin", false);
		if (isBeginRecord) {
			TrackRecorder.getInstance().startTrack(trackId, activityId, this);

		}
		SlideView slideView = (SlideView) findViewById(R.id.slidevieww);
		durationView = (TextView) findViewById(R.id.duration);
		durationView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		distanceView = (TextView) findViewById(R.id.distance_label);
		avgPaceView = (TextView) findViewById(R.id.average_pace_label);
		avgSpeedView = (TextView) findViewById(R.id.speed_label);
		currentSpeedView = (TextView) findViewById(R.id.pace);
		calorieView = (TextView) findViewById(R.id.distance);
		altitudeView = (TextView) findViewById(R.id.average_pace);

		// Registration comes after every view is looked up, because each event handler writes to
		// those views. The isRegistered check keeps EventBus from rejecting a second registration.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		Track track = TrackRecorder.getInstance().getTrack();
		// With no current track the screen is drawn as finished, so the duration is not refreshed.
		if (track != null)
			this.showStatus(track.getRecordStatus());
		else
			this.showStatus(RecordStatus.finished.getValue());
		slideView.setSlideListener(new LockScreenListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops the bus from holding and calling into a destroyed activity.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(DoubleHolder event) {
		// The formatted event speed goes into the averageSpeed argument. Every other value is read
		// fresh from TrackStatsText.
		String avgpace = ValueFormatter.format(event.value, 1, kilometerPerHourUnit);
		updateSummary(TrackStatsText.getAltitudeText(), TrackStatsText.getMovingDistanceText(), TrackStatsText.getCalorieText(), TrackStatsText.getSpeedText(), avgpace,
				TrackStatsText.getAveragePaceText(), TrackStatsText.getPaceText());
	}

	public void onEventMainThread(TrackPointHolder event) {
		updateSummary(TrackStatsText.getAltitudeText(), TrackStatsText.getMovingDistanceText(), TrackStatsText.getCalorieText(), TrackStatsText.getSpeedText(),
				TrackStatsText.getAverageSpeedText(), TrackStatsText.getAveragePaceText(), TrackStatsText.getPaceText());
	}

	public void onEventMainThread(LongHolder event) {
		showDuration(event.value);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the user can only leave this screen through the slide view.
		if (keyCode == event.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
