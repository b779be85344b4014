/*
 * Lets the user choose a start point by panning an AMap map under a pin held at the map's centre
 * pixel, then returns that point and an address to the caller. The activity is itself the map's
 * location source: it receives fixes from an AMapLocationClient, forwards them to draw the
 * location dot, and moves a pulsing marker to each one. Camera callbacks recompute centerLatLng
 * from the centre pixel. Tapping the pin's info window reverse-geocodes that point, and the
 * confirm button packs the point and address into a result Intent. A delayed Runnable stops
 * locating if no fix has arrived 30 seconds after setup.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.view.MyEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PickLocationMap extends Activity implements OnClickListener,LocationSource,
AMapLocationListener,OnCameraChangeListener,InfoWindowAdapter,OnInfoWindowClickListener,OnGeocodeSearchListener,OnMapLoadedListener,
Runnable {

	private MapView mapView;
	private AMap aMap;
	private Marker animatedMarker;
	private TextView addressText;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	private OnLocationChangedListener locationChangedListener;
	private UiSettings uiSettings;
	private AMapLocation lastLocation;
	private UserSession mapSettings;
	/**
	 * Used only to post this activity's run() once, 30 seconds after setupMap.
	 */
	private Handler handler = new Handler();
	private GeocodeSearch geocodeSearch;
	private Marker pinMarker;
	/**
	 * Map point under centerPoint, refreshed on every camera move; read by the confirm button and
	 * by the info-window click.
	 */
	private LatLng centerLatLng;
	//动画图标
	ArrayList<BitmapDescriptor> markerIcons = new ArrayList<BitmapDescriptor>();
	/**
	 * Alpha 0 makes the outline of the accuracy circle invisible.
	 */
	private int strokeColor = Color.argb(0, 146, 191, 251);
	
	public static PickLocationMap pickLocationInstance = null;
	/**
	 * Last reverse-geocoded address, or empty; on confirm it is prefixed to the text the user
	 * typed.
	 */
	private String address = "";
	/**
	 * Screen pixel at the map's centre, filled in by addStartMarker; the camera callbacks convert
	 * it to centerLatLng.
	 */
	Point centerPoint = new Point();
	
	private MyEditText addressEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_location);
		pickLocationInstance = this;
		mapSettings = new UserSession(this);
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		addressText = (TextView)findViewById(R.id.textview_address);
		addressEdit = (MyEditText)findViewById(R.id.edit_address);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		initMap();
		
		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.button_ensure).setOnClickListener(this);
	}
	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			setupMap();
		}
	}
	private void setupMap() {
		uiSettings.setZoomControlsEnabled(false);
		// After 30 seconds run() checks whether any fix arrived and stops locating if none did.
		handler.postDelayed(this, 30 * 1000);
		
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_circle_1));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_circle_2));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_circle_3));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_circle_4));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_circle_5));
		markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.location_circle_6));
		// Six frames cycled every 50 ms give the pulsing circle that follows the current location.
		animatedMarker = aMap.addMarker(new MarkerOptions()
				.anchor(0.5f, 0.5f)
				.icons(markerIcons)
				.period(50));
		
		MyLocationStyle locationStyle = new MyLocationStyle();
		// 自定义小蓝点
		locationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.pick_location_point));
		locationStyle.strokeColor(strokeColor);
		locationStyle.radiusFillColor(Color.argb(20, 0, 70, 255));
		locationStyle.strokeWidth(0.1f);
		
		aMap.setOnCameraChangeListener(this);
		
		
		aMap.setMyLocationStyle(locationStyle);
		aMap.setMyLocationRotateAngle(180);
		aMap.setLocationSource(this);// 设置定位资源
		// 设置地图加载完毕监听
		aMap.setOnMapLoadedListener(this);
		// 设置定位按钮是否显示
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		// 设置为true表示启动显示定位蓝点
		aMap.setMyLocationEnabled(true);
		//地图的infowindow点击事件
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		
		// A saved map type of 1 selects satellite; any other value gives the normal map.
		if(mapSettings.getMapType()==1)
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		else
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		
	}
	private void addStartMarker(){
		// Read after the map has loaded; for a 1080x1920 map view the centre pixel becomes (540,
		// 960).
		int width = mapView.getWidth();
		int height = mapView.getHeight();
		centerPoint.x = width / 2;
		centerPoint.y = height / 2;
		
		pinMarker = aMap.addMarker(new MarkerOptions()
		.position(centerLatLng)
		.title("点击设置起点")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_pin))
		.perspective(true)
		.draggable(true));
		
		// Pinning the marker to a pixel keeps it at the screen centre while the map moves beneath
		// it, so the pin marks centerLatLng.
		pinMarker.setPositionByPixels(centerPoint.x, centerPoint.y);
	}
	
	 /** change to customer infoWindow */
	public void renderInfoWindow(Marker marker, View view) {
		// Fills the title and snippet views of the given layout, white at 15 and green at 20; a
		// null title or snippet sets its view to empty text.
		String title = marker.getTitle();
		TextView titleText = ((TextView)view.findViewById(R.id.infowindow_title));
		if (title != null) {

			SpannableString titleText2 = new SpannableString(title);
			titleText2.setSpan(
					new ForegroundColorSpan(Color.WHITE), 0, titleText2
							.length(), 0);
			titleText.setTextSize(15);
			titleText.setText(titleText2);

		} else {
			titleText.setText("");
		}
		String snippet = marker.getSnippet();
		TextView snippetText = ((TextView)view.findViewById(R.id.infowindow_cotent));
		if (snippet != null) {
			SpannableString snippetText2 = new SpannableString(snippet);
			snippetText2.setSpan(
					new ForegroundColorSpan(Color.GREEN), 0, snippetText2
							.length(), 0);
			snippetText.setTextSize(20);
			snippetText.setText(snippetText2);
		} else {
			snippetText.setText("");
		}
	}
	/**
	 * 响应逆地理编码
	 */
	public void reverseGeocode(LatLonPoint point) {
		// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
		// Asynchronous: the answer arrives in onRegeocodeSearched, which replaces address and
		// updates the label.
		geocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// The listener is stored on every call, but a client is built and started only when none
		// exists, so activating again with a running client only swaps the listener.
		locationChangedListener = listener;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			// 设置定位监听
			locationClient.setLocationListener(this);
			// 设置为高精度定位模式
			locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			// 启动定位
			locationClient.startLocation();

		}
	}
	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Cleared first so that onLocationChanged ignores any fix that arrives while the client
		// shuts down.
		locationChangedListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		// Reset so that a later activate() builds and starts a fresh client.
		locationClient = null;

	}
	
	@Override
	public View getInfoContents(Marker marker) {
		// Both info-window callbacks inflate a fresh view and fill it through renderInfoWindow,
		// differing only in layout.
		View infoContent = getLayoutInflater().inflate(R.layout.map_infowindow_content, null);
		renderInfoWindow(marker, infoContent);
		return infoContent;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(R.layout.map_infowindow, null);
		renderInfoWindow(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		// Recomputes the point under the centre pixel on each move and hides the pin's label while
		// the map is moving; the try block also absorbs calls made before addStartMarker has
		// created pinMarker.
		centerLatLng = aMap.getProjection().fromScreenLocation(centerPoint);
		try {
			pinMarker.hideInfoWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		centerLatLng = aMap.getProjection().fromScreenLocation(centerPoint);
		try {
			// The label reappears once the camera stops, so a tap on it geocodes the new centre.
			pinMarker.showInfoWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.button_ensure:
			Intent intent = new Intent(this, CreateActiveActivityNew.class);
			// Sent as one string, latitude first and comma-separated, e.g. "39.9,116.4".
			intent.putExtra("latlng", centerLatLng.latitude+","+ centerLatLng.longitude);
			// The geocoded address and the typed text are joined with no separator.
			intent.putExtra("startadress", address+addressEdit.getText());
			// setResult hands this Intent back to whichever activity started this one for a
			// result.
			setResult(RESULT_OK,intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 信息窗口的点击事件
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Geocodes the current centre point rather than the marker passed in.
		reverseGeocode(new LatLonPoint(centerLatLng.latitude, centerLatLng.longitude));
	}

	/**
	 * 位置改变监听
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A fix counts only when the location source is active, the fix is non-null and its error
		// code is 0; only such fixes are stored in lastLocation, which run() checks.
		if (locationChangedListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				lastLocation = amapLocation;
				locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点

				animatedMarker.setPosition(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));

				// Matches the location icon's rotation to the camera's current bearing.
				float bearing = aMap.getCameraPosition().bearing;
				aMap.setMyLocationRotateAngle(bearing);

			} else {
				String errText = "定位失败:" + amapLocation.getErrorInfo();
			}
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Unregisters only when this activity is a registered subscriber of the default EventBus.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onMapLoaded() {
		// The map zooms to level 16 before the centre pin is added.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		addStartMarker();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only code 0 with a non-null formatted address yields text; every other code or missing
		// part leaves address empty, and the label shows the result either way.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				address = result.getRegeocodeAddress().getFormatAddress();
			} else {
				address = "";
			}
		} else if (rCode == 27) {
			address = "";

		} else if (rCode == 32) {
			address = "";
		} else {
			address = "";
		}
		addressText.setText(address);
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
	public void run() {
		// Runs once via the handler 30 s after setup: with no successful fix by then locating is
		// stopped, otherwise it does nothing.
		if (lastLocation == null) {
			deactivate();
		}
	}

}
