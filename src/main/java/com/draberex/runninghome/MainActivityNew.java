/*
 * Runs the app's main map screen, where the user records a run, sees nearby runners and gets chat,
 * friend and group updates. onCreate stores the static instance, the user store, the user id and
 * the context before anything else, then registers the chat listeners and either redirects to
 * login or sets up push, views and the groups request. The map itself is built lazily in onResume;
 * it feeds GPS fixes through activate/onLocationChanged and asks for nearby users whenever the
 * camera moves. Run state comes from the TrackRecorder singleton, and EventBus events (track,
 * point, timer, message) keep the panels, stats and polylines current. Each handle*Result method
 * branches on requestStatus, which must be set before that method is called.
 */
package com.draberex.runninghome;

import android.content.BroadcastReceiver;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMNotifier;
import com.easemob.util.HanziToPinyin;
import com.easemob.util.HanziToPinyin.Token;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.draberex.map.marker.cluster.MarkerClickListener;
import com.draberex.map.marker.cluster.MarkerItem;
import com.draberex.map.marker.cluster.MarkerOverlay;
import com.draberex.map.marker.cluster.MarkerOverlayListener;
import com.draberex.runninghome.adapter.MarkerIconAdapter;
import com.draberex.runninghome.adapter.MarkerInfoAdapter;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.database.GroupDao;
import com.draberex.runninghome.database.GroupMemberDao;
import com.draberex.runninghome.database.InviteMessageDao;
import com.draberex.runninghome.database.UserDao;
import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.db.TrackPoint;
import com.draberex.runninghome.emactivity.ContextMenu;
import com.draberex.runninghome.emactivity.ExitGroupDialog;
import com.draberex.runninghome.emactivity.ForwardMessageActivity;
import com.draberex.runninghome.emactivity.NewFriendsMsgActivity;
import com.draberex.runninghome.emactivity.NewGroupActivity;
import com.draberex.runninghome.emactivity.ShowBigImage;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.emdomain.InviteMessage;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.entity.GroupInfo;
import com.draberex.runninghome.entity.Member;
import com.draberex.runninghome.entity.TrackBean;
import com.draberex.runninghome.entity.UserLevel;
import com.draberex.runninghome.location.GpsUtils;
import com.draberex.runninghome.sdkhelper.ChatSdkHelper;
import com.draberex.runninghome.storage.TrackDatabaseManager;
import com.draberex.runninghome.storage.TrackManager;
import com.draberex.runninghome.storage.TrackPointManager;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.RecordStatus;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.tracking.TrackPath;
import com.draberex.runninghome.tracking.TrackRecorder;
import com.draberex.runninghome.utils.BitmapSaver;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.LocationItem;
import com.draberex.runninghome.utils.ScreenMetrics;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.holder.EmptyTrackHolder;
import com.draberex.runninghome.utils.holder.FinalTrackHolder;
import com.draberex.runninghome.utils.holder.LongHolder;
import com.draberex.runninghome.utils.holder.MessageHolder;
import com.draberex.runninghome.utils.holder.StringHolder;
import com.draberex.runninghome.utils.holder.TrackHolder;
import com.draberex.runninghome.utils.holder.TrackPointHolder;
import com.draberex.runninghome.utils.track.DurationFormatter;
import com.draberex.runninghome.utils.track.StoragePaths;
import com.draberex.runninghome.utils.track.TrackFormatter;
import com.draberex.runninghome.utils.track.TrackStatsText;
import com.draberex.runninghome.view.CircularImage;
import com.draberex.runninghome.view.SlideView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the map's location source, the location client's listener, the reverse geocoder's
 * listener and the nearby-marker cluster's click and overlay listener, so all of these callbacks
 * arrive on this one activity.
 */
@SuppressLint("NewApi")
public class MainActivityNew extends BaseActivity implements OnClickListener, AMapLocationListener, OnMapLoadedListener, LocationSource, OnGeocodeSearchListener, MarkerClickListener, MarkerOverlayListener {

	/**
	 * Static last fix, overwritten by every onLocationChanged call, including failed or null ones;
	 * refreshLocationMarker positions its new marker from it.
	 */
	public static AMapLocation lastLocation;
	/**
	 * These three statics are reassigned each time showMarkerInfoDialog builds a dialog, so they
	 * always point at the views of the most recent friend dialog.
	 */
	public static Button sessionButton;
	public static Button cancelButton;
	public static LinearLayout tempSessionLayout;
	/**
	 * Set once the "logged in elsewhere" dialog has been shown; onSaveInstanceState saves it as
	 * "isConflict", and a restored onCreate then goes straight to login.
	 */
	public static boolean conflictShown = false;
	public static int unreadMsgCountTotal = 0;
	/**
	 * Set in onCreate; the static helpers (correctImageOrientation, finishAllActivities) and the
	 * conflict logout use it as their context or target.
	 */
	public static MainActivityNew instance = null;
	private MapView mapView;
	AMap aMap;
	private OnLocationChangedListener listener; //定位监听器
	private AMapLocationClient locationClient; //定位服务类
	private AMapLocationClientOption locationOption; //定位参数
	private Marker locationMarker;
	/**
	 * Six animation frames for the location marker; setupMap and refreshLocationMarker both build
	 * markers from this list with a 50 ms frame period.
	 */
	private ArrayList<BitmapDescriptor> markerIcons;
	private UiSettings uiSettings;
	private LinearLayout topBarLayout;
	private RelativeLayout leftTabLayout;
	private RelativeLayout rightTabLayout;
	private TextView leftTabText;
	private TextView rightTabText;
	private RelativeLayout mainPanel;
	private RelativeLayout statusPanel;
	private RelativeLayout recordingPanel;
	private RelativeLayout popupRoot;
	private RelativeLayout idlePanel;
	private RelativeLayout pausePanel;
	private RelativeLayout idleButtonPanel;
	private RelativeLayout startPanel;
	private RelativeLayout tabOnePanel;
	private RelativeLayout tabTwoPanel;
	private ImageView tabOneIcon;
	private ImageView tabTwoIcon;
	/**
	 * Coordinates of the last successful fix, handed to WaterPhotoActivity as "lat"/"lng" when a
	 * clipped photo comes back.
	 */
	private double latitude;
	private double longitude;
	BitmapUtils imageLoader;
	/**
	 * When non-null, onPolylinesLoaded redraws the track lines from this list through
	 * updatePolylines.
	 */
	List<TrackPath> polylineDataList;
	private GeocodeSearch geocodeSearch;//逆地理编码搜索
	/**
	 * Filled by onRegeocodeSearched just before uploadTrack runs, and sent as the "location"
	 * upload field; empty when geocoding fails.
	 */
	private String currentAddress;
	private Track currentTrack;//当前轨迹
	/**
	 * Activity id of the current track, taken from TrackHolder events; uploaded as "aid" and
	 * passed to the share screen.
	 */
	private String activityId;
	Dialog loadingDialog;
	private GroupChangeListener groupChangeListener;
	private ConnectionStateListener connectionStateListener;
	SimpleAdapter radioAdapter;
	private LinearLayout stoppedLayout;
	private LinearLayout bottomLeftLayout;
	TextView unreadBadge; // 未读红点
	private TextView durationText;//时间text
	private TextView gpsSignalText;
	private Button startButton;
	private Button finishButton;//结束
	private CheckBox autoPauseCheck;
	ImageView mapTypeIcon1;
	ImageView mapTypeIcon2;
	TextView itemText1;
	TextView itemText2;
	TextView itemText3;
	private SlideView slideView;
	/**
	 * Created with a 5000 ms total and a 1000 ms tick and started in onCreate.
	 */
	JPushAliasTimer countDownTimer;
	/**
	 * Parallel arrays for the filter popup: the same index gives an icon and its name, five
	 * entries each.
	 */
	private int[] markerResIds;
	private int[] markerResNameIds;
	InviteMessageDao chatDb;
	Context context;
	UserSession userStore;
	MarkerIconAdapter markerAdapter;
	PopupWindow popupWindow;
	private GridView popupGridView;
	private RelativeLayout popupGridLayout;
	private File photoFile;
	private MainActivityNew.MessageReceiver messageReceiver;
	int photoRequestCode;
	int pendingRequestCode;
	AlertDialog.Builder conflictDialogBuilder;
	AlertDialog.Builder removedDialogBuilder;
	/**
	 * These flags keep the conflict and removal handlers from running twice when the intent,
	 * onNewIntent and onCreate all carry the same signal.
	 */
	private boolean conflictHandled;
	private boolean removedHandled;
	protected int strokeColor;
	protected int themeColor;
	protected int strokeWidth;
	protected NotificationManager notificationManager2;
	String password;
	private int locationStrokeColor = 0x92bffb;
	/**
	 * Satellite count from the last GPS fix, zeroed on failure. Starting a run needs more than 5;
	 * 3 or fewer, 4–5 and 6 or more select the three signal labels.
	 */
	private int gpsSatellites = 0;
	/**
	 * Computed in initPush from the screen width with integer division, e.g. 720 px gives 720/60*3
	 * = 36 and 1080 px gives 54; initViews uses it, so initPush must run first.
	 */
	private int textSize = 0;
	private boolean isFriend = false;
	/**
	 * Cluster radius in dp, converted to pixels when the nearby-marker overlay is built.
	 */
	private int threshold = 80;
	String userId = "";
	private String nickName = "";
	boolean resumeFlag = false;
	private String contactIdCache = "";
	/**
	 * MD5-style encryption of the selected user's number; it is the chat id checked against the
	 * contact map and used by addFriend.
	 */
	String chatUserId = "";
	/**
	 * Parallel to markerItems: handleNearbyResult fills both in one loop, so index i is the
	 * position and the profile of the same nearby user.
	 */
	private ArrayList<LatLng> trackPoints = new ArrayList<LatLng>();
	private LinkedList<UserLevel> markerItems = new LinkedList<UserLevel>();
	private MarkerOverlay nearbyOverlay;
	/**
	 * Key of the last requested map region (southwest and northeast strings joined);
	 * loadNearbyMarkers skips the request while the key is unchanged.
	 */
	private String nearbyBounds = "";
	/**
	 * Reused across uploads; "aid" is removed when there is no activity so one upload's activity
	 * id does not carry into the next.
	 */
	Map<String, String> uploadParams = new HashMap<String, String>();
	/**
	 * Record id returned by a successful upload; it is stored on the local track and passed to the
	 * share screen as "rid".
	 */
	private String remoteRecordId = "";
	/**
	 * Local id of the current track; -1 means none yet, and shareFinishedTrack does nothing until
	 * a TrackHolder event sets it.
	 */
	private long trackId = -1;
	/**
	 * Run time in ms from the latest timer event, used in the per-kilometre announcement text.
	 */
	private long elapsedTime = 0;
	/**
	 * Whole kilometres already announced; getTrackSummary posts a new announcement only when
	 * distance/1000 differs from it.
	 */
	private int lastKmMarker = 0;
	private boolean removedFlag = false;
	/**
	 * Outcome codes compared with requestStatus by the handle*Result methods.
	 */
	private final int statusSuccess = 1001;
	private final int statusTimeout = 1002;
	private final int statusError = 1003;
	/**
	 * Starts at 1000, which matches none of the three codes, so a handler reached before any
	 * status is set takes no success, error or timeout branch.
	 */
	int requestStatus = 1000;
	private GridView radioGridView = null;
	int selectedIndex = -1;
	/**
	 * Item labels, indexed by item type 0–6; the same index is the stored slot setting, the
	 * dispatchTrackItem case and the label position in setItemValue.
	 */
	String[] itemLabels = new String[] { "运动距离", "平均配速", "当前配速", "平均时速", "当前时速",
			"热量消耗", "海拔高度" };
	/**
	 * Request codes for onActivityResult; requestClip is compared against the result code, the
	 * others against the request code.
	 */
	private final int requestClip = 1004;
	private final int requestCamera = 1005;
	private final int requestWater = 1009;
	private final int requestPhotoClip = 1010;
	int mode = 0;
	/**
	 * Pool of drawn track lines; updatePolylines reuses entries by index and hides extras instead
	 * of removing them, so the pool only grows.
	 */
	List<Polyline> trackPolylines = new ArrayList<Polyline>();
	int polylineCount = 0;
	/**
	 * -1 matches no record status, so the first updateRecordStatus call always applies its panel.
	 */
	private int recordStatus = -1;

