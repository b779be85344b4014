/*
 * Shows one running track on a map with its statistics, lets the user upload it and share it to
 * several destinations, and manages a row of extra photos for the share. onCreate fills the user
 * header and calls loadTrackFromIntent, which takes the track from the local store or requests it
 * from the server. Once the track is in memory, the same three calls run in order (initShareData,
 * initMap, bindViews); drawing starts from onMapLoaded or after a server fetch. Uploads go through
 * a reverse-geocode query and a background task. Sharing goes from a map screenshot saved to
 * picturePath to the destination picked by shareType. Async tasks report back through the shared
 * resultCode field, where 1001 is success, 1002 a timeout and 1003 a server message.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.db.TrackPoint;
import com.draberex.runninghome.entity.TrackBean;
import com.draberex.runninghome.auth.image.BitmapConverter;
import com.draberex.runninghome.storage.TrackManager;
import com.draberex.runninghome.storage.TrackPointManager;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.tracking.TrackPath;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.ScreenMetrics;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.DurationFormatter;
import com.draberex.runninghome.utils.track.StoragePaths;
import com.draberex.runninghome.utils.track.TrackFormatter;
import com.draberex.runninghome.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareMytrack extends Activity implements View.OnClickListener,
		AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener,
		GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * Created in setupMap and used by queryAddress; its reverse-geocode answer arrives in
	 * onRegeocodeSearched, which then starts the upload.
	 */
	private GeocodeSearch geocodeSearch;
	private Track track;
	Dialog loadingDialog;
	/**
	 * Field map reused on every upload; uploadTrack overwrites its keys on each call before
	 * passing it to ShareInfoTask.
	 */
	Map<String, String> uploadParams = new HashMap<String, String>(); // 上传轨迹的参数
	private RelativeLayout headerLayout;
	private ImageView avatarView;
	private TextView nameView, durationView, distanceView, caloriesView,
			paceView, speedView, paceUnitView, speedUnitView, altitudeView,
			altitudeUnitView, calorieUnitView, distanceUnitView;
	private Button viewTrackButton;
	private EditText contentEdit;
	private LinearLayout shareLayout;
	ImageButton uploadButton;
	private ViewGroup photoContainer;
	private View itemView;

	/**
	 * Points of the current track, filled from the local store, from a stored Track or by
	 * parseTrackJson; drawing, the altitude average and the map start from this list.
	 */
	private List<TrackPoint> trackPoints = new ArrayList<TrackPoint>();
	/**
	 * Photo paths the user added from the camera or the picker; they are uploaded after the map
	 * screenshot, and their index is the tile position in refreshImageGrid.
	 */
	ArrayList<String> extraImages = new ArrayList<String>();

	/**
	 * Parallel to selectedIcons and shareTitles: index i of all three describes share option i,
	 * and shareByType and updateItemIcon use the same index through shareType.
	 */
	private int[] normalIcons = { R.drawable.ic_circle_normal,
			R.drawable.ic_shareto_qq, R.drawable.ic_shareto_qzone,
			R.drawable.ic_shareto_wechat, R.drawable.ic_shareto_friend,
			R.drawable.ic_shareto_weibo

	};
	/**
	 * Must keep the same length and order as normalIcons, because updateItemIcon swaps between the
	 * two arrays at one index.
	 */
	private int[] selectedIcons = { R.drawable.ic_circle_selected,
			R.drawable.ic_shareto_qq_selected,
			R.drawable.ic_shareto_qzone_selected,
			R.drawable.ic_shareto_wechat_selected,
			R.drawable.ic_shareto_friend_selected,
			R.drawable.ic_shareto_weibo_selected };
	/**
	 * Index 0 is the app's own feed, which shareByType handles as an upload; indexes 1 to 5 are
	 * the external targets in the order of the switch cases there.
	 */
	private String[] shareTitles = { "跑步之家", "QQ", "QQ空间", "微信好友", "朋友圈",
			"新浪微博" };

	MapView mapView;
	AMap aMap;
	private UiSettings uiSettings;
	SimpleAdapter shareAdapter;
	// app图片存储地址
	private String picturePath = StoragePaths.getMyPicDir() + File.separator + "mytrack.png";
	/**
	 * Images for one share, rebuilt on each screenshot: the saved map image first, then each path
	 * in extraImages.
	 */
	private ArrayList<String>imagePaths=new ArrayList<String>();
	
	/**
	 * Line segments read by onLinesLoaded; they are drawn only when this list is non-null at that
	 * time.
	 */
	List<TrackPath> lineDataList;
	List<TrackPoint> pointList;
	int lineWidth, lineColor;
	private BitmapUtils imageLoader;

	private Handler handler = new Handler();

	// 选中的分享方式
	int shareType = 0;

	String pictureUrl = "";
	String picPath = "";

	/**
	 * Static handle set in onCreate to the latest created instance; nothing here clears it.
	 */
	public static ShareMytrack instance = null;
	/**
	 * Static flag set to true by onUploadResult after a successful upload; it is never reset here.
	 */
	public static boolean uploaded = false;

	// 分享文字内容
	private String description = "";
	/**
	 * Prefix for the share title; initShareData appends the formatted distance to it, so the final
	 * title is this text plus the kilometres.
	 */
	private String shareTitle = "我用 跑步之家 跑了";

	/**
	 * Run duration in seconds. Local tracks divide the stored simulate time by 1000; other entries
	 * divide the "totaltime" extra by 1000.
	 */
	private int totalTime;
	/**
	 * Distance in metres, truncated to an int; bindViews divides it by 1000 to show kilometres.
	 */
	private int totalDistance;
	private double calorie;
	private String paceText, speedText, altitudeText;

	private String trackJson;
	private GridView shareGrid;

	/**
	 * Static, so one Tencent instance is shared by all instances of this screen and is created
	 * only while it is still null.
	 */
	static Tencent mTencent;
	Context context = this;

	private IWeiboShareAPI weiboApi = null;
	private IWXAPI wxApi;

	/**
	 * Result code written before each result callback is read: 1001 means success, 1002 timeout,
	 * 1003 a server message. The starting value 1000 matches none of these.
	 */
	int resultCode = 1000;
	private String location;
	private String rid = "";
	private int shareFlag = 0;
	private long trackId = -1L;
	/**
	 * "f" marks a local track that can still be uploaded and "s" a track that already has a server
	 * record; bindViews uses it to choose which buttons to show.
	 */
	private String uploadMode = null;
	/**
	 * Value of the "type" intent extra. "main", "tochat" and any other value lead to different
	 * loading paths in loadTrackFromIntent.
	 */
	private String entryType = "";
	String trendsExtra = "";
	private String aid;
	private String userId;
	private String headUrl = "";
	private String gender = "";
	private String nickname = "";
	private String userNumber = "";
	// 登录信息
	private UserSession userStore;
	/**
	 * Turned off when a chat opens someone else's track; bindViews then hides the view, share,
	 * delete and refresh controls.
	 */
	private boolean canEdit = true;

	/**
	 * Polylines already on the map, by segment index; drawLines reuses them before adding new
	 * ones.
	 */
	private List<Polyline> polylines = new ArrayList<Polyline>();
	int lineCount = 0;

	/**
	 * QQ shares report to a listener that shows toasts; QZone shares use a listener that stays
	 * silent.
	 */
	IUiListener qqListener = new ShareToastListener(this);
	IUiListener qzoneListener = new ShareSilentListener(this);
	Handler messageHandler = new ShareMessageHandler(this);

	/**
	 * Draws one segment and records it in polylines so later redraws can reuse it. The width comes
	 * from lineData.startIndex and the colour from lineData.endIndex, and the same fields are used
	 * when drawLines updates an existing line.
	 */
	private Polyline addPolyline(TrackPath lineData) {
		Polyline oldPolyline = aMap.addPolyline(new PolylineOptions()
				.width(lineData.startIndex).color(lineData.endIndex)
				.visible(true).geodesic(true).addAll(lineData.points));
		polylines.add(oldPolyline);
		return oldPolyline;
	}

	/**
	 * Puts the start and end icons at the two given coordinates; each call adds two new markers
	 * and does not remove older ones.
	 */
	void addStartEndMarkers(double startLat, double startLon,
			double endLat, double endLon) {
		LatLng startLatLng = new LatLng(startLat, startLon);
		LatLng endLatLng = new LatLng(endLat, endLon);
		aMap.addMarker(new MarkerOptions().position(startLatLng).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.ic_start)));
		aMap.addMarker(new MarkerOptions().position(endLatLng).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.ic_end)));
	}

	/**
	 * Mean of all point altitudes, or 0 for a null or empty list, then formatted. Example:
	 * altitudes 12 and 15 give 27 / 2 = 13.5, which is rounded to 13.50 before formatting.
	 */
	private String averageAltitude(List<TrackPoint> trackPoints) {
		double averageAltitude = 0;
		if(trackPoints!=null&&!trackPoints.isEmpty()&&trackPoints.size()!=0){
			for (int i = 0; i < trackPoints.size(); i++) {
				averageAltitude = averageAltitude + trackPoints.get(i).getAltitude();
			}
			averageAltitude = averageAltitude / trackPoints.size();
		}
		// Rounds half-up to two decimals before the value is formatted.
		BigDecimal bd = new BigDecimal(averageAltitude);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);// 保留2位小数
		averageAltitude = bd.doubleValue();
		String altitude = TrackFormatter.formatDistance(averageAltitude,
				1, "", "");
		return altitude;
	}

	/**
	 * Builds one row map per title, with the icon from the same index, so icons must have at least
	 * title.length entries. Each row is a HashMap, which updateItemIcon depends on when it casts
	 * the item back.
	 */
	private SimpleAdapter createShareAdapter(int[] icons, String[] title) {
		ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < title.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("itemRadioImg", icons[i]);
			listItem.put("itemRadioText", title[i]);
			listItems.add(listItem);
		}
		SimpleAdapter adapter = new SimpleAdapter(this,
				listItems, R.layout.listitem_bottom_radio, new String[] {
						"itemRadioImg", "itemRadioText" }, new int[] {
						R.id.itemRadioImg, R.id.itemRadioText });
		return adapter;
	}

	// 跳转到相机
	private static final int TAKE_PHOTO = 1001;
	// 拍照保存的文件
	private File photoFile;
	/**
	 * Shown by the screenshot click in onClick.
	 */
	ProgressDialog progressDialog;

	/**
	 * Take photo using camera
	 * 
	 * @param requestCode
	 */
	void takePhoto(int requestCode) {
		// 判断是否挂载了SD卡
		String savePath = "";
		// Without mounted external storage the camera has no place to write the file, so the
		// method stops with a toast and starts no activity.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only TAKE_PHOTO is handled. Any other request code does nothing. The file is named after
		// the current milliseconds, and photoFile is kept so onActivityResult can find the result.
		switch (requestCode) {
		case TAKE_PHOTO:
			savePath = StoragePaths.getHeadPicDir();
			// Take photo
			photoFile = new File(savePath, System.currentTimeMillis() + ".jpg");
			// 页面跳转
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, requestCode);
			break;
		}
	}

	/**
	 * The params bundle is built in shareByType case 1; results go to qqListener.
	 */
	private void shareToQQ(final Bundle params) {
		mTencent.a(ShareMytrack.this, params,
				qqListener);
	}

	/**
	 * Rebuilds every tile from scratch: one tile per photo, then a trailing add tile. With two
	 * photos the loop makes three tiles, with indexes 0 and 1 for the photos and the add tile at
	 * position 2. An empty list leaves only the add tile.
	 */
	void refreshImageGrid(ArrayList<String> photos) {
		photoContainer.removeAllViews();
		// The loop runs one step past the last photo so that the add tile is always placed last.
		for (int i = 0; i < photos.size() + 1; i++) {
			if (i == photos.size()) {
				itemView = LayoutInflater.from(this).inflate(
						R.layout.grid_item_img_add, null);
				ImageView addImg = (ImageView) itemView.findViewById(R.id.img);
				addImg.setImageResource(R.drawable.order_add);
				itemView.setPadding(10, 10, 10, 10);
				itemView.setOnClickListener(new ShareMytrackPhotoPickClickListener(this));
				photoContainer.addView(itemView);
			} else {
				itemView = LayoutInflater.from(this).inflate(
						R.layout.grid_item_track_img, null);
				ImageView avatar = (ImageView) itemView.findViewById(R.id.img);
				imageLoader.display(avatar, photos.get(i));
				itemView.setPadding(10, 10, 10, 10);
				// The index is fixed into each listener when the tile is built, so any change to
				// the list must be followed by a rebuild, or the indexes go stale.
				itemView.setOnClickListener(new ShareMytrackImageClickListener(this,i));
				itemView.setOnLongClickListener(new ImageRemoveLongClickListener(this,i));
				photoContainer.addView(itemView);
			}
		}
	}

	/**
	 * Returns a new list holding the same string references, so later changes to either list do
	 * not affect the other.
	 */
	ArrayList<String> copyList(ArrayList<String> photos) {
		ArrayList<String> tempList = new ArrayList<String>();
		for (String photo : photos)
			tempList.add(photo);
		return tempList;
	}

	/*
	 * update shared-by-type
	 */
	final void updateItemIcon(SimpleAdapter adapter, int index,
			boolean selected) {
		// Changes the adapter's own row map in place and then notifies it. index must be below the
		// length of the icon arrays, and selected picks which of the two arrays supplies the icon.
		HashMap<String, Object> item = (HashMap<String, Object>) adapter
				.getItem(index);
		if (selected == true)
			item.put("itemRadioImg", selectedIcons[index]);
		else
			item.put("itemRadioImg", normalIcons[index]);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Expects a JSON object whose "track" value is itself parsed as a JSON object and whose
	 * "trackPointList" value is parsed as a JSON array. Replaces the track field and clears
	 * trackPoints before refilling it, and returns false only when a JSONException is thrown.
	 */
	private boolean parseTrackJson(String trackJson) {
		boolean status = false;
		try {
			track=new Track();
			// Status is set to true up front, so any path that reaches the end without an
			// exception reports success.
			status=true;
			JSONObject mainJsonObject=new JSONObject(trackJson);
			String trackStr=mainJsonObject.optString("track");
			String trackPointStr=mainJsonObject.optString("trackPointList");
		
			List<TrackPoint> trackPointList=new ArrayList<TrackPoint>();
			// Numeric fields go through the parse helpers, so a missing or malformed value becomes
			// 0 instead of stopping the parse. aid, location, point count, record status and
			// version are set to fixed values and are not taken from the JSON.
			JSONObject secondJsonObject=new JSONObject(trackStr);
			
			track.setAid("");
			track.setAverpace(parseDouble(secondJsonObject.optString("averpace")));
			track.setAverspeed(parseDouble(secondJsonObject.optString("averspeed")));
			track.setBeginTime(parseLong(secondJsonObject.optString("beginTime")));
			track.setColarie(parseDouble(secondJsonObject.optString("colarie")));
			track.setDescription(secondJsonObject.optString("description"));
			track.setEndTime(parseLong(secondJsonObject.optString("endTime")));
			track.setFirstPointTime(parseLong(secondJsonObject.optString("firstPointTime")));
			track.setId(parseLong(secondJsonObject.optString("id")));
			track.setLargestaltitude(parseDouble(secondJsonObject.optString("largestaltitude")));
			track.setLargestaverspeed(parseDouble(secondJsonObject.optString("largestaverspeed")));
			track.setLargestpace(parseDouble(secondJsonObject.optString("largestpace")));
			track.setLastkmtime(parseLong(secondJsonObject.optString("lastkmtime")));
			track.setLastmovingDistance(parseDouble(secondJsonObject.optString("lastmovingDistance")));
			track.setLastNkmtime(parseLong(secondJsonObject.optString("lastNkmtime")));
			track.setLastPointTime(parseLong(secondJsonObject.optString("lastPointTime")));
			track.setLocation("");
			track.setMovingDistance(parseDouble(secondJsonObject.optString("movingDistance")));
			track.setMovingTime(parseLong(secondJsonObject.optString("movingTime")));
			track.setName(secondJsonObject.optString("name"));
			track.setNowkmtime(parseLong(secondJsonObject.optString("nowkmtime")));
			track.setNowpace(parseDouble(secondJsonObject.optString("nowpace")));
			track.setNowspeed(parseDouble(secondJsonObject.optString("nowspeed")));
			track.setOverspeed(secondJsonObject.optString("overspeed"));
			track.setPointsNum(0);
			track.setRecordStatus(0);
			track.setSimulateTime(parseLong(secondJsonObject.optString("simulateTime")));
			track.setUniqueMack(secondJsonObject.optString("uniqueMack"));
			track.setUsername(secondJsonObject.optString("username"));
			track.setVersion(1);
			
			// Emptied before the loop, so an exception partway through can leave only the points
			// parsed so far.
			trackPoints.clear();
			JSONArray thirdJsonObject=new JSONArray(trackPointStr);
			for(int i=0;i<thirdJsonObject.length();i++){
				TrackPoint trackPoint2=new TrackPoint();
				JSONObject fourthJsonObj= thirdJsonObject.getJSONObject(i);
				trackPoint2.setAccuracy(parseFloat(fourthJsonObj.optString("accuracy")));
				trackPoint2.setAltitude(parseDouble(fourthJsonObj.optString("altitude")));
				trackPoint2.setAverpace(parseDouble(fourthJsonObj.optString("averpace")));
				trackPoint2.setAverspeed(parseDouble(fourthJsonObj.optString("averspeed")));
				trackPoint2.setBearing(parseFloat(fourthJsonObj.optString("bearing")));
				trackPoint2.setColarie(parseDouble(fourthJsonObj.optString("colarie")));
				trackPoint2.setId(0L);
				trackPoint2.setLatitude(parseDouble(fourthJsonObj.optString("latitude")));//纬度
				trackPoint2.setLongitude(parseDouble(fourthJsonObj.optString("longitude")));//经度
				trackPoint2.setMovingDistance(parseDouble(fourthJsonObj.optString("movingDistance")));
				trackPoint2.setMovingTime(parseLong(fourthJsonObj.optString("movingTime")));
				trackPoint2.setNowpace(parseFloat(fourthJsonObj.optString("nowpace")));
				trackPoint2.setOverspeed("");
				trackPoint2.setPointStatus(0);
				trackPoint2.setProvider(fourthJsonObj.optString("provider"));
				trackPoint2.setSpeed(parseFloat(fourthJsonObj.optString("speed")));
				trackPoint2.setTime(parseLong(fourthJsonObj.optString("time")));
				// Each point is linked to the parsed track and copies its id and username, so the
				// points match the track object built above.
				trackPoint2.setTrack(track);
				trackPoint2.setTrackId(track.getId());
				trackPoint2.setUsername(track.getUsername());
				trackPoints.add(trackPoint2);
			}
			return status;

		} catch (JSONException e) {
				e.printStackTrace();
				status = false;
		} 
		return status;
		
	}

	/**
	 * Returns 0.0 for an empty or unparseable string, so missing JSON numbers become zero; the
	 * exception is only printed.
	 */
	private Double parseDouble(String string) {
		double num=0.0;
		if (!StringUtils.isEmpty(string)) {
			try {
				num=Double.valueOf(string);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return num;
	}

	/**
	 * Same rule as parseDouble: empty or malformed text gives 0.
	 */
	private Long parseLong(String string) {
		long num=0l;
		if (!StringUtils.isEmpty(string)) {
			try {
				num=Long.valueOf(string);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return num;
	}
	/**
	 * Same rule as parseDouble: empty or malformed text gives 0.
	 */
	private Float parseFloat(String string) {
		Float num=0.0f;
		if (!StringUtils.isEmpty(string)) {
			try {
				num=Float.valueOf(string);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return num;
	}
	

	/**
	 * Does nothing when entryType is empty. Every branch that has a track calls initShareData,
	 * initMap and bindViews in that order: bindViews reads the texts computed by initShareData and
	 * uses the aMap that initMap creates. userStore must already be set, which onCreate does
	 * first.
	 */
	private void loadTrackFromIntent() {
		if (!StringUtils.isEmpty(entryType)) {
			// 本地轨迹或者本地跑步消息进入页面
			if (entryType.equals("main")) {
				// The "main" entry reads the id from the extra "Trackid"; the other entries read
				// "trackid", with a lower-case t.
				uploadMode = getIntent().getStringExtra("upload");
				trackId = getIntent().getLongExtra("Trackid", -1);
				rid = getIntent().getStringExtra("rid");
				track = TrackManager.getInstance().getTrackById(trackId);
				trackPoints = TrackPointManager.getInstance().getPointsOfTrack(
						trackId);
				// Simulate time is stored in milliseconds; dividing by 1000 gives seconds, and the
				// distance is cut to whole metres.
				long simutime = track.getSimulateTime() / 1000;
				double moveDis = track.getMovingDistance();
				totalTime = new Long(simutime).intValue();
				totalDistance = (int) (moveDis);
				initShareData();
				initMap();
				bindViews();
			} else {
				String totaltime = getIntent().getStringExtra("totaltime");
				String totaldis = getIntent().getStringExtra("totaldis");
				// The "totaltime" and "totaldis" extras must be integer strings; a missing or
				// non-numeric value makes Integer.valueOf throw. totaltime is in milliseconds.
				totalTime = Integer.valueOf(totaltime) / 1000;
				totalDistance = Integer.valueOf(totaldis);
				rid = getIntent().getStringExtra("rid");
				trackId = getIntent().getLongExtra("trackid", -1);
				// 从聊天页面点击轨迹进入页面
				if (entryType.equals("tochat")) {
					// The owner id comes from the intent, the viewer id from the login session;
					// edit rights are removed only when both are present and they differ.
					String uid = getIntent().getStringExtra("uid");
					userId = userStore.getUserInfo().get("id").toString();
					// 非本人的轨迹不可编辑
					if (!StringUtils.isEmpty(uid) && !uid.equals(userId)) {
						canEdit = false;
					}
					findViewById(R.id.share_mytrack).setVisibility(View.GONE);
				}
				// 本地轨迹进入分享界面
				if (trackId != -1) {
					// A valid local id wins over rid; the track can then be uploaded, so
					// uploadMode becomes "f".
					track = TrackManager.getInstance().getTrackById(trackId);
					trackPoints = TrackPointManager.getInstance()
							.getPointsOfTrack(trackId);
					long simutime = track.getSimulateTime() / 1000;
					double moveDis = track.getMovingDistance();
					totalTime = new Long(simutime).intValue();
					totalDistance = (int) (moveDis);
					uploadMode = "f";
					initShareData();
					initMap();
					bindViews();
				} else {
					// 服务器拿圈社轨迹数据
					if (!StringUtils.isEmpty(rid)) {
						// A server record id exists, so the local store is searched by that id
						// first, and the server is asked only when the record is not found
						// locally.
						uploadMode = "s";
						track = TrackManager.getInstance().getTrackByUniqueMack(
								rid);
						if (track != null) {
							trackPoints = track.getTrackPoints();
							initShareData();
							initMap();
							bindViews();
						} else {
							fetchRemoteTrack();
						}
					} else {
						// With neither a local id nor a rid, the remote fetch is still tried,
						// using whatever rid holds.
						fetchRemoteTrack();
					}
				}
			}
		}
	}

	/**
	 * Dispatches on shareType, whose values follow the order of shareTitles. The QQ, WeChat and
	 * Weibo paths use the screenshot at picturePath, so onMapScreenShot must have saved it first.
	 */
	final void shareByType(String shareURL) {
		switch (shareType) {
		// Index 0 is the app's own feed; it is posted to the server, not sent to an external app.
		case 0:
			checkNetworkAndUpload();
			break;

		case 1: // qq好友
		{
			final Bundle params = new Bundle();
			// cflag takes shareFlag, which is 0 unless it is changed elsewhere.
			params.putString("imageUrl", picturePath);
			params.putString("appName", this.getString(R.string.app_name));
			params.putInt("req_type", 1);
			// 作品的超链接
			params.putString("targetUrl", shareURL);
			params.putString("title", shareTitle);
			params.putString("summary", description);
			params.putInt("cflag", shareFlag);
			shareToQQ(params);
		}
			break;
		case 2: // qq空间
		{
			// QZone takes a list of image paths; here it holds only the map screenshot.
			final Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", shareTitle);
			params.putString("summary", description);
			params.putString("targetUrl", shareURL);
			// 标题下的应用名称
			params.putString("appName", this.getString(R.string.app_name));
			ArrayList<String> list =new ArrayList<String>(); 
			list.add(picturePath);
			params.putStringArrayList("imageUrl", list); 
			shareToQZone(params);
		}
			break;
		case 3: // 微信好友

			// WeChat is used only if the ready check passes. Cases 3 and 4 differ only in the
			// scene: friend chat or timeline.
			if (ServerApi.isWeChatReady(this, wxApi))
				shareToWeixin(true, true, SendMessageToWX.Req.WXSceneSession,
						shareURL);
			else {
				Toast.makeText(ShareMytrack.this, "您没有安装微信", Toast.LENGTH_LONG).show();
			}
			break;
		case 4: // 朋友圈

			if (ServerApi.isWeChatReady(this, wxApi))
				shareToWeixin(true, true, SendMessageToWX.Req.WXSceneTimeline,
						shareURL);
			else {
				Toast.makeText(ShareMytrack.this, "您没有安装微信", Toast.LENGTH_LONG).show();
			}
			break;
		// Weibo is handled by a separate activity that receives the text, the local picture and
		// the link; the request code is 10000.
		case 5:
			Intent intent= new Intent(context, ShareToSinaweibo.class);
			intent.putExtra("content", description);
			intent.putExtra("picpathlocal", picturePath);
			intent.putExtra("shareurl",shareURL); 
			intent.putExtra(ShareToSinaweibo.shareTypeKey, ShareToSinaweibo.shareTypeDefault);
			startActivityForResult(intent, 10000);
			System.out.println(description+"description");
			break;
		// Any index outside 0 to 5 hands the description, picPath and link back to the caller with
		// result code 100000000 and closes the screen.
		default:
			Intent intent2=new Intent(context, MyTrackList.class);
			intent2.putExtra("description", description);
			intent2.putExtra("picpath", picPath);
			intent2.putExtra("shareurl",shareURL);
			setResult(100000000, intent2);
			finish();
			break;
		}
	}

	/**
	 * Sends a webpage link with the title and description and a 99x99 thumbnail taken from
	 * picturePath. The full-size bitmap is recycled as soon as the thumbnail exists. withThumb and
	 * isWebPage do not change what is sent.
	 */
	private void shareToWeixin(boolean withThumb, boolean isWebPage,
			int scene, String url) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		msg.description = description;
		Bitmap bmp = BitmapFactory.decodeFile(picturePath);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 99, 99, true);
		bmp.recycle();
		msg.thumbData = BitmapConverter.toPngBytes(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is "webpage" followed by the current milliseconds, for example
		// webpage1700000000000.
		req.transaction = createTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		wxApi.sendReq(req);
	}

	/**
	 * Returns the current milliseconds with the type prepended, or the milliseconds alone when
	 * type is null.
	 */
	private String createTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Runs the QZone share on a new background thread through ShareStateRunnable and returns at
	 * once.
	 */
	private void shareToQZone(final Bundle params) {
		Thread thread = new Thread(new ShareStateRunnable(this, params));
		thread.start();
	}

	/**
	 * Shows a network message when offline; otherwise starts the feed upload.
	 */
	private void checkNetworkAndUpload() {
		if(!ServerApi.isNetworkAvailable(context)){//if the network fail to connect,show the dialog
			DialogUtils.showMessageDialog(context, "请检查您的网络");
		}else{
			uploadRecordWithPhoto();
		}
	}
	
	/**
	 * Builds the feed URL from the user id, trendsExtra and the UTF-8 encoded text, title and
	 * description, then posts the screenshot file as the "headPic" part. The dialog is passed to
	 * ShareUploadCallback and is not shown here.
	 */
	private void uploadRecordWithPhoto() {
		try {
			String shareTitleEncoded=URLEncoder.encode(shareTitle,"UTF-8");
			String descEncoded=URLEncoder.encode(description,"UTF-8");
			String getUrl=ServerApi.buildShareInTrendsUrl(userId,trendsExtra,URLEncoder.encode(contentEdit.getText().toString(),"UTF-8"),
					shareTitleEncoded,descEncoded,true);
			
			final ProgressDialog pd=new ProgressDialog(this);
			
	        RequestParams params=new RequestParams();
	        params.addBodyParameter("headPic",new File(picturePath));
	        HttpUtils httpUtils=new HttpUtils();
	        httpUtils.send(HttpRequest.HttpMethod.POST, getUrl, params, new ShareUploadCallback(this, pd));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The resultCode parameter hides the field of the same name; this method reads only
	 * requestCode and never touches the field.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1000 returns a full photo list under "dataList", which replaces extraImages. An
		// empty or missing list leaves the current photos unchanged.
		if (requestCode == 1000) {
			if (data != null) {
				Bundle extras = data.getExtras();
				ArrayList<String> tempList = null;
				tempList = (ArrayList<String>) extras.getSerializable("dataList");
				if (tempList != null && tempList.size() > 0) {
					extraImages.clear();
					extraImages.addAll(tempList);
					refreshImageGrid(extraImages);
				}
				
				extraImages.isEmpty();
			}

		} else if (requestCode == TAKE_PHOTO) {
			// The camera writes to photoFile and returns no path, so the file is checked for
			// existence before it is added. A cancelled capture leaves no file and adds nothing.
			if (photoFile != null && photoFile.exists()) {
				String fileName = photoFile.getAbsolutePath();
				extraImages.add(fileName);
				refreshImageGrid(extraImages);
			}
		}
	}

	/*
	 * 下面是绘制轨迹图
	 */
	private void initMap() {
		// Guarded by the null check, so the map and its listeners are set up once even though
		// several load paths call this.
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			setupMap();
		}
	}

	private void setupMap() {
		uiSettings.setZoomControlsEnabled(false);// 是否显示缩放控件
		uiSettings.setLogoPosition(2);
		// The loaded callback starts drawing, so a track that is already loaded appears as soon as
		// the map is ready.
		aMap.setOnMapLoadedListener(this);
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);

		aMap.setOnCameraChangeListener(new MapCameraListener(this));
	}

	@Override
	public void onMapLoaded() {
		// If the map finishes loading before a remote track arrives, nothing is drawn here;
		// onTrackFetched then calls drawTrack itself.
		if (track != null) {
			drawTrack(track, trackPoints);
		}
	}

	private void drawTrack(Track track, List<TrackPoint> trackPoints) {
		// With no track there is nothing to show, so the screen closes.
		if (track == null) {
			finish();
			return;
		}
		// Segment building runs in TrackPointsLoadTask with this activity passed in; onLinesLoaded
		// draws whatever lineDataList holds then.
		new TrackPointsLoadTask(this, this, track, trackPoints).start();
	}

	void onLinesLoaded(Void result) {
		if (lineDataList != null) {
			drawLines(lineDataList);
		}
	}

	private void drawLines(List<TrackPath> lineDataList2) {
		int newCount = lineDataList2.size();
		int oldCount = polylines.size();
		int totalCount = Math.max(newCount, oldCount);
		for (int i = 0; i < totalCount; i++) {
			if (i < oldCount && i < newCount) {
				TrackPath lineData = lineDataList2.get(i);
				Polyline polyline = polylines.get(i);
				polyline.setPoints(lineData.points);
				polyline.setColor(lineData.endIndex);
				polyline.setWidth(lineData.startIndex);
				polyline.setVisible(true);
			} else if (newCount > oldCount) {
				addPolyline(lineDataList2.get(i));
			} else if (newCount < oldCount) {
				clearPolyline(polylines.get(i));
			}
		}
	}

	/**
	 * Hides the polyline; the object stays in polylines so a later redraw can reuse it.
	 */
	private void clearPolyline(Polyline polyline) {
		polyline.getPoints().clear();
		polyline.setVisible(false);
	}

	/**
	 * Runs after a WeChat share finishes (see onResume): builds the points URL for the user and
	 * runs SharePlainTask when online.
	 */
	final void fetchUserTracks() {
		if (!ServerApi.isNetworkAvailable(context)) {
			DialogUtils.showMessageDialog(context, "请检查您的网络");
		} else {// this is the condition that network is available
			// integrate the url
			SharePlainTask converter = new SharePlainTask(this);
			String url = ServerApi.buildShareGetPointsUrl(userId);
			converter.execute(url);
			System.out.println(url);
		}
	}

	/**
	 * Builds the delete-record URL from rid and userId and runs ShareDialogTask with it; this runs
	 * when the delete icon is clicked.
	 */
	private void queryRecordStatus() {
		String delUrl = ServerApi.buildDeleteRunningRecordUrl(rid, userId);
		new ShareDialogTask(this).execute(delUrl);
	}

	/**
	 * Reads the resultCode field, so the caller must set it first. On 1003 the server text is
	 * shown, or a timeout note if it is empty. On 1001 a toast shows the points earned. Any other
	 * value shows nothing.
	 */
	void showShareResult(String result, String integral) {
		if (resultCode == 1002) {
			// timeout；
			DialogUtils.showMessageDialog(this, "分享成功，服务器响应超时,未获得积分");

		} else if (resultCode == 1003) {
			if (StringUtils.isEmpty(result)) {
				DialogUtils.showMessageDialog(this, "分享成功，服务器响应超时，未获得积分");
			} else {
				DialogUtils.showMessageDialog(this, result);
			}
		} else if (resultCode == 1001) {
			Toast.makeText(context,
					getString(R.string.share_successful) + ",获得"
							+ integral + "个积分", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * On success it returns RESULT_OK (-1) with the "delete" extra and closes the screen. Timeout
	 * and error cases keep the screen open with a dialog.
	 */
	void showDeleteResult(String result, String integral) {
		if (resultCode == 1002) {
			DialogUtils.showMessageDialog(context, "服务器未响应,删除失败");
		} else if (resultCode == 1003) {
			if (StringUtils.isEmpty(result)) {
				DialogUtils.showMessageDialog(context, "服务器未响应,删除失败");
			} else {
				DialogUtils.showMessageDialog(context, result);
			}
		} else if (resultCode == 1001) {
			Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
			setResult(-1, new Intent().putExtra("delete", "succcess"));
			this.finish();
		}
	}

	/**
	 * Needs track, trackPoints, totalTime and totalDistance set first. It registers the share SDKs
	 * and computes every text that bindViews and the share paths display. Example speed: 5000 m
	 * over 1500 s gives 5000 / 1500 * 3.6 = 12.00 km/h.
	 */
	private void initShareData() {

		weiboApi = WeiboShareSDK.createWeiboAPI(context, 
				"YOUR_WEIBO_APP_KEY");
		weiboApi.a();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// Create the Tencent object
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		
		// Assumes the session map holds an "id" entry; its string form is used for all server
		// URLs.
		userId = userStore.getUserInfo().get("id").toString();
		
		lineWidth = getResources().getDimensionPixelSize(
				R.dimen.runningdetail_trackline_width);
		// ARGB value: fully opaque red.
		lineColor = 0xFFFF0000;
		calorie = track.getColarie();
		altitudeText = averageAltitude(trackPoints);
		paceText = TrackFormatter.formatPaceWithUnits(track.getAverpace().doubleValue(),
				"ms");
		DecimalFormat df = new DecimalFormat("######0.00");
		// Distance in metres divided by seconds gives m/s, and multiplying by 3.6 gives km/h. A
		// zero duration gives 0 instead of a division by zero.
		double speed = totalTime > 0 ? (double) totalDistance / totalTime
				* 3.6d : 0d;
		speedText = df.format(speed) + "";

		// Appends to the current title, so each call lengthens it with the formatted distance.
		shareTitle = shareTitle
				+ TrackFormatter.formatKilometersWithUnit(totalDistance, 2,
						"公里");
		// One line each for duration, speed, pace and calories; this text is the summary or
		// description for every share target.
		description = "用时:" + DurationFormatter.formatHms(totalTime, "s")
				+ "\n时速:" + speedText + "km/h" + "\n配速:"
				+ TrackFormatter.formatPace(track.getAverpace().doubleValue(),
						"ms") + "/km" + "\n消耗:"
				+ TrackFormatter.formatDistanceScaled(calorie, 1, "Cal", "kCal","kkCal");
	}

	/**
	 * The AMap MapView needs every lifecycle call passed on to it; onDestroy, onPause, onResume
	 * and onSaveInstanceState each do this.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (mTencent != null) {
			mTencent.a();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		findViewById(R.id.iv_back).setOnClickListener(
				new FinishClickListener(this));
		// The flag is cleared before the fetch, so each finished WeChat share triggers only one
		// fetch.
		if (WXEntryActivity.shareCompleted) {
			WXEntryActivity.shareCompleted = false;
			fetchUserTracks();
		}
	}

	/**
	 * 保存地图状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Passes the bundle on so the map can restore its own state.
		super.onSaveInstanceState(savedInstanceState);
		mapView.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Only the reverse lookup is used, so the forward geocode result is ignored.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only code 0 with a full address gives a location, for example "<formatted address>附近".
		// Every other code, including 27 and 32, leaves it empty, and the upload still goes ahead.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				location = result.getRegeocodeAddress().getFormatAddress()
						+ "附近";
			} else {
				location = "";
			}
		} else if (rCode == 27) {
			location = "";
		} else if (rCode == 32) {
			location = "";
		} else {
			location = "";
		}
		// The track and its points are read again from the local store by trackId, so the upload
		// uses the stored values, not the fields of this screen.
		uploadTrack(TrackManager.getInstance().getTrackById(trackId),
				TrackPointManager.getInstance().getPointsOfTrack(trackId));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The view-track button starts a share. imagePaths is cleared first so repeated taps do
		// not pile up old paths, and the screenshot result arrives in onMapScreenShot.
		case R.id.add_listview_map:
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("请稍后...");
			progressDialog.setCancelable(true);
			progressDialog.show();
			imagePaths.clear();
			aMap.getMapScreenShot(ShareMytrack.this);
			break;
		case R.id.add_photo_action:
			/** 弹出系统的对话框 */
			String[] dataList = { "拍照", "相册" };
			// The dialog lists "拍照" then "相册"; ShareMytrackPhotoPickDialogListener handles the
			// choice by that order.
			AlertDialog dialog = new AlertDialog.Builder(this).setItems(
					dataList, new ShareMytrackPhotoPickDialogListener(this)).create();
			// Remove the title of the dialog
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.setCanceledOnTouchOutside(true);
			// Called after create() but before show().
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			break;
		case R.id.iv_delete:
			queryRecordStatus();
			break;
		// The button is disabled before the upload starts so it cannot send twice; the failure
		// paths in uploadLocalTrack, uploadTrack and onUploadResult enable it again.
		case R.id.add_upload_action:// 把这些数据存到服务器上
			// 先设置按钮
			uploadButton.setImageResource(R.drawable.ic_upload_selected);
			uploadButton.setEnabled(false);
			uploadLocalTrack();
			break;
		}
	}

	/**
	 * A null bitmap means the capture failed. Otherwise the image is saved to picturePath and
	 * uploaded first, followed by the extra photos. The upload starts only if the save worked.
	 */
	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		if (bitmap == null) {
			Toast.makeText(context, "分享失败，请尝试重新加载", Toast.LENGTH_LONG).show();
		} else {
			if (saveBitmap(bitmap, picturePath)) {
				// 将轨迹图作为第一张来分享
				imagePaths.add(picturePath);
				for(String url:extraImages)
				         imagePaths.add(url);
				uploadImages(imagePaths,contentEdit.getText().toString());
			}
			// Closes the loading dialog whether or not the save worked.
			DialogUtils.dismissDialog(loadingDialog);
		}
	}

	/**
	 * Encodes the user text and pace text in UTF-8 and puts them into the record URL with
	 * distance, speed, calories and altitude. ShareMytrackUploadTask then sends the list of image
	 * paths.
	 */
	private void uploadImages(List<String> tracks,String content) {
		String url;
		try {
			url = ServerApi.buildShareRunningRecordUrl(rid, URLEncoder.encode(content, "UTF-8"), String.valueOf(totalDistance),
					URLEncoder.encode(paceText, "UTF-8"), speedText, String.valueOf(calorie), altitudeText);
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the method returns and nothing is uploaded.
			return;
		}
		ShareMytrackUploadTask task= new ShareMytrackUploadTask(this,context,url,tracks);
		System.out.println(url);
		task.execute();
	}
	/**
	 * Writes the bitmap as PNG, where the quality value of 100 has no effect. Returns true only if
	 * compress succeeded. On success the bitmap is recycled, so the caller must not use it again;
	 * a FileNotFoundException gives false.
	 */
	private boolean saveBitmap(Bitmap bitmap, String filePath) {
		FileOutputStream fos = null;
		boolean isSaved = false;
		try {
			fos = new FileOutputStream(filePath);
			isSaved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Recycling only after a good write leaves a failed bitmap usable by the caller.
			if (isSaved) {
				bitmap.recycle();
			}
		} catch (FileNotFoundException e) {
			isSaved = false;
			e.printStackTrace();
		}
		return isSaved;
	}

	private void uploadLocalTrack() {
		// 先检测网络是否可用
		if (ServerApi.isNetworkAvailable(context)) {
			// Takes the points from the local store by trackId. An empty list does nothing
			// further, and the button stays in its disabled state.
			List<TrackPoint> trackPoints2 = TrackPointManager.getInstance()
					.getPointsOfTrack(trackId);
			if (!trackPoints2.isEmpty()) {
				// 获得该段轨迹开始坐标点的地址，也就是起点
				LatLonPoint startPoint = new LatLonPoint(trackPoints2.get(0)
						.getLatitude(), trackPoints2.get(0).getLongitude());
				// The wait dialog cannot be cancelled, so it stays up until the upload answers.
				DialogUtils.showWaitDialog(loadingDialog);
				loadingDialog.setCancelable(false);
				// 获取位置信息
				queryAddress(startPoint);
			}
		} else {
			DialogUtils.showMessageDialog(context, "您的网络没连接好，上传记录失败！");
			// 上传失败，恢复上传按钮
			uploadButton.setImageResource(R.drawable.ic_upload);
			uploadButton.setEnabled(true);
		}
	}

	/**
	 * Asks for the address within 200 metres of the point, in the "autonavi" coordinate type. The
	 * answer comes back asynchronously in onRegeocodeSearched.
	 */
	public void queryAddress(LatLonPoint startPoint) {
		RegeocodeQuery query = new RegeocodeQuery(startPoint, 200, "autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * Needs a non-null track and a non-empty point list. The whole track is sent as Gson JSON of a
	 * TrackBean, together with summary fields and the location from the geocode step; the reply
	 * arrives through ShareInfoTask.
	 */
	private void uploadTrack(Track track2, List<TrackPoint> trackPoints) {
		TrackBean trackBean = new TrackBean();
		Gson gson = new Gson();
		if (!(track2 == null) && !trackPoints.isEmpty()) {
			// Position is "latitude,longitude" of the first point, for example "30.5,114.3".
			String coord = String.valueOf(trackPoints.get(0).getLatitude())
					+ "," + String.valueOf(trackPoints.get(0).getLongitude());

			trackBean.setTrack(track2);
			trackBean.setTrackPointList(trackPoints);
			String jsonTrack = gson.toJson(trackBean);
			ShareInfoTask task = new ShareInfoTask(this);

			uploadParams.put("uid", userId);
			uploadParams.put("startTime", String.valueOf(track2.getBeginTime()));
			uploadParams.put("endTime", String.valueOf(track2.getEndTime()));
			uploadParams
					.put("times", String.valueOf(track2.getSimulateTime()));
			uploadParams.put("distance",
					String.valueOf(track2.getMovingDistance()));
			uploadParams.put("calorie", String.valueOf(track2.getColarie()));
			uploadParams.put("paces", String.valueOf(track2.getAverpace()));
			uploadParams.put("speed", String.valueOf(track2.getAverspeed()));
			// The top speed is read from the point store by track id, not from the list passed in.
			uploadParams
					.put("highSpeed", String
							.valueOf(TrackPointManager.getInstance()
									.getLastSpeed(track2.getId().longValue())));
			uploadParams.put("altitude", averageAltitude(trackPoints));
			uploadParams.put("track", jsonTrack);
			uploadParams.put("location", location);
			uploadParams.put("position", coord);
			uploadParams.put("illegal", track2.getOverspeed());
			// aid不为空时一并上传
			if (!StringUtils.isEmpty(aid)) {
				uploadParams.put("aid", aid);
			}
			// aid is added only when it is non-empty; otherwise a value left from an earlier call
			// stays in the reused map.
			task.execute(uploadParams);
		} else {
			// A missing track or empty point list restores the upload button so the user can try
			// again.
			DialogUtils.showMessageDialog(context, "轨迹为空");
			uploadButton.setImageResource(R.drawable.ic_upload);
			uploadButton.setEnabled(true);
		}

	}

	/**
	 * Reads resultCode. On success it saves the returned rid as the local track's unique mark and
	 * switches the screen from upload to share mode. Timeouts, server messages and other codes
	 * re-enable the upload button.
	 */
	final void onUploadResult(String message, String json) {
		if (resultCode == 1002) {
			// timeout；
			DialogUtils.showMessageDialog(context, "服务器响应超时");
			uploadButton.setImageResource(R.drawable.ic_upload);
			uploadButton.setEnabled(true);
		} else if (resultCode == 1003) {
			uploadButton.setImageResource(R.drawable.ic_upload);
			uploadButton.setEnabled(true);
			if (StringUtils.isEmpty(message)) {
				DialogUtils.showMessageDialog(context, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(context, message);
			}
		} else if (resultCode == 1001) {
			uploaded=true;
			try {
				JSONObject jb = new JSONObject(json);
				String points = jb.optString("pointsNum");
				// The server's rid becomes the record id here; the view button is enabled only
				// when that id is non-empty.
				rid = jb.optString("rid");
				Track local_track = TrackManager.getInstance().getTrackById(
						trackId);
				TrackManager.getInstance().updateUniqueMack(local_track, rid);

				DialogUtils.showMessageDialog(context, "上传记录成功,获得"+points+"个积分");
				if (TextUtils.isEmpty(rid)) {
					viewTrackButton
							.setBackgroundResource(R.drawable.ic_viewtrack_disabled);
					viewTrackButton.setEnabled(false);
				} else {
					viewTrackButton
							.setBackgroundResource(R.drawable.ic_viewtrack);
					viewTrackButton.setOnClickListener(this);
					viewTrackButton.setEnabled(true);
				}
			} catch (JSONException e) {
				DialogUtils.showMessageDialog(context, "上传记录成功");
				e.printStackTrace();
			}
			// After a successful upload the upload button is hidden for good and the share options
			// are shown.
			uploadButton.setImageResource(R.drawable.ic_upload_selected);
			uploadButton.setEnabled(false);
			uploadButton.setVisibility(View.GONE);
			shareLayout.setVisibility(View.VISIBLE);
		} else {
			// Any code other than 1001, 1002 or 1003, including the starting 1000, is treated as a
			// failed upload.
			DialogUtils.showMessageDialog(context, "上传记录失败");
			uploadButton.setBackgroundResource(R.drawable.ic_upload);
			uploadButton.setEnabled(true);
		}

	}

	/**
	 * Requests the record for rid when online; ShareRequestTask returns the reply to
	 * onTrackFetched.
	 */
	private void fetchRemoteTrack() {
		if (ServerApi.isNetworkAvailable(context)) {
			ShareRequestTask task= new ShareRequestTask(this);
			String url= ServerApi.buildRunningRecordUrl(rid);
			System.out.println(url+"url");
			task.execute(url);
		} else {
			DialogUtils.showMessageDialog(context, "您的网络没连接好，获取记录失败！");
		}
	}

	/**
	 * On 1001 the reply's "track" string is parsed by parseTrackJson, and the normal setup then
	 * runs. Drawing is started directly, because the map may already have fired onMapLoaded while
	 * the track was still missing.
	 */
	final void onTrackFetched(String message, String json) {
		if (resultCode == 1002) {
			// timeout；
			DialogUtils.showMessageDialog(context, "服务器未响应");
		} else if (resultCode == 1003) {
			if (StringUtils.isEmpty(message)) {
				DialogUtils.showMessageDialog(context, "服务器未响应");
			} else {
				DialogUtils.showMessageDialog(context, message);
			}
		} else if (resultCode == 1001) {
			JSONObject jb;
			try {
				jb = new JSONObject(json);
				trackJson = jb.optString("track");
				Log.i("track", trackJson);
				boolean status = ShareMytrack.this.parseTrackJson(trackJson);
				if(status){
					initShareData();
					initMap();
					bindViews();
					// Skips drawing when the reply had no track text.
					if (!StringUtils.isEmpty(trackJson)) {
						drawTrack(track, trackPoints);
					}
				}else {
					Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "解析错误", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Finds the views, fills them from the values computed in initShareData and wires the share
	 * grid. It requires aMap to exist, because it sets the map touch listener at the end.
	 */
	private void bindViews() {
		// 先拿出窗口的宽度
		int width = new ScreenMetrics(this).getWidth();
		headerLayout = (RelativeLayout) findViewById(R.id.rel);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Height is set to the screen width, so the header is a square as wide as the screen.
		params.height = width;
		headerLayout.setLayoutParams(params);

		Typeface typeface = Typeface
				.createFromAsset(getAssets(), "fonts/IMPACT.TTF");

		distanceView = (TextView) findViewById(R.id.tv_item_distance);
		distanceUnitView = (TextView) findViewById(R.id.tv_item_distance_uint);

		caloriesView = (TextView) findViewById(R.id.tv_item_calorie);
		speedView = (TextView) findViewById(R.id.tv_item_speed);
		paceView = (TextView) findViewById(R.id.tv_item_pace);
		speedUnitView = (TextView) findViewById(R.id.tv_item_speed_uint);
		paceUnitView = (TextView) findViewById(R.id.tv_item_pace_uint);
		calorieUnitView = (TextView) findViewById(R.id.tv_item_calorie_unit);
		altitudeView = (TextView) findViewById(R.id.tv_item_altitude);
		altitudeUnitView = (TextView) findViewById(R.id.tv_item_altitude_unit);

		viewTrackButton = (Button) findViewById(R.id.add_listview_map);

		contentEdit = (EditText) findViewById(R.id.et_share_content);
		shareLayout = (LinearLayout) findViewById(R.id.add_share_action);
		uploadButton = (ImageButton) findViewById(R.id.add_upload_action);
		shareLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.iv_delete).setOnClickListener(this);
		uploadButton.setOnClickListener(this);

		// Without a server record id there is nothing to open, so the view-track button is
		// disabled.
		if (TextUtils.isEmpty(rid)) {
			viewTrackButton.setBackgroundResource(R.drawable.ic_viewtrack_disabled);
			viewTrackButton.setEnabled(false);
		} else {
			viewTrackButton.setBackgroundResource(R.drawable.ic_viewtrack);
			viewTrackButton.setOnClickListener(this);
			viewTrackButton.setEnabled(true);
		}

		distanceView.setText(TrackFormatter.formatDecimal(totalDistance / 1000f, 2));
				distanceView.setTypeface(typeface);
		caloriesView.setText(TrackFormatter.formatDistanceScaled(calorie, 1, "", "",""));
				caloriesView.setTypeface(typeface);
		distanceUnitView.setTypeface(typeface);
				distanceUnitView.setText("KM");
		
		speedUnitView.setText("km/h");
		speedUnitView.setTypeface(typeface);
		altitudeUnitView.setText("m");
		altitudeUnitView.setTypeface(typeface);
		
		// The unit follows the calorie value: below 1000 "cal", below 1000000 "kcal", otherwise
		// "kkcal". For example, 2500 shows "kcal".
		if(calorie<1000){
			calorieUnitView.setText("cal");
		}else if(calorie<1000000){
			calorieUnitView.setText("kcal");
		}else{
			calorieUnitView.setText("kkcal");
		}
		calorieUnitView.setTypeface(typeface);
		altitudeView.setText(altitudeText);
				altitudeView.setTypeface(typeface);
		paceView.setText(paceText);
				paceView.setTypeface(typeface);
		speedView.setText(speedText);
				speedView.setTypeface(typeface);
		paceUnitView.setText("/km");
				paceUnitView.setTypeface(typeface);

		// Visibility order: a track owned by someone else hides every action. A local track ("f")
		// shows only upload. A server track opened from chat hides both. Other server tracks hide
		// only upload. A null uploadMode keeps the share layout made visible earlier.
		if (!canEdit) {
			viewTrackButton.setVisibility(View.GONE);
			shareLayout.setVisibility(View.GONE);
			findViewById(R.id.iv_delete).setVisibility(View.GONE);
			findViewById(R.id.iv_refresh).setVisibility(View.GONE);
		} else if (!StringUtils.isEmpty(uploadMode)) {
			if (uploadMode.equals("f")) {// 本地轨迹进入
				shareLayout.setVisibility(View.GONE);
				uploadButton.setVisibility(View.VISIBLE);
			} else {
				if (entryType.equals("tochat")) {// 本人轨迹点击进入
					shareLayout.setVisibility(View.GONE);
					uploadButton.setVisibility(View.GONE);
				} else {
					uploadButton.setVisibility(View.GONE);
				}
			}

		}

		durationView = (TextView) findViewById(R.id.tv_item_time);
		durationView.setTypeface(typeface);
		durationView.setText(DurationFormatter.formatHms(totalTime, "s"));

		// The grid starts with normal icons, and the current shareType (0 at start) is then marked
		// as selected.
		shareAdapter = createShareAdapter(normalIcons, shareTitles);

		shareGrid = (GridView) findViewById(R.id.share_grid);

		shareGrid.setAdapter(shareAdapter);

		shareGrid.setOnItemClickListener(new ShareMytrackItemListener(this));

		updateItemIcon(shareAdapter, shareType, true);

		final ScrollView scrollView = (ScrollView) findViewById(R.id.share_container);

		// Posted to the handler so the scroll to top runs after the current layout pass, not
		// before the views are measured.
		ScrollToTopRunnable runnable = new ScrollToTopRunnable(this, scrollView);
		handler.post(runnable);

		// Both the scroll view and the map get touch listeners that share the same scroll view.
		scrollView.setOnTouchListener(new ScrollTouchListener(this, scrollView));
		aMap.setOnMapTouchListener(new MapTouchListener(this, scrollView));
	}

	/**
	 * Sets up the header and the map, then loads the track. mapView.onCreate must get the saved
	 * state before the map is used. userStore must exist before loadTrackFromIntent reads the
	 * session.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_mytrack);
		instance = this;
		userStore= new UserSession(context);
		photoContainer = (ViewGroup) findViewById(R.id.scroll_photo_container);
		// 先对map进行初始化操作。
		imageLoader = new BitmapUtils(this);
		mapView = (MapView) findViewById(R.id.share_mapview);
		mapView.onCreate(savedInstanceState);
		
		loadingDialog = new Dialog(this, R.style.loading_dialog);
		avatarView= (ImageView) findViewById(R.id.iv_user_avatar_mine);
		nameView = (TextView) findViewById(R.id.tv_username);
		headUrl = userStore.getUserInfo().get("headurl").toString();
		gender = userStore.getUserInfo().get("gender").toString();
		nickname = userStore.getUserInfo().get("nickname").toString();
		userNumber = userStore.getUserInfo().get("usernumber").toString();
		
		
		// With no avatar URL, the default picture is chosen by gender. A gender that is neither
		// empty, male nor female leaves the layout's own image.
		if(StringUtils.isEmpty(headUrl)){
			
			//根据性别选择默认头像
			if(StringUtils.isEmpty(gender)){
				avatarView.setImageResource(R.drawable.avatar2);
			}else if(gender.equals(getString(R.string.gender_male))){
				avatarView.setImageResource(R.drawable.avatar);
			}else if(gender.equals(getString(R.string.gender_female))){
				avatarView.setImageResource(R.drawable.avatar2);
			}
		}else{
			// A URL that already contains the HTTP scheme is loaded as is; a relative path is
			// prefixed with the upload base URL.
			if(headUrl.contains(ServerApi.httpScheme)){
		        imageLoader.display(avatarView, headUrl);
			}else{
		        imageLoader.display(avatarView, ServerApi.uploadBaseUrl+headUrl);
			}
		}
		
		// An empty nickname falls back to the user number.
		if(nickname.equals("")){
			nameView.setText(userNumber);
		}else{
			nameView.setText(nickname);
		}
		// 再进行获取轨迹的操作
		entryType = getIntent().getStringExtra("type");
		// aid is kept only so that uploadTrack can add it to the upload parameters.
		aid = getIntent().getStringExtra("aid");
		
		// With no photos yet this shows only the add tile.
		refreshImageGrid(extraImages);
		// Runs last, because it needs entryType, aid, userStore and mapView, all set above.
		loadTrackFromIntent();

	}

}
