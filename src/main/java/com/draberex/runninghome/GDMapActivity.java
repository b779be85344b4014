/*
 * Shows a map screen that either reports the device's own position back to the caller or displays
 * a position passed in, with a marker and navigation links. onCreate reads the intent extras and
 * sets up the map, and registering this class as the location source makes the map call activate,
 * which starts the location client. Each fix goes to onLocationChanged, which moves the animated
 * marker, may keep the fix, and starts a reverse geocode whose callback stores the address.
 * sendLocation returns the kept fix and address as the result. onMapLoaded picks the camera: when
 * the "ischat" extra is "no" it centres on the supplied coordinate and drops a marker whose info
 * window offers navigation.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdate;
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
import com.draberex.runninghome.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class GDMapActivity extends BaseActivity implements View.OnClickListener,
        AMapLocationListener, CancelableCallback, InfoWindowAdapter,
        OnMapLoadedListener, LocationSource, OnGeocodeSearchListener {
    /**
     * Set to the running screen in onCreate so other code can reach it statically; it is never
     * cleared here.
     */
    public static GDMapActivity instance = null;
    private MapView mapView;
    private AMap aMap;
    /**
     * Listener handed over by the map in activate and cleared in deactivate; while it is null,
     * incoming fixes are ignored.
     */
    private OnLocationChangedListener locationListener;
    /**
     * Animated marker created in setupMap and moved to every successful fix.
     */
    private Marker myMarker;

    private LinearLayout sendBar;

    private TextView sendText;

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    private GeocodeSearch geocodeSearch;

    private Handler handler = new Handler();

    /**
     * Target coordinate built in onMapLoaded and read by moveCamera; it stays null unless the "no"
     * case runs.
     */
    private LatLng targetLatLng;

    /**
     * Value of the "ischat" extra; "no" means the screen only views a supplied position, so own
     * fixes are not kept for sending.
     */
    private String chatFlag;

    /**
     * Target coordinate from the intent, defaulting to 0 when the extra is absent; navigateGaode
     * sends it as the destination.
     */
    private double latitude;
    private double longitude;

    ArrayList<BitmapDescriptor> bitmaps = new ArrayList<BitmapDescriptor>();

    /**
     * Last successful own fix, used by navigateBaidu as the route origin; it stays 0,0 until a fix
     * arrives.
     */
    private double myLatitude;
    private double myLongitude;

    private int strokeColor = 0x92BFFB;
    private UiSettings uiSettings;
    /**
     * Formatted address from the latest reverse geocode; it is null until the first callback and
     * empty when a lookup fails.
     */
    private String address;
    /**
     * Last fix kept for sendLocation; it stays null when chatFlag is "no" or before the first
     * successful fix.
     */
    private AMapLocation location;

    /**
     * Marker title and Baidu route destination; onCreate replaces an empty value with a
     * placeholder text.
     */
    private String title = "";

    private UserSession userManager;

    private Point screenPoint = new Point();// 屏幕坐标点

    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Applies the camera update at once and then drops the target marker, so targetLatLng must be
     * set before this is called.
     */
    private void moveCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.moveCamera(update);
        showLocationMarker(targetLatLng);

    }

    /**
     * Zooms to level 16, hides the send bar because this path only views a supplied point, and
     * adds a draggable marker titled with the place text. Showing its info window right away makes
     * the map ask this class's adapter methods for the window view.
     */
    private void showLocationMarker(LatLng loc) {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        sendBar.setVisibility(View.GONE);
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_marker)).position(loc)
                .draggable(true).title(title).perspective(true);
        aMap.addMarker(markerOptions).showInfoWindow();
    }

    /**
     * Reports an app as present when a directory named after its package exists under /data/data.
     */
    final boolean isAppInstalled(String uri) {
        File file = new File("/data/data/" + uri);
        return file.exists();
    }

    /**
     * Runs the setup only the first time, because aMap stays non-null once obtained.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            setupMap();
        }
    }

    /**
     * Builds the animated marker from six frame icons, styles the own-location dot, and registers
     * this class as location source, load listener and info window adapter.
     */
    private void setupMap() {
        uiSettings.setZoomControlsEnabled(false);
        bitmaps.add(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_point01));
        bitmaps.add(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_point02));
        bitmaps.add(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_point03));
        bitmaps.add(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_point04));
        bitmaps.add(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_point05));
        bitmaps.add(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_point06));
        myMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icons(bitmaps).period(50));

        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.gps_point));// 设置小蓝点的图标

        myLocationStyle.strokeColor(strokeColor);// 设置圆形的边框颜色

        myLocationStyle.radiusFillColor(Color.argb(20, 0, 70, 255));// 设置圆形的填充颜色

        myLocationStyle.strokeWidth(0.1f);// 设置圆形的边框粗细

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationRotateAngle(180);
        // With this registration, the setMyLocationEnabled(true) call below leads the map to call
        // activate, which starts locating.
        aMap.setLocationSource(this);// 设置定位监听

        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器

        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setInfoWindowAdapter(this);

        // The saved map type 1 selects satellite view; every other value selects the normal map.
        if (userManager.getMapType() == 1) {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);// 卫星地图模式
        } else {

            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.sendBar:
                sendLocation();
                break;
            case R.id.back_layout:
                finish();
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before the content view is set, which is why it precedes super.onCreate and
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 声明使用无标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        instance = this;

        sendBar = (LinearLayout) findViewById(R.id.sendBar);
        sendBar.setVisibility(View.VISIBLE);
        sendText = (TextView) findViewById(R.id.sendText);
        sendText.setText("发送");
        userManager = new UserSession(this);
        Intent intent = getIntent();

        // Missing extras default to 0, which onMapLoaded treats as an invalid position.
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);

        title = intent.getStringExtra("address");
        if (StringUtils.isEmpty(title)) title = "未知的位置";

        chatFlag = intent.getStringExtra("ischat");

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate before initMap calls getMap; the pause, resume,
        // destroy and save-state calls below follow the same forwarding rule.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initMap();

        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.sendBar).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client before the map view is destroyed, so no fix reaches a
        // torn-down map.
        deactivate();
        mapView.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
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
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix is used only while the map has an active listener, and only when its error code is
        // 0; failed fixes change nothing.
        if (locationListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                myMarker.setPosition(new LatLng(amapLocation.getLatitude(),
                        amapLocation.getLongitude()));

                // Keeps the fix for sending when chatFlag is empty or anything other than "no"; in
                // view-only mode location stays null.
                if (StringUtils.isEmpty(chatFlag)) {
                    location = amapLocation;
                } else {
                    if (!chatFlag.equals("no")) {
                        location = amapLocation;
                    }
                }

                // 获取当前地图的显示角度
                float angle = aMap.getCameraPosition().bearing;
                aMap.setMyLocationRotateAngle(angle);
                // Each fix starts a new asynchronous lookup, so address follows the latest fix
                // once its callback returns.
                reverseGeocode(new LatLonPoint(amapLocation.getLatitude(),
                        amapLocation.getLongitude()));
                myLatitude = amapLocation.getLatitude();
                myLongitude = amapLocation.getLongitude();
            } else {
                String errText = "定位失败:" + amapLocation.getErrorInfo();
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        // The client is built only once; a repeated activate while it exists just swaps the
        // listener.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption
                    .setLocationMode(AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();

        }

    }

    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged drop late fixes, and nulling the client
        // lets the next activate build a fresh one.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /**
     * Reuses the launching intent as the result and puts the kept fix and the last looked-up
     * address into it; without a kept fix it shows a message and stays open.
     */
    public void sendLocation() {
        Intent intent = getIntent();
        if (location == null) {
            Toast.makeText(this, "未获取到您的位置!", Toast.LENGTH_LONG).show();
        } else {
            intent.putExtra("latitude", location.getLatitude());
            intent.putExtra("longitude", location.getLongitude());
            intent.putExtra("address", address);
            setResult(RESULT_OK, intent);
            finish();
            // Called after finish so the closing screen uses the push-down animation pair.
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        }
    }

    /**
     * Bottom dialog with two rows, each wired to a listener that receives this activity and the
     * dialog.
     */
    final void showNaviDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = View.inflate(this, R.layout.view_maptype_bottom, null);

        dialog.setContentView(view);

        RelativeLayout light_gaode_layout = (RelativeLayout) view.findViewById(R.id.light_gaode_layout);// 高德地址

        RelativeLayout light_baidu_layout = (RelativeLayout) view.findViewById(R.id.light_baidu_layout);// 百度地图路线

        light_gaode_layout.setOnClickListener(new OpenAutonaviListener(this, dialog));// 高德点击

        light_baidu_layout.setOnClickListener(new OpenBaiduMapListener(this, dialog));// 百度点击

        dialog.show();
    }

    /**
     * Builds a navigation deep link with the supplied latitude and longitude as the destination
     * and launches it only when the app's package directory exists; otherwise it shows a message.
     */
    final void navigateGaode() {

        try {
            String uri = "androidamap://navi?sourceApplication=跑步之家"
                    + "&poiname=&poiid=BGVIS&lat=" + latitude + "&lon="
                    + longitude + "&dev=0&style=2";
            // Intent.getIntent parses the URI string and can throw URISyntaxException, caught
            // below.
            Intent intent = Intent.getIntent(uri);
            if (isAppInstalled("com.autonavi.minimap")) {// 判断高德客户端是否已安装
                startActivity(intent);
            } else {
                Toast.makeText(this, "未发现高德导航客户端", Toast.LENGTH_LONG).show();
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    final void navigateBaidu() {
        try {
            // Route request from the last own fix to the place text in title, in gcj02
            // coordinates; the "#Intent;...;end" tail is Android intent-URI syntax naming the
            // scheme and target package.
            String uri = "intent://map/direction?origin=latlng:" + myLatitude
                    + "," + myLongitude + "|name:我的位置&destination=" + title
                    + "&mode=driving&region="
                    + "&origin_region="
                    + "&destination_region="
                    + "&coord_type=gcj02&src=示例科技|跑步之家"
                    + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
            Intent intent = Intent.getIntent(uri);
            if (isAppInstalled("com.baidu.BaiduMap")) {// 判断百度地图客户端是否已安装
                startActivity(intent);
            } else {
                Toast.makeText(this, "没有安装百度地图客户端", Toast.LENGTH_LONG).show();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both adapter methods: wires the navigate button and fills the title in white at
     * size 15 and the snippet in green at size 20. A null text leaves the view empty; no marker in
     * this class sets a snippet, so that line ends up blank here.
     */
    public void fillInfoWindow(Marker marker, View view) {
        Button navaigaterButton = (Button) view.findViewById(R.id.btn_show);
        navaigaterButton.setOnClickListener(new MapNavigateClickListener(this));

        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, titleText.length(), 0);
            titleUi.setTextSize(15);
            titleUi.setText(titleText);

        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new ForegroundColorSpan(Color.GREEN), 0, snippetText.length(), 0);
            snippetUi.setTextSize(20);
            snippetUi.setText(snippetText);

        } else {
            snippetUi.setText("");
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        fillInfoWindow(marker, infoContent);
        return infoContent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        fillInfoWindow(marker, infoWindow);
        return infoWindow;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Asks for the address within 200 metres of the point, in the map's own coordinate system; the
     * answer arrives in onRegeocodeSearched.
     */
    public void reverseGeocode(LatLonPoint latlon) {
        RegeocodeQuery query = new RegeocodeQuery(latlon, 200, GeocodeSearch.AMAP);

        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only code 0 with a non-null formatted address stores a real address; every other outcome
        // clears it to an empty string.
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
    }

    @Override
    public void onMapLoaded() {

        // With no flag, or any flag other than "no", it only zooms to level 16 where the camera
        // already is.
        if (StringUtils.isEmpty(chatFlag)) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        } else {
            if (chatFlag.equals("no")) {
                // A latitude of exactly 0, which is also the default for a missing extra, is
                // rejected with a message.
                if (latitude == 0) {
                    Toast.makeText(this, "无效的位置", Toast.LENGTH_LONG).show();
                } else {
                    targetLatLng = new LatLng(latitude, longitude);

                    // Centres at zoom 16 with no tilt and no bearing; for example extras 39.9 and
                    // 116.4 put the camera and a marker titled with the place text at that point.
                    CameraPosition position = new CameraPosition(targetLatLng, 16,
                            0, 0);

                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
                    String info = getIntent().getStringExtra("address");


                    // 显示地图级别,坐标点
                    moveCamera(update, null);
                }

            } else {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            }
        }

    }
}