	/**
	 * Returns the recorded distance as km text with two decimals (0 when there is no track), and
	 * as a side effect posts one spoken announcement per completed kilometre.
	 */
	final String getTrackSummary() {
		int distance = 0;
		Track track = TrackRecorder.getInstance().getTrack();
		if (track != null) {
			double movingDistance = track.getMovingDistance();
			double lastmovingDistance = track.getLastmovingDistance();
			long lastkmTime = track.getLastkmtime();
			long nowkmtime = track.getNowkmtime();
			distance = (int) movingDistance;
			int lastdistance = (int) lastmovingDistance;
			// The within-kilometre remainder dropping shows a boundary was crossed: last 990 m and
			// now 1010 m gives 990 >= 10, and distance/1000 = 1 differs from lastKmMarker = 0, so
			// the first-km message is posted.
			if (distance > 0)
				if (lastdistance % 1000 >= distance % 1000 && (lastdistance % 1000 - distance % 1000) < 1000) {
					// 每跑满一公里播报一次
					if (distance / 1000 != lastKmMarker) {
						// Recording the announced kilometre stops repeats, since this method runs
						// on every timer tick and point event and the remainder test also passes
						// when the distance has not moved.
						lastKmMarker = distance / 1000;
						// The first kilometre has no previous lap, so only the current lap time is
						// read out; later ones also read the previous kilometre's time.
						if (lastKmMarker == 1) {
							EventBus.getDefault().post(new StringHolder("您已经跑步" + distance / 1000
									+ "公里" + DurationFormatter.formatDurationText(elapsedTime, "ms")
									+ "," + DurationFormatter.formatLapTime(nowkmtime, "ms", 1)));
						} else {
							EventBus.getDefault().post(new StringHolder("您已经跑步" + distance / 1000
									+ "公里" + DurationFormatter.formatDurationText(elapsedTime, "ms")
									+ "," + DurationFormatter.formatLapTime(lastkmTime, "ms", 0)
									+ "," + DurationFormatter.formatLapTime(nowkmtime, "ms", 1)));
						}
					}
				}
		}
		// The distance is in metres; the formatter renders it in km with 2 decimals and the km
		// unit, e.g. 1234 m as 1.23 km.
		return TrackFormatter.formatKilometersWithUnit(distance, 2,
				TrackStatsText.KM_UNIT);
	}

