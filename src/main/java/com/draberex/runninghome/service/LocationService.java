/*
 * Bound service that keeps location tracking running and speaks posted text. onCreate starts the
 * shared LocationTracker, a TimeoutTimer, an EventBus registration and a receiver for the LOCATION
 * broadcast, and onDestroy undoes these. Clients bind through bind() and call startTracking and
 * stopTracking through the binder. Those calls add and remove TrackLocationListener on the tracker
 * and move the service into and out of the foreground with a notification. startTracking depends
 * on onCreate having created notifier.
 */
package com.draberex.runninghome.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.draberex.runninghome.MainActivityNew;
import com.draberex.runninghome.R;
import com.draberex.runninghome.app.AppHolder;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tracking.LocationCallback;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.utils.ServiceNotifier;
import com.draberex.runninghome.utils.SpeechUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.holder.StringHolder;

public class LocationService extends Service {
	/**
	 * showUpdateResult prints a different line for 1001, 1002 and 1003 and logs the spoken text
	 * only for 1003; the initial 1000 matches none of them.
	 */
	int status = 1000;
	String lastError;
	LocationTracker locationHelper;
	UserSession recorder;
	private SpeechUtils locationWatcher;

	public static void bind(Context context, ServiceConnection conn) {
		Intent i = new Intent(context, LocationService.class);
		// Binds through the application context; BIND_AUTO_CREATE creates the service if it is not
		// running.
		context.getApplicationContext().bindService(i, conn, Context.BIND_AUTO_CREATE);
	}

	private PendingIntent locationPendingIntent = null;
	private AlarmManager alarmManager = null;
	private Intent locationIntent = null;

	private void showUpdateResult(String speakContext, String logContext) {
		if (status == 1003) {
			System.out.println("更新位置Fail");
			StringUtils.logMessage(speakContext);
		} else if (status == 1002) {
			System.out.println("更新位置FailServer");
		} else if (status == 1001) {
			System.out.println("更新位置OK");
		}
	}

	TimeoutTimer countDownTimer;
	private ServiceNotifier notifier;

	private LocationCallback locationCallback = new TrackLocationListener(this);

	@SuppressLint("NewApi")
	public void startTracking() {
		Intent intent = new Intent(this, MainActivityNew.class);
		// Tapping the notification opens MainActivityNew; FLAG_IMMUTABLE keeps that intent fixed.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon_1)
				.setTicker(AppHolder.getResources().getString(R.string.map_view_location_tracing_tips))
				.setWhen(System.currentTimeMillis())
				.setContentTitle(AppHolder.getResources().getString(R.string.app_name))
				.setContentText(AppHolder.getResources().getString(R.string.map_view_location_tracing_running))
				.setContentIntent(pendingIntent).build();

		// Running in the foreground with notification id 1 ties the service's lifetime to a
		// visible notification while tracking.
		startForeground(1, notification);
		notifier.start();
		// From here on each location update reaches TrackLocationListener, which records a point
		// only while a recording is active.
		LocationTracker.getInstance().addListener(locationCallback);
	}

	@SuppressLint("NewApi")
	public void stopTracking() {
		// Passing true also removes the notification posted by startTracking.
		stopForeground(true);
		notifier.stop();
		LocationTracker.getInstance().removeListener(locationCallback);
	}

	/**
	 * onBind returns this same binder to every client, and it carries this service for the
	 * tracking calls.
	 */
	public LocationBinder binder = new LocationBinder(this);

	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The timer receives this service and two timing values; onDestroy cancels it.
		countDownTimer = new TimeoutTimer(this, 420000, 1000);
		countDownTimer.start();

		recorder = new UserSession(getApplicationContext());
		notifier = new ServiceNotifier(this);

		LocationTracker.getInstance().start();

		// The check avoids a second register call for the same subscriber.
		if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
			de.greenrobot.event.EventBus.getDefault().register(this);
		}
		locationWatcher = new SpeechUtils(this);

		locationIntent = new Intent();
		locationIntent.setAction("LOCATION");

		IntentFilter if2 = new IntentFilter();

		locationPendingIntent = PendingIntent.getBroadcast(this, 0, locationIntent, PendingIntent.FLAG_IMMUTABLE);
		alarmManager = (AlarmManager) this.getSystemService(this.ALARM_SERVICE);

		IntentFilter iFilter1 = new IntentFilter();
		iFilter1.addAction("LOCATION");

		// Broadcasts with the LOCATION action, such as the one wrapped in locationPendingIntent,
		// go to LocationReceiver.
		registerReceiver(locationReceiver, iFilter1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
			de.greenrobot.event.EventBus.getDefault().unregister(this);
		}
		// The field is nulled after unregistering so a later pass here does not unregister it
		// again.
		if (locationReceiver != null) {
			unregisterReceiver(locationReceiver);
			locationReceiver = null;
		}
		// Removes the callback even if stopTracking was never called, so the tracker keeps no
		// reference to this destroyed service.
		LocationTracker.getInstance().removeListener(locationCallback);
		countDownTimer.cancel();
	}

	/**
	 * EventBus finds this method by name and delivers StringHolder posts on the main thread; the
	 * text is spoken only for a logged-in session.
	 */
	public void onEventMainThread(StringHolder event) {
		if (recorder.isLoggedIn())
			SpeechUtils.speak(event.value);
	}

	private BroadcastReceiver locationReceiver = new LocationReceiver(this);

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

}
