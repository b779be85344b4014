/*
 * Shows users near the visible map area on an AMap map and lets the user open their details, chat
 * with them or add them as a friend. The activity acts as the map's location source, passing AMap
 * location fixes to the map and to an animated marker. Whenever the camera stops on a new region,
 * requestNearby sends the corner coordinates to a load task. The task's result reaches
 * onNearbyResponse via the statusCode field, is parsed into parallel users and positions lists,
 * and becomes markers. Tapping a marker opens a single-user dialog or a grid of users.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draberex.map.marker.cluster.MarkerClickListener;
import com.draberex.map.marker.cluster.MarkerItem;
import com.draberex.map.marker.cluster.MarkerOverlay;
import com.draberex.map.marker.cluster.MarkerOverlayListener;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.emactivity.AlertDialog;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.entity.UserLevel;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.LocationItem;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.CircularImage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearByMap extends BaseActivity implements OnClickListener,
		AMapLocationListener, OnCameraChangeListener, LocationSource,
		MarkerClickListener, MarkerOverlayListener {
	/**
	 * Points at the most recently created instance; onCreate sets it.
	 */
	public static NearByMap instance = null;
	Dialog progressDialog;
	private TextView titleText;
	private MapView mapView;
	AMap aMap;
	private UiSettings uiSettings;
	private OnLocationChangedListener listener;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	List<Bitmap> avatarBitmaps = new ArrayList<Bitmap>();
	BitmapUtils bitmapUtils;
	/**
	 * Six animation frames for userMarker, filled in setupMap.
	 */
	ArrayList<BitmapDescriptor> markerIcons = new ArrayList<BitmapDescriptor>();

	private Marker userMarker;
	private int strokeColor = 9617403;
	int lastResultCount;
	int lastPageIndex;
	int statusCode = 1000;
	String userId = "";
	Context context = this;
	/**
	 * users and positions are parallel: entry i of positions is the location of entry i of users,
	 * and addMarkers pairs them by index.
	 */
	private LinkedList<UserLevel> users = new LinkedList<UserLevel>();
	private ArrayList<LatLng> positions = new ArrayList<LatLng>();
	private String requestUrl;
	UserSession sessionManager;
	/**
	 * Marker size in dip, converted to pixels in addMarkers.
	 */
	private int iconSize = 80;
	private boolean isFriend = false;
	/**
	 * Set by showSingleUserDialog from the shown user's number and read by addFriend.
	 */
	String targetUserId = "";
	boolean isRequesting = false;
	/**
	 * Key of the last requested region: the southwest coordinates followed by the northeast ones.
	 * It starts empty, so the first camera stop always requests.
	 */
	private String lastBounds = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, which is why this comes
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_map);
		instance = this;
		sessionManager = new UserSession(NearByMap.this);
		userId = sessionManager.getUserInfo().get("id").toString();
		mapView = (MapView) findViewById(R.id.map);
		// MapView needs the activity's lifecycle calls forwarded to it, starting with onCreate
		// here. The onResume, onPause, onSaveInstanceState and onDestroy overrides below forward
		// the rest.
		mapView.onCreate(savedInstanceState);
		titleText = (TextView) findViewById(R.id.tv_title_center);
		titleText.setText("附近的人");
		progressDialog = new Dialog(context, R.style.dialog);
		initMapIfNeeded();
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	/**
	 * Starts NearByMapLoadTask for the rectangle given as "lat,lng" strings for the southwest and
	 * northeast corners.
	 */
	private void requestNearby(String leftBot, String rightTop) {

		if (ServerApi.isNetworkAvailable(context)) {
			NearByMapLoadTask nearMapTask = new NearByMapLoadTask(this);
			if (StringUtils.isEmpty(userId)) {
				DialogUtils.showMessageDialog(context, "请先登录！");
			} else {
				requestUrl = ServerApi.buildNearbyUserForMapUrl(userId, leftBot,
						rightTop);
			}
			System.out.println(requestUrl);
			nearMapTask.execute(requestUrl);
		} else {
			DialogUtils.showMessageDialog(context, "您的网络没连接好，请检查后重试！");
		}
	}

	/**
	 * Builds a new MarkerOverlay with this activity as both overlay and click listener. It then
	 * adds one LocationItem per position, paired with the user at the same index, so users must
	 * hold at least as many entries as latlngs.
	 */
	private void addMarkers(ArrayList<LatLng> latlngs) {
		MarkerOverlay showLocationOverlay = new MarkerOverlay(
				this.aMap,
				StringUtils.dipToPx(this.getApplicationContext(), iconSize),
				this.getApplicationContext());

		showLocationOverlay.setOverlayListener(this);

		showLocationOverlay.setMarkerClickListener(this);

		for (int i = 0; i < latlngs.size(); i++) {
			showLocationOverlay.addItem(new LocationItem(latlngs.get(i), users
					.get(i) ));
		}
	}

	// status 1001: success, 1002: timeout, 1003: failure with an optional server message
	final void onNearbyResponse(String message, String response) {

		// Cleared before any branch runs, whatever the outcome.
		isRequesting = false;
		if (statusCode == 1002) {
			DialogUtils.showMessageDialog(context, "服务器响应超时");
		} else if (statusCode == 1003) {
			if (StringUtils.isEmpty(message))
				DialogUtils.showMessageDialog(context, "服务器响应超时");
			else
				DialogUtils.showMessageDialog(context, message);
		} else if (statusCode == 1001) {

			try {
				// Each successful response replaces the previous users and positions.
				users.clear();
				positions.clear();
				JSONArray array = new JSONArray(response);

				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj = array.getJSONObject(i);
					// Each JSON field goes into the setter shown and is read back through the
					// paired getter. showSingleUserDialog reads the nickname with getNextExp, the
					// mileage with getRank, userNumber with getMonthRuns, gender with getTitle and
					// headPicAddr with getTotalRuns.
					UserLevel user = new UserLevel();
					user.setExp(obj.optString("uid"));

					user.setNextExp(obj.optString("nickname"));
					user.setRank(obj.optString("mileage"));
					user.setScore(obj.optString("time"));
					user.setIconUrl(obj.optString("age"));
					user.setTitle(obj.optString("gender"));
					user.setMonthRuns(obj.optString("userNumber"));
					user.setTel(obj.optString("tel"));
					user.setTotalRuns(obj.optString("headPicAddr"));
					System.out.println(obj.optString("userNumber") + "number");
					users.add(user);
					// Double.valueOf throws NumberFormatException for an empty or non-numeric
					// coordinate, so such a user is removed again and skipped.
					LatLng location;
					try {
						location = new LatLng(Double.valueOf(obj
								.optString("latitude")),
								Double.valueOf(obj.optString("longitude")));
					} catch (NumberFormatException ex) {
						users.removeLast();
						continue;
					}
					positions.add(location);
					// A path that contains ServerApi.httpScheme is used as it is; any other value
					// is prefixed with ServerApi.uploadBaseUrl. For example, "/a.jpg" becomes
					// uploadBaseUrl + "/a.jpg".
					if (!StringUtils.isEmpty(obj.optString("headPicAddr"))) {
						String url;
						if (obj.optString("headPicAddr").contains(
								ServerApi.httpScheme)) {
							url = obj.optString("headPicAddr");
						} else {
							url = ServerApi.uploadBaseUrl
									+ obj.optString("headPicAddr");
						}
						ImageLoader.getInstance().loadImage(url,
								new DisplayImageOptions.Builder().showImageOnFail(R.drawable.user_default)
										.cacheInMemory(true).cacheOnDisk(true)
										.bitmapConfig(Bitmap.Config.RGB_565)
										.build(), new NearByMapImageLoadListener(this));
					} else {
						avatarBitmaps.add(null);
					}
				}

				// Any exception from building the markers is dropped, so the progress dialog below
				// is still dismissed.
				try {
					addMarkers(positions);
				} catch (Exception ex) {
				}
			} catch (JSONException e) {
				Toast.makeText(context, "解析错误", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			DialogUtils.dismissDialog(progressDialog);
		}
	}

	/**
	 * Expects a non-empty list and shows only its first user. The name falls back to the user
	 * number when the nickname is empty. The chat button text, the friend panel and targetUserId
	 * are set only when a user number exists, with friendship looked up in RunApplication's user
	 * map under the encrypted number.
	 */
	private void showSingleUserDialog(ArrayList<UserLevel> item) {

		final Dialog dialog;

		dialog = new Dialog(context, R.style.dialog);
		View view = View.inflate(context, R.layout.dialog_single_user, null);
		dialog.setContentView(view);

		CircularImage avatarImage = (CircularImage) view
				.findViewById(R.id.img_user_avatar);
		TextView userNameText = (TextView) view.findViewById(R.id.tv_user_name);
		TextView userMilageText = (TextView) view
				.findViewById(R.id.tv_user_milage);
		LinearLayout addFriendPanel = (LinearLayout) view
				.findViewById(R.id.panel_add_friend);
		Button sendHiButton = (Button) view.findViewById(R.id.btn_send_hello);
		Button cancelButton = (Button) view.findViewById(R.id.btn_close);
		final String headProfileUrlString=item.get(0).getTotalRuns();
		final String userType=item.get(0).getTitle();
		String ownerId = item.get(0).getMonthRuns();
		String userName = item.get(0).getNextExp();
		String milage = item.get(0).getRank();
		if(StringUtils.isEmpty(userName))
		{
			userNameText.setText(ownerId);
		}else
		{
			userNameText.setText(userName);
		}
		userMilageText.setText("总里程:" + milage + "公里");
		if(!StringUtils.isEmpty(item.get(0).getMonthRuns())){
			targetUserId = EncryptUtils.encrypt(item.get(0).getMonthRuns(),
					"running", "md5");
			isFriend = RunApplication.getInstance().getUsers()
			.containsKey(targetUserId);
			if (isFriend) {
				sendHiButton.setText("对话");
				addFriendPanel.setVisibility(View.GONE);
			} else {
				sendHiButton.setText("临时会话");
				addFriendPanel.setVisibility(View.VISIBLE);
			}
		}
		sendHiButton.setOnClickListener(new NearByMapChatClickListener(this, userNameText, ownerId, item, headProfileUrlString, userType));
		cancelButton.setOnClickListener(new NearByMapRefreshListener(this));
		avatarImage.setOnClickListener(new NearByMapProfileClickListener(this,item));

		bitmapUtils = new BitmapUtils(this);
		// Without an avatar URL, the default picture is shown for an empty type or either of the
		// two known user types; any other type leaves the view as inflated.
		if (StringUtils.isEmpty(headProfileUrlString)) {
			if (StringUtils.isEmpty(userType)) {
				avatarImage.setImageResource(R.drawable.user_default);
			}
			else if(userType.equals(getString(R.string.common_user))){
				avatarImage.setImageResource(R.drawable.user_default);
			}else if(userType.equals(getString(R.string.pt_user))){
				avatarImage.setImageResource(R.drawable.user_default);
			}
		} else {
			// Uses the same URL rule as onNearbyResponse: the path is used as it is when it
			// contains httpScheme, and is otherwise prefixed with uploadBaseUrl.
			if (headProfileUrlString.contains(ServerApi.httpScheme)) {
				bitmapUtils.a(R.drawable.picture_default);
				bitmapUtils.b(R.drawable.picture_default);
				bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
				bitmapUtils.display(avatarImage,
						headProfileUrlString);
			} else {
				bitmapUtils.a(R.drawable.picture_default);
				bitmapUtils.b(R.drawable.picture_default);
				bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
				bitmapUtils.display(avatarImage, ServerApi.uploadBaseUrl
						+ headProfileUrlString);
			}
		}
		
		dialog.show();
	}

	private void showUserGridDialog(ArrayList<UserLevel> item) {
		NearbyUserAdapter gridAdapter = new NearbyUserAdapter(this, context,
				R.layout.nearby_user_item, item);
		Dialog dialog = new Dialog(context, R.style.dialog);
		View view = View.inflate(context, R.layout.dialog_user_list, null);
		dialog.setContentView(view);

		GridView userList = (GridView) view.findViewById(R.id.lv_user_list);

		userList.setAdapter(gridAdapter);
		userList.requestFocus();
		// Example: two users give a two-column grid, and any other count gives three columns.
		if (item.size() == 2) {
			userList.setNumColumns(2);
		} else {
			userList.setNumColumns(3);
		}

		userList.setOnItemClickListener(new NearByMapUserItemClickListener(this, item));

		dialog.show();
	}

	/**
	 * Setup runs only while aMap is still null, so repeated calls add no second set of frames or
	 * marker.
	 */
	private void initMapIfNeeded() {
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			setupMap();
		}
	}

	private void setupMap() {

		uiSettings.setZoomControlsEnabled(false);
		markerIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.marker_frame_1));
		markerIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.marker_frame_2));
		markerIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.marker_frame_3));
		markerIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.marker_frame_4));
		markerIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.marker_frame_5));
		markerIcons.add(BitmapDescriptorFactory
				.fromResource(R.drawable.marker_frame_6));

		// The 0.5 anchors centre this animated marker on its position, and it cycles through the
		// six frames. onLocationChanged moves it to each successful fix.
		userMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.icons(markerIcons).period(50));

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.navi_map_gps_locked));
		myLocationStyle.strokeColor(strokeColor);
		myLocationStyle.radiusFillColor(Color.argb(20, 0, 70, 255));
		myLocationStyle.strokeWidth(0.1f);

		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		// As the location source, this activity receives activate and deactivate calls from the
		// map once my-location is enabled below.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapLoadedListener(new NearByMapLoadedListener(this));
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);


	}

	/**
	 * Relies on targetUserId from showSingleUserDialog. If it equals the session key or is already
	 * a friend, a message activity opens instead. Otherwise a wait dialog is shown and
	 * NearByMapAddFriendRunnable runs on a new thread.
	 */
	final void addFriend() {
		String sessionID = RunApplication.getInstance().getSessionKey();
		if (sessionID.equals(targetUserId)) {
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg",
					"不能添加自己"));
		} else if (RunApplication.getInstance().getUsers().containsKey(targetUserId)) {
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg",
					"此用户已是你的好友"));
		} else {
			DialogUtils.showWaitDialog(progressDialog);
			new Thread(new NearByMapAddFriendRunnable(this))

			.start();

		}

	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		this.listener = listener;
		// The client is created and started only while none exists; otherwise only the listener is
		// replaced.
		if (this.locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			locationClient.setLocationListener(this);
			locationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationOption.setInterval(DialogUtils.delayMillis);
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		}

	}

	@Override
	public void deactivate() {
		listener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		// Setting this to null lets the next activate build a fresh client.
		locationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (listener != null && location != null) {
			// Only fixes with error code 0 reach the map's location layer and move userMarker.
			if (location != null && location.getErrorCode() == 0) {
				listener.onLocationChanged(location);
				userMarker.setPosition(new LatLng(location.getLatitude(),
						location.getLongitude()));
			} else {
				String errText = "定位失败:" + location.getErrorInfo();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// This is usually already null here, because onPause calls deactivate.
		if (null != locationClient) {
			locationClient.onDestroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates whenever the activity is paused.
		deactivate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {

		LatLngBounds latlngBounds = aMap.getProjection().getVisibleRegion().latLngBounds;
		String rightTop = String.valueOf(latlngBounds.northeast.latitude)
				+ "," + String.valueOf(latlngBounds.northeast.longitude);
		String leftBottom = String.valueOf(latlngBounds.southwest.latitude)
				+ "," + String.valueOf(latlngBounds.southwest.longitude);
		// only request again when the visible region has changed
		if(!lastBounds.equals(leftBottom+rightTop)) {
			lastBounds=leftBottom+rightTop;
			requestNearby(leftBottom, rightTop);
		}
	}

	@Override
	public void onCameraChange(CameraPosition position) {

	}

	@Override
	public void onClick(Marker marker, List<MarkerItem> items) {

		ArrayList<UserLevel> users = new ArrayList<UserLevel>();
		UserLevel user = new UserLevel();
		for (MarkerItem item : items) {
			// Each item is cast to LocationItem, the type addMarkers adds to the overlay.
			LocationItem locationItem = (LocationItem) item;

			user = locationItem.getEntity();
			users.add(user);
		}
		// One user opens the detail dialog, and any other count opens the grid.
		if (users.size() == 1) {

			showSingleUserDialog(users);
		} else {
			showUserGridDialog(users);
		}

	}

}