	/**
	 * Shown when GPS is off, from onResume and from the start panel; confirming opens the system
	 * security settings screen, where location is switched on.
	 */
	private void showConfirmDialog() {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		View view = View.inflate(context, R.layout.dialog_gocheck, null);
		dialog.setContentView(view);
		Button cancelButton = (Button) view.findViewById(R.id.dialogSureCancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button confirmButton = (Button) view.findViewById(R.id.dialogSureButton);
		confirmButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// onResume checks GPS again on return, so the dialog reappears until location is
				// enabled.
				Intent settingsIntent = new Intent(
						Settings.ACTION_SECURITY_SETTINGS);
				startActivity(settingsIntent);
			}
		});
		dialog.show();
	}

	/**
	 * Handles a login on another device: clears chat options, local user data, push, cookies and
	 * the app session, then shows a non-cancellable notice whose button is handled by
	 * LogoutConfirmListener.
	 */
	final void forceLogoutConflict() {
		// Set first so onNewIntent, initChatListeners and onResume's not-logged-in finish do not
		// act again while the notice is up.
		conflictHandled = true;
		ChatSdkHelper.getInstance().getOptions().reset();
		userStore.clearUserInfo();
		userStore.clearLoginState();
		JPushInterface.clearAllNotifications(instance);
		JPushInterface.stopPush(instance);
		clearCookies(instance);
		RunApplication.getInstance().logout(null);
		// A dialog cannot be shown on a finishing window, so it is skipped then, and any exception
		// from showing it is ignored.
		if (!this.isFinishing()) {
			try {
				if (conflictDialogBuilder == null)
					conflictDialogBuilder = new AlertDialog.Builder(context);
				conflictDialogBuilder.setTitle("下线通知");
				conflictDialogBuilder.setMessage("同一帐号已在其他设备登录");
				conflictDialogBuilder.setPositiveButton("确定",
						new LogoutConfirmListener(this));
				// Not cancellable, so only the positive button can leave the screen after a forced
				// logout.
				conflictDialogBuilder.setCancelable(false);
				conflictDialogBuilder.create().show();
				conflictShown = true;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Like the conflict handler, but for an account removed from the server: logs out of the app
	 * session and shows a non-cancellable exit notice; removedFlag is saved so a restore goes to
	 * login.
	 */
	final void handleAccountRemoved() {
		removedHandled = true;
		RunApplication.getInstance().logout(null);
		if (!MainActivityNew.this.isFinishing()) {
			try {
				if (removedDialogBuilder == null)
					removedDialogBuilder = new AlertDialog.Builder(MainActivityNew.this);
				removedDialogBuilder.setTitle("移除通知");
				removedDialogBuilder.setMessage("此用户已被移除");
				removedDialogBuilder.setPositiveButton(R.string.exit,
						new ExitConfirmListener(this));
				removedDialogBuilder.setCancelable(false);
				removedDialogBuilder.create().show();
				removedFlag = true;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Starts sharing a finished run of at least 5 m. With network, the start point is
	 * reverse-geocoded, and onRegeocodeSearched then uploads and handleUploadResult opens the
	 * share screen; offline, the share screen opens at once with upload "f".
	 */
	final void shareFinishedTrack() {
		if (currentTrack != null
				&& currentTrack.getRecordStatus() == RecordStatus.finished.getValue() && trackId != -1 && currentTrack.getMovingDistance() >= 5) {
			// Checked before geocoding, because the online path ends in an upload that needs the
			// network.
			if (ServerApi.isNetworkAvailable(context)) {
				List<TrackPoint> pointsOfTrack = TrackPointManager
						.getInstance().getPointsOfTrack(trackId);
				// With no stored points nothing happens online: no geocode, no upload and no share
				// screen.
				if (!pointsOfTrack.isEmpty()) {
					reverseGeocode(new LatLonPoint(pointsOfTrack.get(0).getLatitude(), pointsOfTrack.get(0).getLongitude()));
				}
			} else {
				// Offline, the same extras the upload path sends go straight to ShareMytrack,
				// marked "f" so it knows the upload did not run.
				Intent evalIntent = new Intent();
				evalIntent.setClass(context,
						ShareMytrack.class);
				evalIntent.putExtra("Trackid", trackId);
				evalIntent.putExtra("type", "main");
				evalIntent.putExtra("aid", activityId);
				evalIntent.putExtra("upload", "f");
				evalIntent.putExtra("rid", remoteRecordId);
				startActivity(evalIntent);
			}
		}
	}

	/**
	 * Requests the groups list for the logged-in user id through a background task that shows no
	 * dialog; the stored user info must hold an "id".
	 */
	private void loadUserProfile() {
		UserSession s = new UserSession(this);
		ServerRequestQuietTask loadProfileTask = new ServerRequestQuietTask(this);
		String url = ServerApi.buildAllGroupsUrl(s.getUserInfo().get("id").toString());
		loadProfileTask.execute(url);
		System.out.println(url);
	}

	/**
	 * Returns a new bitmap rotated by the given degrees, with filtering on; the input bitmap is
	 * left as it is.
	 */
	private static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return rotatedBitmap;
	}

	/**
	 * Reads the photo's EXIF orientation and, for 90, 180 or 270, returns a rotated copy after
	 * passing it with the same path to BitmapSaver.save. Normal orientation, or an unreadable
	 * file, returns the bitmap as it is.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private static Bitmap correctImageOrientation(String photoPath, Bitmap bitmap) {
		int orientation;
		try {
			ExifInterface exif = new ExifInterface(photoPath);
			// 1 is EXIF's normal orientation, used when the tag is absent, so such photos pass
			// through unrotated.
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
		} catch (IOException e) {
			e.printStackTrace();
			// 0 matches no case below, so a read failure leaves the bitmap unchanged.
			orientation = 0;
		}
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			bitmap = rotateBitmap(90, bitmap);
			BitmapSaver.save(instance, bitmap, photoPath, "", "");
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			bitmap = rotateBitmap(180, bitmap);
			BitmapSaver.save(instance, bitmap, photoPath, "", "");
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			bitmap = rotateBitmap(270, bitmap);
			BitmapSaver.save(instance, bitmap, photoPath, "", "");
			break;
		}
		return bitmap;
	}

	/**
	 * Builds one row per label, all showing the same image d; rows are HashMaps so setRadioChecked
	 * can cast and mutate them later.
	 */
	private SimpleAdapter createRadioAdapter(int d, String[] labels) {
		List<Map<String, Object>> dataLists = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = null;
		for (int i = 0; i < labels.length; i++) {
			map = new HashMap<String, Object>();
			map.put("itemRadioImg", d);
			map.put("itemRadioText", labels[i]);
			dataLists.add(map);
		}
		return new SimpleAdapter(this, dataLists,
				R.layout.item_radio, new String[] {
						"itemRadioImg", "itemRadioText" }, new int[] {
						R.id.itemImg,
						R.id.itemTextView });
	}

	/**
	 * Applies a status only when it differs from the last one. Recording and paused share the
	 * recording panel and refresh the duration and distance; any other status shows the stopped
	 * panel. Example: first call with paused, since -1 differs.
	 */
	private void updateRecordStatus(int status) {
		if (recordStatus != status) {
			if (status == RecordStatus.recording.getValue()) {
				showRecordingState();
				setDurationText(TrackRecorder.getInstance()
						.getSimulateTime());
				getTrackSummary();
			} else if (status == RecordStatus.paused.getValue()) {
				setDurationText(TrackRecorder.getInstance()
						.getSimulateTime());
				getTrackSummary();
				showRecordingState();
			} else {
				showStoppedState();
			}

			recordStatus = status;
		}
	}

	/**
	 * Routes one statistic to display slot index (0–2); type 0–6 picks which value and which
	 * label. An unknown type leaves the slot as it is.
	 */
	final void dispatchTrackItem(int type, int index, String altitude, String distance, String calorie, String currentSpeed, String averageSpeed, String averagePace, String currentPace) {
		switch (type) {
		case 0:
			// 距离
			setDistanceItem(index, distance);
			break;
		case 1:
			// 平均配速
			setAveragePaceItem(index, averagePace);
			break;
		case 2:
			// 当前配速
			setCurrentPaceItem(index, currentPace);
			break;
		case 3:
			// 平均时速
			setAverageSpeedItem(index, averageSpeed);
			break;
		case 4:
			// 当前时速
			setCurrentSpeedItem(index, currentSpeed);
			break;
		case 5:
			// 热量
			setCalorieItem(index, calorie);
			break;
		case 6:
			// 海拔
			setAltitudeItem(index, altitude);
			break;
		}
	}

	private void setAltitudeItem(int index, String str) {
		setItemValue(index, str, 6);
	}

	/**
	 * Writes value and label on two lines into slot 0, 1 or 2; an empty value shows the label
	 * alone, and any other index is ignored.
	 */
	private void setItemValue(int index, String val, int pos) {
		switch (index) {
		case 0:
			if (StringUtils.isEmpty(val)) {
				itemText1.setText(itemLabels[pos]);
			} else {
				itemText1.setText(val + "\n" + itemLabels[pos]);
			}
			break;
		case 1:
			if (StringUtils.isEmpty(val)) {
				itemText2.setText(itemLabels[pos]);
			} else {
				itemText2.setText(val + "\n" + itemLabels[pos]);
			}
			break;
		case 2:
			if (StringUtils.isEmpty(val)) {
				itemText3.setText(itemLabels[pos]);
			} else {
				itemText3.setText(val + "\n" + itemLabels[pos]);
			}
			break;
		}
	}

	/**
	 * Formats a millisecond duration as hours, minutes and seconds for the big timer.
	 */
	private void setDurationText(long ms) {
		String text = DurationFormatter.formatHms(ms, "ms");
		durationText.setText(text + "");
	}

	/**
	 * Removes all WebView cookies during a forced logout and syncs the change out.
	 */
	private void clearCookies(Context context) {
		// CookieSyncManager.getInstance() fails unless createInstance has been called first, so
		// this line must stay before the sync.
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Opens the item picker for the tapped slot, preselects its stored item or its default (0, 1
	 * or 5 for slots 1–3, matching dispatchTrackItems), and leaves the final choice to the two
	 * listeners.
	 */
	private void showItemChooser(View v) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		View view = View.inflate(context, R.layout.dialog_selectitem, null);
		dialog.setContentView(view);

		radioAdapter = createRadioAdapter(
				R.drawable.icon_radio, itemLabels);
		Button okButton = (Button) view.findViewById(R.id.radioOkButton);
		radioGridView = (GridView) view.findViewById(R.id.gridView);
		radioGridView.setAdapter(radioAdapter);
		radioGridView.requestFocus();
		// Stored settings are "nodata" or an index 0–6; any other text would fail in parseInt or
		// in the adapter lookup.
		String s1 = userStore.getFirstItem();
		String s2 = userStore.getSecondItem();
		String s3 = userStore.getThirdItem();

		// selectedIndex holds the preselected row so the grid listener can uncheck it when another
		// is tapped.
		switch (v.getId()) {
		case R.id.item_text1:
			if (s1.equals("nodata")) {
				setRadioChecked(radioAdapter, 0, true);
				selectedIndex = 0;
			} else {
				setRadioChecked(radioAdapter, Integer.parseInt(s1), true);
				selectedIndex = Integer.parseInt(s1);
			}
			break;
		case R.id.item_text2:
			if (s2.equals("nodata")) {
				setRadioChecked(radioAdapter, 1, true);
				selectedIndex = 1;
			} else {
				setRadioChecked(radioAdapter, Integer.parseInt(s2), true);
				selectedIndex = Integer.parseInt(s2);
			}
			break;
		case R.id.item_text3:
			if (s3.equals("nodata")) {
				setRadioChecked(radioAdapter, 5, true);
				selectedIndex = 5;
			} else {
				setRadioChecked(radioAdapter, Integer.parseInt(s3), true);
				selectedIndex = Integer.parseInt(s3);
			}
			break;
		}

		// The OK listener gets the tapped slot view and the dialog so it can store the choice for
		// that slot and close the picker.
		radioGridView.setOnItemClickListener(new SelectItemListener(this));
		okButton.setOnClickListener(new MapModeSelectListener(this, v, dialog));
		dialog.show();
	}

	/**
	 * Swaps one row's radio image and refreshes the grid; it relies on createRadioAdapter's
	 * HashMap rows and never touches other rows, so unchecking the old choice is up to the caller.
	 */
	void setRadioChecked(SimpleAdapter adapter, int position,
			boolean checked) {
		HashMap<String, Object> map = (HashMap<String, Object>) adapter
				.getItem(position);
		if (checked) {
			map.put("itemRadioImg", R.drawable.icon_radio_checked);
		} else {
			map.put("itemRadioImg", R.drawable.icon_radio);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sends a finished track with all its points to the server as a form map, including Gson JSON
	 * of both; the result goes to handleUploadResult. The points parameter hides the nearby-users
	 * field of the same name.
	 */
	private void uploadTrack(Track track, List<TrackPoint> trackPoints) {
		TrackBean tb = new TrackBean();
		Gson gson = new Gson();
		// A missing track or no points shows an "empty track" message and sends nothing.
		if (track != null && !trackPoints.isEmpty()) {
			// Start position is "latitude,longitude" of the first recorded point, e.g.
			// "30.25,120.16".
			String startPisition = String.valueOf(trackPoints.get(0).getLatitude()) + "," + String.valueOf(trackPoints.get(0).getLongitude());
			tb.setTrack(track);
			tb.setTrackPointList(trackPoints);
			String s = gson.toJson(tb);
			MainRequestTask uploadTrackTask = new MainRequestTask(this);
			uploadParams.put("uid", userId);
			uploadParams.put("startTime", String.valueOf(track.getBeginTime()));
			uploadParams.put("endTime", String.valueOf(track.getEndTime()));
			uploadParams.put("times", String.valueOf(track.getSimulateTime()));
			uploadParams.put("distance", String.valueOf(track.getMovingDistance()));
			uploadParams.put("calorie", String.valueOf(track.getColarie()));
			uploadParams.put("paces", String.valueOf(track.getAverpace()));
			uploadParams.put("speed", String.valueOf(track.getAverspeed()));
			// Top speed is looked up separately by track id rather than read from the track
			// object.
			uploadParams.put("highSpeed", String.valueOf(TrackPointManager.getInstance().getLastSpeed(track.getId().longValue())));
			uploadParams.put("altitude", averageAltitude(trackPoints));
			uploadParams.put("track", s);
			uploadParams.put("location", currentAddress);
			uploadParams.put("position", startPisition);
			uploadParams.put("illegal", track.getOverspeed());
			// The shared map would otherwise keep an earlier run's activity id.
			if (!StringUtils.isEmpty(activityId)) {
				uploadParams.put("aid", activityId);
			} else {
				uploadParams.remove("aid");
			}
			uploadTrackTask.execute(uploadParams);
		} else {
			DialogUtils.showMessageDialog(context, "轨迹为空");
		}
	}

	/**
	 * Stores an invite, raises the chat notification and refreshes both friend list pages when the
	 * friends screen exists.
	 */
	void handleInviteMessage(InviteMessage msg) {
		// 保存邀请消息
		saveInviteMessage(msg);
		// 提醒新消息
		EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
		// 刷新好友页面
		if (RunFriendActivity.contactListPage != null) {
			RunFriendActivity.contactListPage.refresh();
			RunFriendActivity.groupListPage.refresh();
		}
	}

	/**
	 * 处理好友列表请求结果
	 */
	void handleRequestResult(String status, String result) {
		if (requestStatus != statusTimeout) {
			if (requestStatus == statusError) {
				StringUtils.isEmpty(status);
			} else if (requestStatus == statusSuccess) {
				try {
					// All JSON is parsed before clearUsers, so a malformed reply leaves the stored
					// contacts untouched.
					JSONArray jsonArray = new JSONArray(result);
					Map<String, EMUser> appUserList = new HashMap<String, EMUser>();
					List<EMUser> friendsBean = new ArrayList<EMUser>();// 更新到好友数据库

					for (int i = 0; i < jsonArray.length(); i++) {
						EMUser user = EMUser.fromJson(jsonArray.getJSONObject(i), this);// 获取聊天好友信息
						if (user != null) {
							friendsBean.add(user);
						}
					}

					// Keyed by username, so when the reply repeats a user the last entry wins.
					for (EMUser user : friendsBean) {
						setUserSortKey(user.getAccount(), user);
						appUserList.put(user.getUsername(), user);
					}

					// Clear-then-save makes the server list the full contact set, dropping
					// contacts no longer returned.
					UserDao dao = new UserDao(instance);
					dao.clearUsers();
					dao.saveUsers(appUserList);

					// The "item_new_friends" user is the entry for requests and notices;
					// setUserSortKey gives it an empty header so it sorts apart from real
					// contacts.
					EMUser newFriendsUser = new EMUser();
					newFriendsUser.setUsername("item_new_friends");
					newFriendsUser.setNick("申请与通知");
					newFriendsUser.setUnreadMsgCount(0);
					newFriendsUser.setType(0);
					newFriendsUser.setHeader("");
					RunApplication.getInstance();
					RunApplication.saveCurrentUser(newFriendsUser);
					// 更新内存中好友列表
					RunApplication.getInstance().saveUsers(appUserList);
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the three slot settings, replaces "nodata" with 0, 1 and 5, and fills each slot.
	 * Example: stored "3", "nodata", "6" gives average speed, average pace and altitude. Current
	 * pace is always read from TrackStatsText here.
	 */
	final void dispatchTrackItems(String altitude, String distance,
			String calorie, String currentSpeed, String averageSpeed,
			String averagePace) {
		int[] types = null;
		List<Integer> items = new ArrayList<Integer>();
		String s1 = userStore.getFirstItem();
		String s2 = userStore.getSecondItem();
		String s3 = userStore.getThirdItem();
		// Slot 1 also gets the distance label here, before dispatchTrackItem overwrites it with
		// value and label.
		if (s1.equals("nodata")) {
			itemText1.setText(getString(R.string.distance));
			items.add(0);
		} else {
			items.add(Integer.parseInt(s1));
		}
		if (s2.equals("nodata")) {
			items.add(1);
		} else {
			items.add(Integer.parseInt(s2));
		}
		if (s3.equals("nodata")) {
			items.add(5);
		} else {
			items.add(Integer.parseInt(s3));
		}

		types = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			types[i] = items.get(i);
		}

		// The loop index is the slot number, so the stored order decides which slot shows which
		// item.
		for (int i = 0; i < types.length; i++) {
			dispatchTrackItem(types[i], i, altitude, distance, calorie,
					currentSpeed, averageSpeed, averagePace,
					TrackStatsText.getPaceText());
		}
	}

	/**
	 * Shows the first nearby user's card. Fields are read the way handleNearbyResult stored them:
	 * totalRuns holds the head picture, title the gender, monthRuns the user number, nextExp the
	 * nickname and rank the mileage.
	 */
	private void showMarkerInfoDialog(ArrayList<UserLevel> items) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		View view = View.inflate(context, R.layout.dialog_friend_info, null);
		dialog.setContentView(view);
		CircularImage imageView = (CircularImage) view.findViewById(R.id.friendPhotoImageView);
		TextView titleView = (TextView) view.findViewById(R.id.friendNameTextView);
		final TextView distanceView = (TextView) view.findViewById(R.id.friendInfoTextView);
		tempSessionLayout = (LinearLayout) view.findViewById(R.id.tempSessionLayout);
		sessionButton = (Button) view.findViewById(R.id.sessionButton);
		cancelButton = (Button) view.findViewById(R.id.cancelButton);
		// The list must be non-empty; onClick sends single-item lists here.
		String url = items.get(0).getTotalRuns();
		String titleStr = items.get(0).getTitle();
		final String friendnameStr = items.get(0).getMonthRuns();
		String nickname = items.get(0).getNextExp();
		String runTotalDistance = items.get(0).getRank();
		// Falls back to the user number when there is no nickname.
		if (StringUtils.isEmpty(nickname)) {
			titleView.setText(friendnameStr);
		} else {
			titleView.setText(nickname);
		}

		distanceView.setText("总里程:" + runTotalDistance + "公里");
		if (!StringUtils.isEmpty(items.get(0).getMonthRuns())) {
			// The chat id is derived from the user number the same way loginEasemob derives the
			// own account, so it can be looked up in the contact map.
			chatUserId = EncryptUtils.encrypt(items.get(0).getMonthRuns(), "running", "md5");
			isFriend = RunApplication.getInstance().getUsers().containsKey(chatUserId);
			if (isFriend) {
				sessionButton.setText("对话");
				tempSessionLayout.setVisibility(View.GONE);
			} else {
				sessionButton.setText("临时会话");
				tempSessionLayout.setVisibility(View.VISIBLE);
			}
		}
		sessionButton.setOnClickListener(new ChatOpenClickListener(this, titleView, friendnameStr, items, url, titleStr));
		cancelButton.setOnClickListener(new MainActivityClickListener(this));
		imageView.setOnClickListener(new OpenPersonalMsgListener(this, items));
		// An empty picture falls back by title: empty or group gives the default head, activity
		// gives the activity avatar, and any other title keeps the layout's image.
		if (StringUtils.isEmpty(url)) {
			if (StringUtils.isEmpty(titleStr)) {
				imageView.setImageResource(R.drawable.default_head);
			} else if (titleStr.equals(getString(R.string.activity))) {
				imageView.setImageResource(R.drawable.icon_active_avatar);
			} else if (titleStr.equals(getString(R.string.group))) {
				imageView.setImageResource(R.drawable.default_head);
			}
		} else if (url.contains(ServerApi.httpScheme)) {
			imageLoader.configDefaultLoadingImage(2130837580);
			imageLoader.configDefaultLoadFailedImage(2130837580);
			imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			imageLoader.display(imageView, url);
		} else {
			imageLoader.configDefaultLoadingImage(2130837580);
			imageLoader.configDefaultLoadFailedImage(2130837580);
			imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			imageLoader.display(imageView, ServerApi.uploadBaseUrl + url);
		}
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Shows a grid of every user in a cluster; two users get two columns, any other count three.
	 * Tapping a cell opens that user's profile.
	 */
	private void showMultiMarkerDialog(ArrayList<UserLevel> items) {
		GridAdapterE adapter = new GridAdapterE(this, context, R.layout.group_member_item, items);
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		View view = View.inflate(context, R.layout.dialog_grid, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		gridView.requestFocus();
		// Two entries in three columns would leave an empty cell, so that case gets two.
		if (items.size() == 2) {
			gridView.setNumColumns(2);
		} else {
			gridView.setNumColumns(3);
		}
		gridView.setOnItemClickListener(new ItemClickOpenProfileListener(this, items));
		dialog.show();
	}

	/**
	 * Mean altitude of the points, rounded half-up to two places and then formatted with one
	 * decimal; a null or empty list gives 0. Example: 12.0 and 13.5 average to 12.75 before
	 * formatting.
	 */
	private String averageAltitude(List<TrackPoint> trackPointsForRange) {
		double altitude = 0;
		if (trackPointsForRange != null && !trackPointsForRange.isEmpty() && trackPointsForRange.size() != 0) {
			for (int i = 0; i < trackPointsForRange.size(); i++) {
				altitude = altitude + trackPointsForRange.get(i).getAltitude();
			}
			// Dividing only inside the non-empty branch avoids a division by zero.
			altitude = altitude / trackPointsForRange.size();
		}
		// BigDecimal rounding gives a fixed two-place value before the formatter sees it.
		BigDecimal b = new BigDecimal(altitude);
		altitude = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return TrackFormatter.formatDistance(altitude,
				1, "", "");
	}

	private void setCalorieItem(int index, String str) {
		setItemValue(index, str, 5);
	}

	/**
	 * Saves the invite and marks the system user as having unread notices.
	 */
	private void saveInviteMessage(InviteMessage msg) {
		chatDb.saveMessage(msg);
		// 增加未读消息数
		EMUser user = RunApplication.getSystemUser();
		// The count goes only from 0 to 1 and the event is posted only then, so it works as a
		// flag; the MessageHolder event makes the badge refresh.
		if (user.getUnreadMsgCount() == 0) {
			user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);// 加1
			EventBus.getDefault().post(new MessageHolder(null));
		}
	}

	/**
	 * 处理添加好友请求结果
	 */
	void handleAddFriendResult(String status, String result) {
		if (requestStatus == statusTimeout) {
			Toast.makeText(this, "服务器响应超时,查询失败", Toast.LENGTH_LONG).show();
		} else if (requestStatus == statusError) {
			if (StringUtils.isEmpty(status)) {
				Toast.makeText(this, "服务器响应超时,查询失败", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, status, Toast.LENGTH_LONG).show();
			}
		} else if (requestStatus == statusSuccess) {
			// Only the success branch ends the loading dialog, through StopLoadingTask below.
			try {
				Map<String, EMUser> contactList = RunApplication.getInstance().getUsers();
				Map<String, EMUser> newUsers = new HashMap<String, EMUser>();
				UserDao dao = new UserDao(this);
				EMUser user = EMUser.fromJson(new JSONObject(result), this);
				if (user != null) {
					newUsers.put(user.getUsername(), user);
					dao.saveUsers(newUsers);
					contactList.put(user.getUsername(), user);
				}
				if (RunFriendActivity.contactListPage != null) {
					RunFriendActivity.contactListPage.refresh();
					RunFriendActivity.groupListPage.refresh();
				}
				if (NewFriendsMsgActivity.adapter != null) {
					NewFriendsMsgActivity.adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				Toast.makeText(this, "解析错误", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			// Posted to the UI thread because this handler may run off it, and dialogs must be
			// closed on the UI thread.
			runOnUiThread(new StopLoadingTask(this));
		}
	}

	private void setCurrentSpeedItem(int index, String str) {
		setItemValue(index, str, 4);
	}

	/**
	 * 处理轨迹上传结果，并打开分享页面
	 */
	void handleUploadResult(String status, String result) {
		// Stays "f" unless requestStatus is success.
		String uploadState = "f";
		if (requestStatus == statusTimeout) {
			Toast.makeText(context, "服务器响应超时", Toast.LENGTH_LONG).show();
		} else if (requestStatus == statusError) {
			if (StringUtils.isEmpty(status)) {
				Toast.makeText(context, "服务器响应超时", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, status, Toast.LENGTH_LONG).show();
			}
		} else if (requestStatus == statusSuccess) {
			// The returned record id is stored on the local track so the run is tied to its server
			// record.
			try {
				JSONObject object = new JSONObject(result);
				String pointsNum = object.optString("pointsNum");
				remoteRecordId = object.optString("rid");
				// Looked up by trackId, so the TrackHolder event must have set it for this run.
				Track track = TrackManager.getInstance().getTrackById(trackId);
				TrackManager.getInstance().updateUniqueMack(track, remoteRecordId);
				Toast.makeText(context, "上传记录成功,获得" + pointsNum + "个积分", Toast.LENGTH_LONG)
						.show();
				uploadState = "s";
			} catch (JSONException e) {
				Toast.makeText(context, "上传记录成功,获得", Toast.LENGTH_LONG).show();
				uploadState = "s";
				e.printStackTrace();
			}
		}
		// Reached on every branch, so the user always lands on the share page.
		Intent intent = new Intent();
		intent.setClass(context, ShareMytrack.class);
		intent.putExtra("Trackid", trackId);
		intent.putExtra("type", "main");
		intent.putExtra("aid", activityId);
		intent.putExtra("upload", uploadState);
		intent.putExtra("rid", remoteRecordId);
		startActivity(intent);
	}

	private void setAverageSpeedItem(int index, String str) {
		setItemValue(index, str, 3);
	}

	/**
	 * 处理群组列表请求结果
	 */
	void handleGroupListResult(String status, String result) {
		if (requestStatus == statusSuccess) {
			new GroupInfo();
			new Member();
			try {
				JSONArray jsonArray = new JSONArray(result);
				Map<String, GroupInfo> groupMap = new HashMap<String, GroupInfo>();
				Map<String, Member> memberMap = new HashMap<String, Member>();
				List<GroupInfo> groups = new ArrayList<GroupInfo>();
				List<Member> members = new ArrayList<Member>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					GroupInfo group = GroupInfo.fromJson(jsonObject);
					String userGroup = jsonObject.optString("userGroup", "");
					// A missing "userGroup" gives an empty string, which JSONArray rejects, so the
					// whole result is dropped and the stored groups stay as they were.
					JSONArray memberArray = new JSONArray(userGroup);
					for (int j = 0; j < memberArray.length(); j++) {
						Member memberFromJson = Member.getMemberFromJson(memberArray.getJSONObject(j));
						if (memberFromJson != null) {
							members.add(memberFromJson);
						}
					}
					if (group != null) {
						groups.add(group);
					}
					// members keeps growing across groups and the map is keyed by uid, so a user
					// in several groups is stored once, from the last group that listed them.
					for (Member member : members) {
						memberMap.put(member.getUid(), member);
					}
				}
				// Keyed by gid, so a repeated group id keeps the last one parsed.
				for (GroupInfo group : groups) {
					groupMap.put(group.getGid(), group);
				}
				// Delete-then-save, as with contacts, makes the server list the complete set.
				GroupDao groupDao = new GroupDao(context);
				groupDao.deleteAllGroups();
				groupDao.saveGroups(groupMap);
				GroupMemberDao memberDao = new GroupMemberDao(context);
				memberDao.clearGroupUsers();
				memberDao.saveGroupMembers(memberMap);
				RunApplication.getInstance().saveFriends(groupMap);
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void setCurrentPaceItem(int index, String str) {
		setItemValue(index, str, 2);
	}

	private void setAveragePaceItem(int index, String str) {
		setItemValue(index, str, 1);
	}

	private void setDistanceItem(int index, String str) {
		setItemValue(index, str, 0);
	}

	/**
	 * Finishes every known screen through its static instance; each call has its own try, so a
	 * screen that is not open (null instance) does not stop the others.
	 */
	public static void finishAllActivities() {
		try {
			MainActivityNew.instance.finish();
		} catch (Exception e) {
		}
		try {
			ChatActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			RunFriendActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			GroupActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			ActiveActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			SettingActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			ModifyPsdActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			ModifypwdActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			XieyiActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			ChangePhoneActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			PersonSelfMsgActivity.sInstance.finish();
		} catch (Exception e) {
		}
		try {
			SpaceAddActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			AlbumActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			ShareToSinaweibo.shareInstance.finish();
		} catch (Exception e) {
		}
		try {
			SignActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			AdressActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			TwoDimenCodeActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			ShopActivityNew.shopInstance.finish();
		} catch (Exception e) {
		}
		try {
			IntegrationActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			PersonalRecordActivity.activityInstance.finish();
		} catch (Exception e) {
		}
		try {
			WaterPhotoActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			PersonalMsgActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			SpaceImagePagerActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			ShareContentShow.instance.finish();
		} catch (Exception e) {
		}
		try {
			MoreActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			SearchFriendActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			ResultActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			AddContactFriendActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			GroupInfoActivity.currentActivity.finish();
		} catch (Exception e) {
		}
		try {
			GiveAwardActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			PKActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			SearchGroupActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			ActiveShareActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			ChangeNickNameInGroupActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			PointsRuleActivity.pointsRuleInstance.finish();
		} catch (Exception e) {
		}
		try {
			SearchResultActivity.activeInstance.finish();
		} catch (Exception e) {
		}
		try {
			ShareSportingActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			MemberActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			MemberActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			CreateActiveActivityNew.currentInstance.finish();
		} catch (Exception e) {
		}
		try {
			SelectActiveTimeActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			PickLocationMap.pickLocationInstance.finish();
		} catch (Exception e) {
		}
		try {
			SearchResultActive.instance.finish();
		} catch (Exception e) {
		}
		try {
			ModifyAtiveInfo.instance.finish();
		} catch (Exception e) {
		}
		try {
			ActiveMemberActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			ActivePickContactsActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			GDMapActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			ExitGroupDialog.instance.finish();
		} catch (Exception e) {
		}
		try {
			NewGroupActivity.activity.finish();
		} catch (Exception e) {
		}
		try {
			SearchResultGroup.instance.finish();
		} catch (Exception e) {
		}
		try {
			NewGroupActivity.activity.finish();
		} catch (Exception e) {
		}
		try {
			NearByMap.instance.finish();
		} catch (Exception e) {
		}
		try {
			ForwardMessageActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			ContextMenu.instance.finish();
		} catch (Exception e) {
		}
		try {
			ComplainActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			MyTrackList.instance.finish();
		} catch (Exception e) {
		}
		try {
			ShowBigImage.instance.finish();
		} catch (Exception e) {
		}
		try {
			com.draberex.runninghome.emactivity.AlertDialog.instance.finish();
		} catch (Exception e) {
		}
		try {
			ShareMytrack.instance.finish();
		} catch (Exception e) {
		}
		try {
			ImagePagerActivityLocal.instance.finish();
		} catch (Exception e) {
		}
		try {
			MyActiveInfoActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			NotMyActiveInfoActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			ShowActivePic.instance.finish();
		} catch (Exception e) {
		}
		try {
			SpaceListActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			SpaceItemActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			SendSpaceCommentsActivity.instance.finish();
		} catch (Exception e) {
		}
		try {
			JoinDialogActivity.instance.finish();
		} catch (Exception e) {
		}
	}

	// 未读消息数，不含聊天室
	public static int getUnreadMessageCount() {
		// Total unread chat messages, counted over all conversations.
		int unreadMsgsCount = EMChatManager.getInstance().getUnreadMsgsCount();
		int chatroomUnreadMsgCount = 0;
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getType() == EMConversationType.ChatRoom)
				chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
		}
		// Chat room messages are subtracted, e.g. 7 unread with 2 in chat rooms gives 5.
		return unreadMsgsCount - chatroomUnreadMsgCount;
	}

	/**
	 * Unread count of the system "new friends" user, which saveInviteMessage keeps at 0 or 1.
	 */
	public static int getNewFriendCount() {
		EMUser newFriendsUser = RunApplication.getSystemUser();
		return newFriendsUser.getUnreadMsgCount();
	}

	/**
	 * Handles a conflict or removal flag in the starting intent, then creates the loading dialog
	 * and invite store and registers the chat listeners. The connection and group listeners are
	 * kept in fields so onDestroy can remove them.
	 */
	private void initChatListeners() {
		// The handled flags stop a repeat when onNewIntent has already dealt with the same flag.
		if (getIntent().getBooleanExtra("conflict", false) && !conflictHandled) {
			System.out.println(getIntent().getBooleanExtra("conflict", false));
			forceLogoutConflict();
		} else if (getIntent().getBooleanExtra("account_removed", false) && !removedHandled) {
			handleAccountRemoved();
		}

		// Created here because addFriend and loginEasemob show it, and saveInviteMessage needs
		// chatDb.
		loadingDialog = new Dialog(context, R.style.MyDialog);
		chatDb = new InviteMessageDao(context);
		notificationManager2 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		EMContactManager.getInstance().setContactListener(new ContactEventListener(this));
		EMChatManager.getInstance().addConnectionListener(connectionStateListener = new ConnectionStateListener(this));
		EMChatManager.getInstance().addGroupChangeListener(groupChangeListener = new GroupChangeListener(this));
		// Marks the chat SDK ready only after the listeners above are in place.
		EMChat.getInstance().setAppInited();
	}

	/**
	 * Sets up push under the user id, loads the marker filter data, image loader and drawing
	 * sizes, registers for EventBus events, opens the track database and starts the background
	 * sync thread.
	 */
	private void initPush() {
		registerMessageReceiver();
		JPushInterface.init(this);
		JPushInterface.resumePush(this); // a logout stopped the pushes
		// The push alias is the user id, so userId must be set first; the result goes to
		// TagAliasCounter.
		JPushInterface.setAliasAndTags(this, userId, null, new TagAliasCounter(this));

		// These two arrays must keep the same length and order, since MarkerIconAdapter pairs them
		// by index.
		markerResIds = new int[] { R.drawable.babyrunning, R.drawable.chongwu, R.drawable.codex, R.drawable.guzhang, R.drawable.marathon };
		markerResNameIds = new int[] { R.string.fun, R.string.express, R.string.code, R.string.saveparty, R.string.marathon };
		imageLoader = new BitmapUtils(context);
		ScreenMetrics screenMetrics = new ScreenMetrics(this);
		int screenWidth = screenMetrics.getWidth();
		// Integer division first, so widths below 60 px give 0.
		textSize = screenWidth / 60 * 3;
		strokeColor = Color.RED;
		strokeWidth = this.getResources().getDimensionPixelSize(R.dimen.track_width);
		themeColor = this.getResources().getColor(R.color.theme_color);
		// Registering twice would throw, so the check matters when this runs again on the same
		// instance.
		if (!EventBus.getDefault().isRegistered(context)) {
			EventBus.getDefault().register(context);
		}
		// A database init failure is printed and startup goes on.
		try {
			TrackDatabaseManager.getInstance().init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs last, once the database init above has been tried.
		startSync();
	}

	/**
	 * Adds the user from the last marker card. Adding oneself or an existing friend shows an alert
	 * screen; otherwise the wait dialog shows and the request runs on a new thread.
	 */
	final void addFriend() {
		// chatUserId is set by showMarkerInfoDialog, so this is only meaningful after a card has
		// been shown.
		if (RunApplication.getInstance().getSessionKey().equals(chatUserId)) {
			startActivity(new Intent(this, com.draberex.runninghome.emactivity.AlertDialog.class).putExtra("msg", "不能添加自己"));
		} else if (RunApplication.getInstance().getUsers().containsKey(chatUserId)) {
			startActivity(new Intent(this, com.draberex.runninghome.emactivity.AlertDialog.class).putExtra("msg", "此用户已是你的好友"));
		} else {
			// The network call must not run on the UI thread, hence the new thread; the wait
			// dialog covers the delay.
			DialogUtils.showWaitDialog(loadingDialog);
			new Thread(new AddContactRunnable(this)).start();
		}
	}

	/**
	 * InitTask is a thread and runs apart from the UI.
	 */
	private void startSync() {
		new InitTask(this).start();
	}

	/**
	 * Binds every panel and control, applies the custom font, sets slot labels from stored
	 * settings, wires the listeners and shows the panel for the current record status.
	 */
	private void initViews() {
		topBarLayout = (LinearLayout) findViewById(R.id.topButtonPanel);
		leftTabLayout = (RelativeLayout) findViewById(R.id.bottomLeftItem);
		rightTabLayout = (RelativeLayout) findViewById(R.id.bottomRightItem);
		leftTabText = (TextView) findViewById(R.id.bottomLeftText);
		rightTabText = (TextView) findViewById(R.id.bottomRightText);
		leftTabLayout.setOnClickListener(new EmptyClickListener(this));
		rightTabLayout.setOnClickListener(new IdleClickListener(this));
		bottomLeftLayout = (LinearLayout) findViewById(R.id.stoppedLayout);
		stoppedLayout = (LinearLayout) findViewById(R.id.linearLayout4);
		unreadBadge = (TextView) findViewById(R.id.unread_msg_number);
		// The badge shows when chat messages or friend notices are unread.
		if (getUnreadMessageCount() + getNewFriendCount() > 0) {
			unreadBadge.setVisibility(View.VISIBLE);
		} else {
			unreadBadge.setVisibility(View.INVISIBLE);
		}
		durationText = (TextView) findViewById(R.id.tvDuration);
		durationText.setTextSize(textSize);
		// The font comes from the app's assets and is used for both the timer and the three stat
		// slots.
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/IMPACT.TTF");
		if (fontFace != null) {
			durationText.setTypeface(fontFace);
		} else {
			durationText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
		idlePanel = (RelativeLayout) findViewById(R.id.idlePanel);
		autoPauseCheck = (CheckBox) findViewById(R.id.autoPauseCheckBox);
		mainPanel = (RelativeLayout) findViewById(R.id.recording_map);
		pausePanel = (RelativeLayout) findViewById(R.id.pauseMap);
		idleButtonPanel = (RelativeLayout) findViewById(R.id.buttonPanel_one);
		startPanel = (RelativeLayout) findViewById(R.id.startPanel);
		tabOnePanel = (RelativeLayout) findViewById(R.id.tabOnePanel);
		tabTwoPanel = (RelativeLayout) findViewById(R.id.tabTwoPanel);
		tabOneIcon = (ImageView) findViewById(R.id.tabOneIcon);
		tabTwoIcon = (ImageView) findViewById(R.id.tabTwoIcon);
		statusPanel = (RelativeLayout) findViewById(R.id.statusBar);
		gpsSignalText = (TextView) findViewById(R.id.gpssignvalue);
		startButton = (Button) findViewById(R.id.startButton);
		finishButton = (Button) findViewById(R.id.finishButton);
		recordingPanel = (RelativeLayout) findViewById(R.id.recordingPanel);
		bottomLeftLayout = (LinearLayout) findViewById(R.id.stoppedLayout);
		itemText1 = (TextView) findViewById(R.id.item_text1);
		itemText2 = (TextView) findViewById(R.id.item_text2);
		itemText3 = (TextView) findViewById(R.id.item_text3);

		if (fontFace != null) {
			itemText1.setTypeface(fontFace);
			itemText2.setTypeface(fontFace);
			itemText3.setTypeface(fontFace);
		} else {
			itemText1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			itemText2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			itemText3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
		tabTwoPanel.setBackgroundResource(R.drawable.tab_one);
		tabTwoIcon.setBackgroundResource(R.drawable.tab_two);
		tabOnePanel.setBackgroundResource(R.drawable.tab_item_bg_disabled);
		tabOneIcon.setBackgroundResource(R.drawable.tab_two_sel);
		// Labels only, without values; the stat events fill the values while recording.
		String s1 = userStore.getFirstItem();
		String s2 = userStore.getSecondItem();
		String s3 = userStore.getThirdItem();
		if (s1.equals("nodata")) {
			itemText1.setText(getString(R.string.distance));
		} else {
			itemText1.setText(itemLabels[Integer.parseInt(s1)]);
		}
		if (s2.equals("nodata")) {
			itemText2.setText(getString(R.string.averpace));
		} else {
			itemText2.setText(itemLabels[Integer.parseInt(s2)]);
		}
		if (s3.equals("nodata")) {
			itemText3.setText(getString(R.string.kiloPace));
		} else {
			itemText3.setText(itemLabels[Integer.parseInt(s3)]);
		}
		slideView = (SlideView) findViewById(R.id.slide_view);
		slideView.setSlideListener(new LockScreenOpener(this));
		itemText1.setOnClickListener(this);
		itemText2.setOnClickListener(this);
		itemText3.setOnClickListener(this);
		startButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		startPanel.setOnClickListener(this);
		tabOnePanel.setOnClickListener(this);
		tabTwoPanel.setOnClickListener(this);
		autoPauseCheck.setChecked(userStore.isAutoPauseEnabled());
		autoPauseCheck.setOnCheckedChangeListener(new AutoLoginToggleListener(this));
		pausePanel.setOnClickListener(this);
		idlePanel.setOnClickListener(new IdlePanelClickListener(this));
		idleButtonPanel.setOnClickListener(new IdleButtonPanelClickListener(this));
		// With no track, the finished status is applied so the idle panel shows.
		currentTrack = TrackRecorder.getInstance().getTrack();
		if (currentTrack != null) {
			if (currentTrack.getRecordStatus() == RecordStatus.finished.getValue()) {
				com.umeng.update.c.a();
				com.umeng.update.c.b(this.getApplicationContext());
			}
			updateRecordStatus(currentTrack.getRecordStatus());
		} else {
			com.umeng.update.c.a();
			com.umeng.update.c.b(this.getApplicationContext());
			updateRecordStatus(RecordStatus.finished.getValue());
		}
		findViewById(R.id.addContactsBtn).setOnClickListener(new FilterPopupClickListener(this));
	}

	/**
	 * Idle layout: the map goes back to plain locate mode, the timer reads zero, start controls
	 * show and recording controls, the slide lock and the photo panel hide.
	 */
	final void showStoppedState() {
		if (aMap != null) {
			aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		}
		durationText.setText("00:00:00");
		recordingPanel.setVisibility(View.GONE);
		bottomLeftLayout.setVisibility(View.VISIBLE);
		slideView.setVisibility(View.GONE);
		idlePanel.setVisibility(View.VISIBLE);
		idleButtonPanel.setVisibility(View.VISIBLE);
		autoPauseCheck.setVisibility(View.GONE);
		pausePanel.setVisibility(View.GONE);
	}

	/**
	 * Layout for recording or paused: recording panels, the slide lock and the auto-pause box show
	 * and the start panels hide; the map gets location type 2 while a run is active.
	 */
	private void showRecordingState() {
		if (aMap != null) {
			aMap.setMyLocationType(2);
		}
		bottomLeftLayout.setVisibility(View.GONE);
		recordingPanel.setVisibility(View.VISIBLE);
		slideView.setVisibility(View.VISIBLE);
		idlePanel.setVisibility(View.GONE);
		idleButtonPanel.setVisibility(View.GONE);
		autoPauseCheck.setVisibility(View.VISIBLE);
		pausePanel.setVisibility(View.VISIBLE);
		mainPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * aMap is built only once, and later onResume calls reuse it; onResume must call this before
	 * touching aMap.
	 */
	private void initMapIfNeeded() {
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			setupMap();
		}
	}

	/**
	 * One-time map setup: hides zoom controls, adds the animated location marker, styles the
	 * my-location dot, makes this activity the location source, and registers load, camera and
	 * geocode callbacks.
	 */
	private void setupMap() {
		uiSettings.setZoomControlsEnabled(false);//去掉缩放控件
		markerIcons = new ArrayList<BitmapDescriptor>();
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_marker1));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_marker2));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_marker3));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_marker4));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_marker5));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_marker6));

		// Centre-anchored, cycling the six frames every 50 ms.
		locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(markerIcons).period(50));
		// 自定义系统定位小蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.glow_red));// 设置小蓝点的图标
		myLocationStyle.strokeColor(locationStrokeColor);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(20, 0, 70, 255));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(0.1f);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
		aMap.setInfoWindowAdapter(new MarkerInfoAdapter(this));
		currentTrack = TrackRecorder.getInstance().getTrack();
		// Plain locate by default, switched to type 2 below while a run is unfinished, as in
		// showRecordingState.
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		if (currentTrack != null) {
			if (currentTrack.getRecordStatus() == RecordStatus.finished.getValue()) {
			} else {
				aMap.setMyLocationType(2);
			}
		}
		aMap.setOnMapLoadedListener(this);//地图加载完回调方法
		// Camera moves lead to nearby-user loading through NearbyCameraListener.
		aMap.setOnCameraChangeListener(new NearbyCameraListener(this));
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		// Stored map type 1 means satellite; anything else gives the normal map.
		if (userStore.getMapType() == 1) {
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		} else {
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		}
	}

	/**
	 * 显示GPS弱信号对话框
	 */
	private void showWeakGpsDialog() {
		// Warns that the GPS signal is weak; the "continue" button starts the run anyway through
		// StartRunListener. Any failure building the dialog is printed and ignored.
		try {
			final Dialog dialog = new Dialog(this, R.style.MyDialog);
			View cview;
			cview = View.inflate(this, R.layout.custom_dialog_two_btn, null);
			dialog.setContentView(cview);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			TextView titleView = (TextView) cview.findViewById(R.id.customTitle);
			TextView messageView = (TextView) cview.findViewById(R.id.messageTextView);
			Button confirmButton = (Button) cview.findViewById(R.id.customLeftButton);
			confirmButton.setText("继续");
			titleView.setText("GPS信号弱");
			confirmButton.setOnClickListener(new StartRunListener(this, dialog));
			messageView.setText("您目前的GPS信号较差，继续无法保证运动数据的准确性\n提示：\n请确保在室外开阔地带尝试。");
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Adds a fresh animated marker, places it at the last fix if there is one, and turns the
	 * location dot to the camera bearing.
	 */
	final void refreshLocationMarker() {
		locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(markerIcons).period(50));
		if (lastLocation != null) {
			locationMarker.setPosition(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
		}
		float cameraDegree = aMap.getCameraPosition().bearing;
		aMap.setMyLocationRotateAngle(cameraDegree);
	}

	/**
	 * Asks the camera app to write a full-size photo to a new file; the result comes back in
	 * onActivityResult under requestCamera.
	 */
	private void takePhoto() {
		String actSDPath = Environment.getExternalStorageState();
		if (actSDPath.equals(Environment.MEDIA_MOUNTED)) {
			// Named by the current time in ms, so each photo gets a new file.
			photoFile = new File(StoragePaths.getHeadPicDir(), System.currentTimeMillis() + ".jpg");
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)), requestCamera);
		} else {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Confirms ending the run; the confirm button is handled by StopRunListener.
	 */
	private void showExitDialog() {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		View view = View.inflate(context, R.layout.dialog_exit, null);
		dialog.setContentView(view);
		Button cancelButton = (Button) view.findViewById(R.id.dialogSureCancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button confirmButton = (Button) view.findViewById(R.id.dialogSureButton);
		confirmButton.setOnClickListener(new StopRunListener(
				this, dialog));
		dialog.show();
	}

	/**
	 * Opens the map-type popup below and to the right of the map panel; the check image marks the
	 * stored map type, and the two buttons switch it.
	 */
	final void showPopupMenu() {
		final LinearLayout mapPopupLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_gdmap_popup_menu, null, true);
		final LinearLayout mapPopupMarginLayout = (LinearLayout) mapPopupLayout.findViewById(R.id.popupMarginLayout);
		final RelativeLayout normalButton = (RelativeLayout) mapPopupLayout.findViewById(R.id.normalButton);
		final RelativeLayout satelliteButton = (RelativeLayout) mapPopupLayout.findViewById(R.id.satelliteButton);
		mapTypeIcon1 = (ImageView) mapPopupLayout.findViewById(R.id.normalMapImg);
		mapTypeIcon2 = (ImageView) mapPopupLayout.findViewById(R.id.satelliteMapImg);
		// 1 means satellite, as in setupMap.
		if (userStore.getMapType() == 1) {
			mapTypeIcon1.setVisibility(View.GONE);
			mapTypeIcon2.setVisibility(View.VISIBLE);
		} else {
			mapTypeIcon1.setVisibility(View.VISIBLE);
			mapTypeIcon2.setVisibility(View.GONE);
		}
		normalButton.setOnClickListener(new NormalMapClickListener(this));
		satelliteButton.setOnClickListener(new SatelliteMapClickListener(this));
		// Focusable so a touch outside or the back key closes it.
		popupWindow = new PopupWindow(mapPopupMarginLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		ColorDrawable cd = new ColorDrawable(-1);
		popupWindow.setBackgroundDrawable(cd);
		int[] location = new int[2];
		mainPanel.getLocationOnScreen(location);
		// x and y are the panel's right and bottom edges on screen, so the popup opens at its
		// lower right corner.
		popupWindow.showAtLocation(mainPanel, Gravity.NO_GRAVITY, location[0] + mainPanel.getWidth(), location[1] + mainPanel.getHeight());
	}

	/**
	 * Shows the five marker categories in a three-column popup under the map panel; a tap goes to
	 * MenuItemClickListener.
	 */
	final void showFilterPopup() {
		popupRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pop_marker_selector, null, true);
		popupGridLayout = (RelativeLayout) popupRoot.findViewById(R.id.filterLayout);
		popupGridView = (GridView) popupRoot.findViewById(R.id.gridView);
		popupGridView.setNumColumns(3);
		markerAdapter = new MarkerIconAdapter(this, markerResIds, markerResNameIds);
		popupGridView.setAdapter(markerAdapter);
		popupGridView.setOnItemClickListener(new MenuItemClickListener(this));
		popupWindow = new PopupWindow(popupGridLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		ColorDrawable cd = new ColorDrawable(-1);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.showAsDropDown(mainPanel, 0, 0);
	}

	/**
	 * Draws a new geodesic line and adds it to the pool; the TrackPath's startIndex field gives
	 * the width and endIndex the color, as in updatePolylines.
	 */
	public Polyline addTrackLine(TrackPath trackPath) {
		Polyline polyline = aMap.addPolyline(new PolylineOptions().width(trackPath.startIndex).color(trackPath.endIndex).visible(true).geodesic(true).addAll(trackPath.points));
		trackPolylines.add(polyline);
		return polyline;
	}

	/**
	 * 加载地图可见区域内的附近的人（跑步中不加载）
	 */
	final void loadNearbyMarkers() {
		// Asks for users in the visible map area, but only while no run is active and the area has
		// changed.
		Track track = TrackRecorder.getInstance().getTrack();
		// An unfinished track (recording or paused) suppresses loading.
		if (track != null && track.getRecordStatus() != RecordStatus.finished.getValue()) {
			return;
		}
		LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;
		String leftBottom = bounds.southwest.latitude + "," + bounds.southwest.longitude;
		String rightTop = bounds.northeast.latitude + "," + bounds.northeast.longitude;
		// Key example: southwest "30.1,120.2" and northeast "30.3,120.4" give
		// "30.1,120.230.3,120.4"; the key is updated before the request, so a failed request is
		// not retried for the same view.
		if (!nearbyBounds.equals(leftBottom + rightTop) && ServerApi.isNetworkAvailable(context)) {
			nearbyBounds = leftBottom + rightTop;
			new NearbyMarkerTask(this).execute(ServerApi.buildNearbyUserForMapUrl(userId, leftBottom, rightTop));
		}
	}

	/**
	 * 处理附近的人请求结果：每人一个地图标记
	 */
	void handleNearbyResult(String status, String result) {
		// On success, turns each user into a clustered marker on a new overlay that replaces the
		// previous one.
		if (requestStatus == statusSuccess) {
			try {
				JSONArray array = new JSONArray(result);
				// Both lists are cleared together so their indexes stay paired.
				markerItems.clear();
				trackPoints.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					UserLevel user = new UserLevel();
					user.setExp(obj.optString("uid"));
					user.setNextExp(obj.optString("nickname"));
					user.setRank(obj.optString("mileage"));
					user.setTitle(obj.optString("gender"));
					user.setMonthRuns(obj.optString("userNumber"));
					user.setTotalRuns(obj.optString("headPicAddr"));
					markerItems.add(user);
					trackPoints.add(new LatLng(obj.optDouble("latitude"), obj.optDouble("longitude")));
				}
				// The last load's markers go before this load's are added.
				if (nearbyOverlay != null) {
					nearbyOverlay.clear();
				}
				// The 80 dp threshold becomes pixels for this screen, so clustering uses the same
				// physical distance on any density.
				nearbyOverlay = new MarkerOverlay(aMap, StringUtils.dipToPx(getApplicationContext(), threshold), getApplicationContext());
				nearbyOverlay.setOverlayListener(this);
				nearbyOverlay.setMarkerClickListener(this);
				for (int i = 0; i < trackPoints.size(); i++) {
					nearbyOverlay.addItem(new LocationItem(trackPoints.get(i), markerItems.get(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empties and hides the line; it stays in trackPolylines so updatePolylines can reuse it.
	 */
	public void removePolyline(Polyline polyline) {
		polyline.getPoints().clear();
		polyline.setVisible(false);
	}

	/**
	 * Starts an async address lookup within 200 m of the point; the result goes to
	 * onRegeocodeSearched, which then uploads the track.
	 */
	public void reverseGeocode(LatLonPoint latiLongPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latiLongPoint, 200, GeocodeSearch.AMAP);// 范围200米
		geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * Draws a stored track through a TrackRecordTask thread; a null track is ignored.
	 */
	public void loadTrackOnMap(Track track) {
		if (track != null) {
			TrackRecordTask loadTrackTask = new TrackRecordTask(MainActivityNew.this, MainActivityNew.this, track);
			loadTrackTask.start();
		}
	}

	protected void setUserSortKey(String username, EMUser user) {
		// 获取首字母用于排序
		String s = "";
		// Sets the contact's index letter from the nickname, or the account when there is no
		// nickname; that text must not be empty.
		if (!StringUtils.isEmpty(user.getNick())) {
			s = user.getNick();
		} else {
			s = user.getAccount();
		}

		// The pseudo "new friends" entry gets no letter.
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(s.charAt(0))) {
			user.setHeader("#");
		} else {
			// The first character is turned to pinyin and its first letter upper-cased; e.g.
			// "anna" gives "A", and "9lives" took the digit branch above as "#".
			ArrayList<Token> tokens = HanziToPinyin.getInstance().get(s.substring(0, 1));
			user.setHeader(tokens.get(0).target.substring(0, 1).toUpperCase());
			char l = user.getHeader().toLowerCase().charAt(0);
			if (l < 'a' || l > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * Redraws from polylineDataList once loading is done, when that list is set.
	 */
	public void onPolylinesLoaded(Void result) {
		if (polylineDataList != null) {
			updatePolylines(polylineDataList);
		}
	}

	/**
	 * Syncs the pool with the new list by index, updating shared positions in place. Example: 3
	 * drawn and 5 new updates 0–2 and adds 3–4; 5 drawn and 2 new updates 0–1 and hides 2–4.
	 */
	public void updatePolylines(List<TrackPath> tPlines) {
		int newCount = tPlines.size();
		int oldCount = trackPolylines.size();
		int maxCount = Math.max(newCount, oldCount);
		// Hidden lines stay in the pool and count in oldCount, so a later longer list reuses and
		// shows them again.
		for (int i = 0; i < maxCount; i++) {
			if (i < oldCount && i < newCount) {
				TrackPath trackPath = tPlines.get(i);
				Polyline tPLine = trackPolylines.get(i);
				tPLine.setPoints(trackPath.points);
				tPLine.setColor(trackPath.endIndex);
				tPLine.setWidth(trackPath.startIndex);
				tPLine.setVisible(true);
			} else if (newCount > oldCount) {
				addTrackLine(tPlines.get(i));
			} else if (newCount < oldCount) {
				removePolyline(trackPolylines.get(i));
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		this.listener = listener;
		// The client is created only when none exists; deactivate nulls it so the next activate
		// builds a fresh one.
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			//设置定位监听
			locationClient.setLocationListener(this);
			//设置为高精度定位模式
			locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
			//设置定位参数
			locationOption.setInterval(DialogUtils.delayMillis);
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		}
	}

	/**
	 * Logs into the chat server. The username is derived from the stored user number; the password
	 * is that same username for auto login, or the stored password encrypted the same way.
	 */
	public void loginEasemob(boolean autoLogin) {
		// The stored user info must hold "pwd" and "usernumber", or the lookups fail.
		password = userStore.getUserInfo().get("pwd").toString();
		RunApplication.sessionKey = "我的昵称";
		String usernName = EncryptUtils.encrypt(userStore.getUserInfo().get("usernumber").toString(), "running", "md5");
		if (autoLogin) {
			password = usernName;
		} else {
			password = EncryptUtils.encrypt(password, "running", "md5");
		}
		// An empty name or password returns before the wait dialog is shown.
		if (StringUtils.isEmpty(usernName)) {
			return;
		}
		if (StringUtils.isEmpty(password)) {
			return;
		}
		// LoginCallback gets the username so it can use it once the login result arrives.
		DialogUtils.showWaitDialog(loadingDialog);

		final long start = System.currentTimeMillis();
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(usernName, password, new LoginCallback(this, usernName));
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Stops and destroys the location client and drops the map listener; onLocationChanged
		// then treats fixes as having no listener.
		listener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	/**
	 * Listens for the app's message broadcast at system-high priority; onDestroy unregisters it.
	 */
	public void registerMessageReceiver() {
		messageReceiver = new MainActivityNew.MessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.draberex.runninghome.MESSAGE_RECEIVED_ACTION");
		registerReceiver(messageReceiver, filter);
	}

	/**
	 * Sets the end time before finishing so the saved track carries it.
	 */
	public void stopTrackRecording() {
		Track track = TrackRecorder.getInstance().getTrack();
		if (track != null) {
			track.setEndTime(System.currentTimeMillis());
			TrackRecorder.getInstance().finishTrack();
		}
	}

	/**
	 * Requests the friend list through a task that shows a dialog; the stored user info must hold
	 * "id".
	 */
	protected void loadFriendList() {
		ServerRequestWithDialogTask loadFriendListTask = new ServerRequestWithDialogTask(MainActivityNew.this);
		String url = ServerApi.buildAllFriendsUrl(userStore.getUserInfo().get("id").toString());
		loadFriendListTask.execute(url);
		System.out.println(url);
	}

	/**
	 * A camera result is decoded at quarter size, oriented and sent to the clipping screen. A
	 * result code equal to requestClip for the water or clip request then opens the watermark
	 * screen with the clipped path, distance and last fix.
	 */
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only acts when the photo file was actually written.
		if (requestCode == requestCamera) {
			if (photoFile != null && photoFile.exists()) {
				String picturePath = photoFile.getAbsolutePath();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode reads only the size and returns no pixels.
				options.inJustDecodeBounds = true;
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
				// A sample size of 4 decodes a quarter of each side, e.g. 4000x3000 becomes
				// 1000x750, keeping memory low.
				options.inSampleSize = 4;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(picturePath, options);
				// Only the path goes on to ClipPictureActivity, not newBitmap.
				Bitmap newBitmap = correctImageOrientation(picturePath, bitmap);
				Intent intentnew = new Intent();
				intentnew.setClass(this, ClipPictureActivity.class);
				intentnew.putExtra("picturePath", picturePath);
				startActivityForResult(intentnew, requestPhotoClip);
			}
		}
		// The switch is on resultCode, so requestClip is used here as the result code the clipping
		// flow returns.
		switch (resultCode) {
		case requestClip:
			// data must be non-null with a "clippath" extra.
			if (requestCode == requestWater || requestCode == requestPhotoClip) {
				Bundle bundle = data.getExtras();
				String photoPath = bundle.getString("clippath");
				Intent evalIntent = new Intent(this, WaterPhotoActivity.class);
				evalIntent.putExtra("distance", getTrackSummary());
				evalIntent.putExtra("lat", latitude);
				evalIntent.putExtra("lng", longitude);
				evalIntent.putExtra("path", photoPath);
				startActivity(evalIntent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Ignores the back key while a run is recording or paused so the screen cannot be left
	 * mid-run; otherwise normal back handling applies.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	@Override
	public void onBackPressed() {
		currentTrack = TrackRecorder.getInstance().getTrack();
		if (currentTrack != null) {
			// 记录中或暂停时不响应返回键
			if (currentTrack.getRecordStatus() == RecordStatus.recording
					.getValue()
					|| currentTrack.getRecordStatus() == RecordStatus.paused
							.getValue()) {
				return;
			}
		}
		super.onBackPressed();
	}

	/**
	 * Handles the screen's own buttons: the photo panel, the three stat slots, the two tabs,
	 * starting, pausing or resuming a run, and finishing it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pauseMap:
			takePhoto();
			break;
		case R.id.item_text1:
			showItemChooser(v);
			break;
		case R.id.item_text2:
			showItemChooser(v);
			break;
		case R.id.item_text3:
			showItemChooser(v);
			break;
		case R.id.tabOnePanel:
			tabOnePanel.setBackgroundResource(R.drawable.tab_one);
			tabOneIcon.setBackgroundResource(R.drawable.tab_one_sel);
			tabTwoPanel.setBackgroundResource(R.drawable.tab_item_bg_disabled);
			tabTwoIcon.setBackgroundResource(2130837908);
			break;
		// A run may start only with GPS on and more than 5 satellites; otherwise the settings
		// dialog or the weak-signal dialog shows.
		case R.id.startPanel:
			if (!GpsUtils.isGpsEnabled()) {
				showConfirmDialog();
			} else if (gpsSatellites > 5) {
				EventBus.getDefault().post(new StringHolder("开始跑步"));
				Intent intent = new Intent();
				intent.setClass(this, DjsActivity.class);
				intent.putExtra("isbegin", true);
				startActivity(intent);
			} else {
				showWeakGpsDialog();
			}
			break;
		case R.id.tabTwoPanel:
			tabOnePanel.setBackgroundResource(R.drawable.tab_item_bg_disabled);
			tabOneIcon.setBackgroundResource(R.drawable.tab_two_sel);
			tabTwoPanel.setBackgroundResource(R.drawable.tab_one);
			tabTwoIcon.setBackgroundResource(R.drawable.tab_two);
			break;
		// Acts as a toggle: recording pauses, paused resumes, and a finished or missing track
		// starts a new one and resumes it; each case relabels the button and posts a spoken
		// prompt.
		case R.id.startButton:
			Track track = TrackRecorder.getInstance().getTrack();
			if (track != null) {
				if (track.getRecordStatus() == RecordStatus.recording
						.getValue()) {
					TrackRecorder.getInstance().pauseTrack(this);
					startButton.setText(getResources().getString(
							R.string.continue_run));
					EventBus.getDefault().post(new StringHolder("跑步暂停"));
				} else if (track.getRecordStatus() == RecordStatus.paused
						.getValue()) {
					TrackRecorder.getInstance().resumeTrack(this);
					startButton.setText(getResources().getString(
							R.string.pause_run));
					EventBus.getDefault().post(new StringHolder("继续跑步"));
				} else {
					// A finished track starts a new recording the same way as no track.
					TrackRecorder.getInstance().startTrackAsync(
							userId, activityId, this);
					TrackRecorder.getInstance().resumeTrack(this);
					startButton.setText(getResources().getString(
							R.string.pause_run));
					EventBus.getDefault().post(new StringHolder("继续跑步"));
				}
			} else {
				TrackRecorder.getInstance().startTrackAsync(
						userId, activityId, this);
				TrackRecorder.getInstance().resumeTrack(this);
				startButton.setText(getResources().getString(
						R.string.pause_run));
				EventBus.getDefault().post(new StringHolder("继续跑步"));
			}
			break;
		case R.id.finishButton:
			showExitDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles a tap on a marker cluster: gathers each item's user and shows a card for one user or
	 * a grid for more.
	 */
	@Override
	public void onClick(Marker marker, List<MarkerItem> markerList) {
		ArrayList<UserLevel> items = new ArrayList<UserLevel>();
		// An item that is not a LocationItem throws and is printed, keeping the users gathered so
		// far.
		try {
			UserLevel item = new UserLevel();
			for (MarkerItem markerItem : markerList) {
				item = ((LocationItem) markerItem).getEntity();
				items.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Zero users also go to the grid, which then shows empty.
		if (items.size() == 1) {
			showMarkerInfoDialog(items);
		} else {
			showMultiMarkerDialog(items);
		}
	}

	/**
	 * Sets up the screen in order: static instance, user store, user id and context first, then
	 * chat listeners; a restored state from a removal or conflict goes to login, otherwise push,
	 * views and the groups request follow.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_activity_post);
		mapView = (MapView) findViewById(R.id.map);
		// MapView needs its lifecycle calls forwarded, starting here.
		mapView.onCreate(savedInstanceState);
		// The static instance must be set before helpers that use it, such as forceLogoutConflict.
		instance = this;
		userStore = new UserSession(instance);
		userId = userStore.getUserInfo().get("id").toString();
		context = this;
		// A 5 s countdown with 1 s ticks, started right away.
		countDownTimer = new JPushAliasTimer(this, 5000L, 1000L);
		countDownTimer.start();
		// Runs before the restore check, so a conflict flag in the intent is handled even on a
		// restored start.
		initChatListeners();

		// 处理被踢下线或者被移除的情况
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("account_removed", false)) {
			// A removed account is logged out again before login opens, because the session may
			// still exist after a restore.
			RunApplication.getInstance().logout(null);
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		} else if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}

		// initPush computes textSize and the image loader, which initViews and the marker dialogs
		// use, so it must run first.
		initPush();
		initViews();
		loadUserProfile();
	}

	/**
	 * Forwards destroy to the map and removes the receiver, chat listeners and EventBus
	 * registration tied to this instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the MapView lifecycle forwarded since onCreate.
		mapView.onDestroy();
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
		// A screen opened again (after a logout) registers its own; this one would repeat each group
		// event and each connection error.
		EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
		EMChatManager.getInstance().removeConnectionListener(connectionStateListener);
		// Unregisters only if registered, since a restored start that went to login never
		// registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (conflictDialogBuilder != null) {
			conflictDialogBuilder.create().dismiss();
			conflictDialogBuilder = null;
		}
	}

	/**
	 * A track event makes that track current, takes its id and activity id, and applies its
	 * status; the event's track must be non-null.
	 */
	public void onEventMainThread(TrackHolder holder) {
		currentTrack = holder.track;
		trackId = holder.track.getId();
		activityId = currentTrack.getAid();
		updateRecordStatus(holder.track.getRecordStatus());
	}

	/**
	 * Counts unread messages and notices and updates the badge; on the main thread runOnUiThread
	 * runs the updater at once.
	 */
	public void onEventMainThread(MessageHolder holder) {
		int countE = getUnreadMessageCount();
		int countA = getNewFriendCount();
		runOnUiThread(new UnreadBadgeUpdater(countE, countA));
	}

	/**
	 * A new point while recording redraws the track lines from the point range and refreshes the
	 * three stats.
	 */
	public void onEventMainThread(TrackPointHolder holder) {
		currentTrack = TrackRecorder.getInstance().getTrack();
		// Paused or finished tracks do not redraw here.
		if (currentTrack != null && currentTrack.getRecordStatus() == RecordStatus.recording.getValue()) {
			updatePolylines(TrackPointManager.getInstance().getTrackPointRange(strokeColor, strokeWidth));
			dispatchTrackItems(TrackStatsText.getAltitudeText(),
					getTrackSummary(),
					TrackStatsText.getCalorieText(),
					TrackStatsText.getSpeedText(),
					TrackStatsText.getAverageSpeedText(),
					TrackStatsText.getAveragePaceText());
		}
	}

	/**
	 * Timer tick: shows the time and stores it for announcements; while recording, the stats
	 * refresh, and any other status, paused included, switches to the stopped layout.
	 */
	public void onEventMainThread(LongHolder time) {
		setDurationText(time.value);
		// Stored before getTrackSummary runs below, so an announcement uses this tick's time.
		elapsedTime = time.value;
		currentTrack = TrackRecorder.getInstance().getTrack();
		if (currentTrack != null) {
			if (currentTrack.getRecordStatus() == RecordStatus.recording.getValue()) {
				dispatchTrackItems(TrackStatsText.getAltitudeText(),
						getTrackSummary(),
						TrackStatsText.getCalorieText(),
						TrackStatsText.getSpeedText(),
						TrackStatsText.getAverageSpeedText(),
						TrackStatsText.getAveragePaceText());
			} else {
				showStoppedState();
			}
		}
	}

	/**
	 * Posted when a run ends under the 5 m minimum that shareFinishedTrack also requires.
	 */
	public void onEventMainThread(EmptyTrackHolder empty) {
		Toast.makeText(this, "未记录到有效运动(运动总里程小于5米)", Toast.LENGTH_LONG).show();
	}

	/**
	 * Draws the final track on the map when recording ends.
	 */
	public void onEventMainThread(FinalTrackHolder ft) {
		loadTrackOnMap(ft.track);
	}

	/**
	 * Address-to-coordinate results are not used; only reverse lookups are requested.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	/**
	 * Takes each fix: a good one is forwarded to the map dot, moves the marker, aligns rotation
	 * and stores the coordinates; then the signal label is set from the satellite count.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Stored even for null or failed fixes.
		lastLocation = amapLocation;
		// Without a map listener (after deactivate) or a fix, the count drops to 0 and the label
		// shows no signal.
		if (listener != null && amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				listener.onLocationChanged(amapLocation);// 显示系统定位小蓝点
				locationMarker.setPosition(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
				float cameraDegree = aMap.getCameraPosition().bearing;
				aMap.setMyLocationRotateAngle(cameraDegree);
				latitude = amapLocation.getLatitude();
				longitude = amapLocation.getLongitude();
				// Only GPS fixes carry a satellite count; network fixes keep the previous count.
				if (amapLocation.getProvider().equalsIgnoreCase("gps")) {
					// 由gps定位获得的星数
					gpsSatellites = amapLocation.getSatellites();
				}
			} else {
				String errText = "定位失败:" + amapLocation.getErrorInfo();
				gpsSatellites = 0;
			}
		} else {
			// No listener or no fix counts as no satellites.
			gpsSatellites = 0;
		}
		// Example: 3 satellites shows the stop label, 5 the ok label, 6 the good label.
		if (gpsSatellites <= 3) {
			gpsSignalText.setText(getString(R.string.us_stop));
		} else if (gpsSatellites <= 5) {
			gpsSignalText.setText(getString(R.string.us_ok));
		} else {
			gpsSignalText.setText(getString(R.string.use_good));
		}
	}

	/**
	 * Once the map is ready, the current track is drawn and the view zooms to level 16.
	 */
	@Override
	public void onMapLoaded() {
		currentTrack = TrackRecorder.getInstance().getTrack();
		loadTrackOnMap(currentTrack);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
	}

	/**
	 * A conflict signal can arrive while this screen is reused, so it is checked here too.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("conflict", false) && !conflictHandled)
			forceLogoutConflict();
	}

	/**
	 * Forwards pause to the MapView.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		isFinishing();
	}

	/**
	 * Sets the start address from the lookup, adding the "nearby" suffix, or an empty string on
	 * any non-zero code, then always uploads the track.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// 0 is the success code; an empty address result still counts as no address.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				currentAddress = result.getRegeocodeAddress().getFormatAddress() + "附近";
			} else {
				currentAddress = "";
			}
		} else if (rCode == 27) {
			// Each failure code leaves the address empty so the upload goes ahead without it.
			currentAddress = "";
		} else if (rCode == 32) {
			currentAddress = "";
		} else {
			currentAddress = "";
		}
		// The upload needs currentAddress, so it runs only after this callback sets it.
		uploadTrack(TrackManager.getInstance().getTrackById(trackId),
				TrackPointManager.getInstance().getPointsOfTrack(trackId));
	}

	/**
	 * Re-checks login and GPS, builds the map if needed, shows the panel for the run state,
	 * refreshes the badge and, when online with a known location, sends the position to the
	 * server.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		EMChat.getInstance().setAppInited();
		mapView.onResume();
		// Finishes when logged out, unless the conflict notice is up; the rest of this method
		// still runs this time.
		if (!userStore.getUserInfo().get("isLogin").toString().equals("success") && !conflictHandled) {
			finish();
		}
		slideView.reset();
		if (!GpsUtils.isGpsEnabled()) {
			showConfirmDialog();
		}
		// Must run before aMap is used below.
		initMapIfNeeded();
		Track track = TrackRecorder.getInstance().getTrack();
		if (track != null) {
			if (track.getRecordStatus() == RecordStatus.finished.getValue()) {
				resumeFlag = false;
				showStoppedState();
			} else {
				resumeFlag = true;
				showRecordingState();
			}
		} else {
			showStoppedState();
		}
		// Zooms to level 16 on every resume.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		if (getUnreadMessageCount() + getNewFriendCount() > 0) {
			unreadBadge.setVisibility(View.VISIBLE);
		} else {
			unreadBadge.setVisibility(View.INVISIBLE);
		}
		// Offline, the position update is skipped.
		if (!ServerApi.isNetworkAvailable(context)) {
			return;
		} else {
			LocationUpdateTask updateLocTask = new LocationUpdateTask(this);
			// Sent only when the tracker already has a location.
			if (LocationTracker.getInstance().getLastLocation() != null) {
				String url = ServerApi.buildUpdatePositionUrl(userStore.getUserInfo().get("id").toString(), String.valueOf(LocationTracker.getInstance().getLastLocation().getLatitude()) + "," + String.valueOf(LocationTracker.getInstance().getLastLocation().getLongitude()));
				System.out.println(url);
				updateLocTask.execute(url);
			}
		}
	}

	/**
	 * Saves the two flags that onCreate reads back to decide whether to go straight to login.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under "isConflict", the key onCreate checks.
		outState.putBoolean("isConflict", conflictShown);
		outState.putBoolean("account_removed", removedFlag);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Holds counts taken at event time and applies them to the badge later on the UI thread.
	 */
	class UnreadBadgeUpdater implements Runnable {
		private int countE;
		private int countA;

		public UnreadBadgeUpdater(int countE, int countA) {
			this.countE = countE;
			this.countA = countA;
		}

		@Override
		public void run() {
			if (countE + countA > 0) {
				unreadBadge.setVisibility(View.VISIBLE);
			} else {
				unreadBadge.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Broadcast receiver for the app's message action, holding the activity that created it;
	 * registerMessageReceiver registers it and onDestroy removes it.
	 */
	public static class MessageReceiver extends BroadcastReceiver {
		final MainActivityNew activity;

		public MessageReceiver(MainActivityNew activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.draberex.runninghome.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
				String messge = intent.getStringExtra("message");
				String extras = intent.getStringExtra("extras");
				StringBuilder showMsg = new StringBuilder();
			}
		}
	}
}
