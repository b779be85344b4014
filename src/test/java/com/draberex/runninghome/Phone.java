package com.draberex.runninghome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.server.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a person drives a phone: starts the launcher activity with the server
 * replacement behind it, follows each activity the app starts (and the results it returns), and
 * taps, types, goes back and gives GPS fixes. Used by StartApp and by the tests.
 */
public class Phone {
	final Application app = RuntimeEnvironment.getApplication();
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final List<Integer> requestCodes = new ArrayList<>();
	int toasts;
	/** The last activity of another app (camera, gallery, ...) that the app started for a result. */
	ShadowActivity.IntentForResult outside;
	Location lastFix;

	/** The last SMS that the app sent, which the phone has reported sent. */
	ShadowSmsManager.TextSmsParams lastSms;
	/** The phone's GPS is switched on or off in its settings. */
	public Phone gps(boolean on) {
		shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		return this;
	}

	/** The app's notifications in the order they were first shown: notification N is the Nth. */
	final List<Notification> notices = new ArrayList<>();
	int spoken;
	TextToSpeech speech;
	NetworkInfo network;

	/** A phone as a person has it: GPS on, storage mounted, a microphone and a speaker, contacts and a gallery. */
	public Phone() {
		AppServer.start();
		gps(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the speaker plays any recorded sound, for a second and a half
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		Gallery.files.clear();
		Contacts.rows.clear();
		lastSms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The microphone: a recording writes sound (AMR) into the recorder's output file. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		@Override
		@Implementation
		protected void start() {
			super.start();
			try {
				Files.write(new File(getOutputPath()).toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1, 2, 3 });
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Robolectric keeps the app's statics from test to test: a test's phone starts as a new process
	 * would, with new run singletons, location tracker, speech engine and chat helper, and no chat login.
	 */
	public static void newProcess() throws Exception {
		endRun();
		clearInstances(com.draberex.runninghome.tracking.LocationTracker.class, com.draberex.runninghome.storage.TrackDatabaseManager.class);
		java.lang.reflect.Field tts = com.draberex.runninghome.utils.SpeechUtils.class.getDeclaredField("tts");
		tts.setAccessible(true);
		tts.set(null, null);
		if (com.draberex.runninghome.app.RunApplication.store.context != RuntimeEnvironment.getApplication()) {
			com.draberex.runninghome.app.RunApplication.store = new com.draberex.runninghome.chat.ChatHelper();
			com.draberex.runninghome.app.RunApplication.store.init2(RuntimeEnvironment.getApplication());
		}
		com.draberex.runninghome.chat.ChatHelper.getInstance().logout(null);
	}

	/** A user the server knows, registered as the app's registration does (s=createId). */
	public static void account(String tel, String pwd) {
		AppServer.start();
		String reply = ServerApi.httpPostForm(ServerApi.buildCreateIdUrl(tel, ""), ServerApi.buildPasswordForm(pwd));
		if (reply == null || !reply.contains("\"state\":\"0\"")) throw new AssertionError("createId: " + reply);
	}

	/** Launches the app and logs in on the login screen with a phone and password; ends on the main screen. */
	public Phone login(String tel, String pwd) {
		new UserSession(app).setFirstRun(false);
		launch(10000).top(LoginActivity.class);
		type("et_username", tel).type("et_password", pwd).click("btn_login");
		return waitFor(() -> top() instanceof MainActivityNew, 15000);
	}

	/** Starts the manifest's launcher activity and runs until it hands on or `ms` pass. */
	public Phone launch(long ms) {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(app, info.activityInfo.name);
		open(main, -1);
		Activity first = top();
		waitFor(() -> top() != first, ms);
		return this;
	}

	/**
	 * The app's process ends: its run's clock stops and its run singletons go; its files, settings
	 * and the phone's services (chat login, location) stay.
	 */
	static void endRun() throws Exception {
		java.lang.reflect.Field recorder = com.draberex.runninghome.tracking.TrackRecorder.class.getDeclaredField("instance");
		recorder.setAccessible(true);
		java.lang.reflect.Method stopTimer = com.draberex.runninghome.tracking.TrackRecorder.class.getDeclaredMethod("stopTimer");
		stopTimer.setAccessible(true);
		if (recorder.get(null) != null) stopTimer.invoke(recorder.get(null));
		clearInstances(com.draberex.runninghome.tracking.TrackRecorder.class, com.draberex.runninghome.storage.TrackManager.class,
				com.draberex.runninghome.storage.TrackPointManager.class);
	}

	/** Drops each singleton's `instance`, so its next getInstance makes a new one. */
	static void clearInstances(Class<?>... singletons) throws Exception {
		for (Class<?> c : singletons) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** The app's process is killed and the app is launched again from its launcher. */
	public Phone restart() throws Exception {
		kill();
		endRun();
		return launch(10000);
	}

	/** The system ends the app's activities (the process is killed); a later launch starts it again. */
	public Phone kill() {
		for (int i = stack.size() - 1; i >= 0; i--) stack.remove(i).pause().stop().destroy();
		requestCodes.clear();
		return settle();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T top(Class<T> type) {
		Activity a = top();
		if (!type.isInstance(a)) throw new AssertionError("top is " + a + ", not " + type.getSimpleName());
		return (T) a;
	}

	void open(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
			stack.add(c);
			requestCodes.add(requestCode);
			c.setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** One round: due main-thread work, activities started and finished. True when something happened. */
	boolean step() {
		boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		if (sms != lastSms) { // the network takes the SMS: the phone reports it sent
			lastSms = sms;
			try {
				if (sms.getSentIntent() != null) sms.getSentIntent().send(app, Activity.RESULT_OK, null);
			} catch (android.app.PendingIntent.CanceledException e) {
				throw new AssertionError(e);
			}
			busy = true;
		}
		// finishing activities are seen before the starts, so a start made just before a finish
		// (from a background thread) is never missed
		List<Activity> finishing = new ArrayList<>();
		for (ActivityController<? extends Activity> c : stack) if (c.get().isFinishing()) finishing.add(c.get());
		ShadowActivity any = shadowOf(top() != null ? top() : new Activity());
		ShadowActivity.IntentForResult next;
		while ((next = any.getNextStartedActivityForResult()) != null) {
			shadowOf(app).getNextStartedActivity();
			if (next.intent.getComponent() == null) next.intent.setComponent(next.intent.resolveActivity(app.getPackageManager()));
			if (next.intent.getComponent() != null && next.intent.getComponent().getPackageName().equals(app.getPackageName()))
				open(next.intent, next.requestCode);
			else if (next.requestCode >= 0)
				outside = next;
			busy = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).get();
			if (!finishing.contains(a)) continue;
			ActivityController<? extends Activity> c = stack.remove(i);
			int code = requestCodes.remove(i);
			if (i == stack.size() && !stack.isEmpty()) {
				Activity under = top();
				if (code >= 0) shadowOf(under).receiveResult(c.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				c.pause().stop().destroy();
				stack.get(stack.size() - 1).resume();
			} else {
				c.pause().stop().destroy();
			}
			busy = true;
		}
		return busy;
	}

	/** Runs the app, in real time with the main clock kept in step, for `ms`. */
	public Phone waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			step();
			sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		} while (System.currentTimeMillis() < end);
		step();
		return this;
	}

	/** Lets `ms` pass on the phone's clock at once (main-thread timers and the location interval), then settles. */
	public Phone later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return settle();
	}

	/** Runs the app until the condition holds; fails after `ms` (four times that, for a slow machine). */
	public Phone waitFor(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms * 4; // room for a slow or busy machine
		while (true) {
			step();
			if (done.getAsBoolean()) return this;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + describe());
			sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** Runs the app until nothing has happened for a while (the app's background tasks included). */
	public Phone settle() {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 15000;
		while (System.currentTimeMillis() - quietSince < 200 && System.currentTimeMillis() < end) {
			if (step() | ((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0)
				quietSince = System.currentTimeMillis();
			sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		return this;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	int id(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		if (id == 0) throw new AssertionError("no id " + name);
		return id;
	}

	/** The showing dialog, unless it is one of an activity under the top one (hidden with it), or null. */
	Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		android.content.Context c = d != null && d.isShowing() ? d.getContext() : null;
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
		return d == null || !d.isShowing() || c instanceof Activity && c != top() ? null : d;
	}

	/** The view with that id name: in a showing dialog first, else in the top activity. */
	public View view(String name) {
		Dialog d = dialog();
		View v = d != null ? d.findViewById(id(name)) : null;
		if (v == null) v = top().findViewById(id(name));
		if (v == null) v = inPopup(id(name));
		if (v == null) throw new AssertionError("no view " + name + " on " + top());
		return v;
	}

	/** The view with that id in a showing popup window (newest first), or null. */
	static View inPopup(int id) {
		android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
		String[] names = wm.getViewRootNames();
		for (int i = names.length - 1; i >= 0; i--) {
			View root = wm.getRootView(names[i]);
			boolean activity = root != null && root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
					&& ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
			View v = root != null && root.isShown() && !activity ? root.findViewById(id) : null; // not an activity's window under the top one
			if (v != null) return v;
		}
		return null;
	}

	/** A tap on the view; a view that takes no taps passes it to the nearest parent that does. */
	public Phone click(String name) {
		View v = view(name);
		while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		if (!v.performClick() && v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		}
		return settle();
	}

	/** A tap at a point (px) of the view, as a finger gives it. */
	public Phone tap(String name, float x, float y) {
		View v = view(name);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		return settle();
	}

	/** Drags across the view from its left end to its right end, as a finger slides a bar. */
	public Phone slide(String name) {
		View v = view(name);
		if (v.getWidth() == 0) {
			v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
			v.layout(0, 0, 600, 80);
		}
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, y, 0));
		for (int x = 1; x <= v.getWidth(); x += v.getWidth() / 10 + 1)
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + x, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, v.getWidth(), y, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, v.getWidth(), y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return settle();
	}

	public Phone type(String name, String text) {
		((TextView) view(name)).setText(text);
		return settle();
	}

	public Phone item(String listName, int position) {
		AdapterView<?> list = (AdapterView<?>) view(listName);
		list.performItemClick(row(listName, position), position, list.getItemIdAtPosition(position));
		return settle();
	}

	/** Row `position` of the list, laid out as on the screen. */
	public View row(String listName, int position) {
		AdapterView<?> list = (AdapterView<?>) view(listName);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A tap on a view (a button) inside a list row. */
	public Phone rowClick(String listName, int position, String name) {
		View v = row(listName, position).findViewById(id(name));
		if (v == null || v.getVisibility() != View.VISIBLE) throw new AssertionError("no visible " + name + " in row " + position);
		v.performClick();
		return settle();
	}

	/** A long press on a list row. */
	public Phone longItem(String listName, int position) {
		AdapterView<?> list = (AdapterView<?>) view(listName);
		View row = row(listName, position);
		if (list.getOnItemLongClickListener() != null)
			list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
		else
			row.performLongClick();
		return settle();
	}

	/** A long press on the view `name` inside a list row. */
	public Phone longRow(String listName, int position, String name) {
		return longClick(row(listName, position).findViewById(id(name)));
	}

	/** Taps row `position` of the showing dialog's item list (an AlertDialog built with setItems). */
	public Phone dialogItem(int position) {
		android.widget.ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		return settle();
	}

	public Phone back() {
		Dialog d = dialog();
		if (d != null) d.onBackPressed();
		else top().onBackPressed();
		return settle();
	}

	/** A finger dragged across the view from one point to another (within it), then lifted. */
	public Phone drag(String name, float fromX, float fromY, float toX, float toY) {
		View v = view(name);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 30, android.view.MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, android.view.MotionEvent.ACTION_UP, toX, toY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return settle();
	}

	/** Taps the shown view whose text is this (a button without an id): in a showing dialog first, else in the top activity. */
	public Phone clickText(String text) {
		Dialog d = dialog();
		View v = d != null ? withText(d.getWindow().getDecorView(), text) : null;
		if (v == null) v = withText(top().getWindow().getDecorView(), text);
		if (v == null) throw new AssertionError("no view shows " + text + " on " + top());
		v.performClick();
		return settle();
	}

	static View withText(View v, String text) {
		if (!v.isShown()) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	/** A tap on the view. */
	public Phone click(View v) {
		v.performClick();
		return settle();
	}

	/** A long press on the view. */
	public Phone longClick(View v) {
		v.performLongClick();
		return settle();
	}

	/** One touch event (MotionEvent.ACTION_DOWN, _MOVE, _UP ...) on the view, at (x, y) within it. */
	public Phone touch(String name, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view(name).dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
		return settle();
	}

	/** The other app's activity that the app started last (camera, gallery, ...): its intent. */
	public Intent outside() {
		if (outside == null) throw new AssertionError("no other app's activity was started");
		return outside.intent;
	}

	/** That other app's activity finishes with a result, which the top activity gets. */
	public Phone answer(int resultCode, Intent data) {
		shadowOf(top()).receiveResult(outside(), resultCode, data);
		outside = null;
		return settle();
	}

	public Phone key(int code) {
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		return settle();
	}

	/** The camera app: writes a photo where the app's last capture request asked, and returns RESULT_OK. */
	public Phone takePicture() throws Exception {
		Intent r = outside();
		if (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(r.getAction())) throw new AssertionError("no camera request on " + describe());
		photo(new File(((android.net.Uri) r.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()), 0xff3399cc);
		return answer(Activity.RESULT_OK, new Intent());
	}

	/**
	 * The gallery answers the app's pick with this picture; a plain one is made where the file does
	 * not exist, and a relative path is on the phone's storage.
	 */
	public Phone pick(String path) throws Exception {
		File f = new File(path);
		if (!f.isAbsolute()) f = new File(Environment.getExternalStorageDirectory(), path);
		if (!f.exists()) photo(f, 0xff66aa33);
		return answer(Activity.RESULT_OK, new Intent().setData(Gallery.add(f)));
	}

	/** Pastes what the app copied into the field, as the field's paste menu does. */
	public Phone paste(String name) {
		((TextView) view(name)).onTextContextMenuItem(android.R.id.paste);
		return settle();
	}

	/** The phone's network goes (false) or comes back (true); the system tells the apps. */
	public Phone network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		if (!on && cm.getActiveNetworkInfo() != null) network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return settle();
	}

	/** A tap on the app's notification `n` (1 is the first shown). */
	public Phone notification(int n) throws Exception {
		notices.get(n - 1).contentIntent.send();
		return settle();
	}

	/** A GPS fix, as the device's location service would give it. */
	public Phone location(double lat, double lng, int satellites) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		Bundle extras = new Bundle();
		extras.putInt("satellites", satellites);
		l.setExtras(extras);
		// Moving, a device's GPS gives the heading and the speed since the previous fix.
		if (lastFix != null && lastFix.distanceTo(l) > 0) {
			l.setBearing(lastFix.bearingTo(l));
			l.setSpeed(lastFix.distanceTo(l) * 1000f / Math.max(1, l.getTime() - lastFix.getTime()));
		}
		lastFix = l;
		LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(l);
		return settle();
	}

	/**
	 * What a person sees and hears: the top activity, its visible texts, the toasts shown, the words
	 * spoken and the notifications posted since the last look, and a showing dialog.
	 */
	public String describe() {
		StringBuilder sb = new StringBuilder("[" + (top() == null ? "-" : top().getClass().getSimpleName()) + "]");
		if (top() != null) texts(top().getWindow().getDecorView(), sb);
		List<android.widget.Toast> shown = shadowOf(app).getShownToasts();
		try {
			java.lang.reflect.Field text = ShadowToast.class.getDeclaredField("text");
			text.setAccessible(true);
			for (; toasts < shown.size(); toasts++)
				sb.append("\n  toast: ").append(text.get(org.robolectric.shadow.api.Shadow.extract(shown.get(toasts))));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		if (ShadowTextToSpeech.getLastTextToSpeechInstance() != speech) {
			speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
			spoken = 0;
		}
		List<String> said = speech == null ? new ArrayList<>() : shadowOf(speech).getSpokenTextList();
		for (; spoken < said.size(); spoken++) sb.append("\n  spoken: ").append(said.get(spoken));
		NotificationManager nm = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications())
			if (!notices.contains(n)) {
				notices.add(n);
				sb.append("\n  notification ").append(notices.size()).append(": ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
						.append(" | ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		Dialog d = dialog();
		if (d != null && d.getWindow() != null) {
			sb.append("\n  dialog:");
			texts(d.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	/** Every visible text in the view tree, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.toString();
	}

	static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText().length() == 0 && t instanceof EditText ? t.getHint() : t.getText();
			if (s != null && s.length() > 0) sb.append("\n  ").append(v instanceof EditText ? "edit: " : "").append(s);
		}
		// a web view's page is not drawn here (no web engine): the address it loaded stands for it
		if (v instanceof android.webkit.WebView && shadowOf((android.webkit.WebView) v).getLastLoadedUrl() != null)
			sb.append("\n  web: ").append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Saves a PNG of the top activity's screen (and of a showing dialog beside it). */
	public void screenshot(File file) throws Exception {
		file.getParentFile().mkdirs();
		View root = top().getWindow().getDecorView();
		save(root, file);
		Dialog d = dialog();
		if (d != null && d.getWindow() != null)
			save(d.getWindow().getDecorView(), new File(file.getPath().replace(".png", "-dialog.png")));
	}

	static void save(View root, File file) throws Exception {
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The phone's gallery (MediaStore images): `n` pictures of distinct colours, as files; content://media/.../i is picture i. */
	public void gallery(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			java.io.File f = new java.io.File(app.getExternalFilesDir("DCIM"), "IMG_" + i + ".png");
			android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(60, 60, android.graphics.Bitmap.Config.ARGB_8888);
			bm.eraseColor(0xFF000000 | (i * 0x151515));
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
				bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			}
			Gallery.add(f);
		}
	}

	/** A photo as a camera or gallery app leaves it. */
	public static void photo(File file, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** The phone's media store: its pictures, all of them or the one that a picked picture's URI names. */
	public static class Gallery extends android.content.ContentProvider {
		static final java.util.List<String> files = new java.util.ArrayList<>();

		static android.net.Uri add(File f) {
			org.robolectric.Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
			files.add(f.getPath());
			return android.net.Uri.parse("content://media/external/images/media/" + (files.size() - 1));
		}

		@Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { android.provider.MediaStore.Images.Media.DATA });
			for (int i = 0; i < files.size(); i++)
				if (!uri.getLastPathSegment().matches("\\d+") || uri.getLastPathSegment().equals(String.valueOf(i))) c.addRow(new Object[] { files.get(i) });
			return c;
		}
		@Override public boolean onCreate() { return true; }
		@Override public String getType(android.net.Uri uri) { return "image/png"; }
		@Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
		@Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
		@Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	/** The phone's contacts, as the contacts provider answers the phone-number query. */
	public static class Contacts extends android.content.ContentProvider {
		static final java.util.List<String[]> rows = new java.util.ArrayList<>();

		static void add(String name, String number) {
			org.robolectric.Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
			rows.add(new String[] { name, number });
		}

		@Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(p);
			for (int i = 0; i < rows.size(); i++) {
				android.database.MatrixCursor.RowBuilder r = c.newRow();
				r.add(android.provider.ContactsContract.CommonDataKinds.Phone._ID, i + 1)
						.add(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, rows.get(i)[0])
						.add(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, rows.get(i)[1])
						.add(android.provider.ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, rows.get(i)[0])
						.add(android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID, i + 1)
						.add(android.provider.ContactsContract.CommonDataKinds.Phone.PHOTO_ID, 0)
						.add(android.provider.ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY, "k" + i);
			}
			return c;
		}
		@Override public boolean onCreate() { return true; }
		@Override public String getType(android.net.Uri uri) { return null; }
		@Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
		@Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
		@Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
	}
}
