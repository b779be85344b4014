/*
 * Overlays, camera and own position are kept as plain fields, and each change only invalidates the
 * MapView. The load, camera-change and screenshot callbacks are posted to the main looper, so they
 * run when that looper is next drained, not during the call. Location fixes start only once
 * setMyLocationEnabled(true) and a LocationSource are both in place, in either order.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's map SDK (com.amap.api.maps, not served): keeps the markers, lines, camera,
 * map type, own position and listeners of one MapView, and fires the listeners as a map does
 * (loaded after the first layout, camera change after each move, marker click on a touch of it).
 */
public class AMap implements Marker.Host {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int LOCATION_TYPE_LOCATE = 1;
	static final int LOCATION_TYPE_MAP_FOLLOW = 2;

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMapScreenShotListener {
		void onMapScreenShot(Bitmap bitmap);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView view;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<Marker>();
	final List<Polyline> polylines = new ArrayList<Polyline>();
	CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	int mapType = MAP_TYPE_NORMAL;
	MyLocationStyle myLocationStyle;
	float myLocationRotateAngle;
	Location myLocation;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private boolean located;
	private LocationSource locationSource;
	private boolean myLocationEnabled, sourceActive;
	private OnMapLoadedListener loadedListener;
	private OnCameraChangeListener cameraListener;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMapTouchListener touchListener;
	Marker infoMarker;
	View infoView;

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		public void onLocationChanged(Location location) {
			myLocation = location;
			if (myLocationType == LOCATION_TYPE_MAP_FOLLOW || !located) {
				located = true;
				moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
						new LatLng(location.getLatitude(), location.getLongitude()), camera.zoom, camera.tilt, camera.bearing)));
			} else {
				redraw();
			}
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		redraw();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(options);
		polylines.add(line);
		redraw();
		return line;
	}

	/** Removes every marker and line. */
	public void clear() {
		markers.clear();
		polylines.clear();
		infoWindow(infoMarker, false);
		redraw();
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
	}

	public LatLng fromScreenLocation(Point point) {
		return getProjection().fromScreenLocation(point);
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera);
		redraw();
		final CameraPosition moved = camera;
		main.post(new Runnable() {
			public void run() {
				if (cameraListener != null) {
					cameraListener.onCameraChange(moved);
					cameraListener.onCameraChangeFinish(moved);
				}
			}
		});
	}

	public void setMapType(int type) {
		mapType = type;
		redraw();
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
		redraw();
	}

	public void setMyLocationRotateAngle(float angle) {
		myLocationRotateAngle = angle;
		redraw();
	}

	/** 1 moves the camera to the next fix only; 2 follows every fix. */
	public void setMyLocationType(int type) {
		myLocationType = type;
		located = false;
	}

	public void setLocationSource(LocationSource source) {
		if (sourceActive) {
			locationSource.deactivate();
			sourceActive = false;
		}
		locationSource = source;
		resume();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (enabled) {
			resume();
		} else {
			pause();
			myLocation = null;
			redraw();
		}
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	/** Draws the map view into a bitmap and hands it to the listener on the main thread. */
	public void getMapScreenShot(final OnMapScreenShotListener listener) {
		main.post(new Runnable() {
			public void run() {
				// The shot holds only what the MapView itself draws, such as an open info window,
				// with no map imagery, unlike the AMap SDK's screenshot of the rendered map. A
				// view not yet laid out gives a 1×1 bitmap.
				Bitmap shot = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(shot));
				listener.onMapScreenShot(shot);
			}
		});
	}

	/** Shows the adapter's window (or the title) above the marker; a tap on it is an info-window click. */
	public void infoWindow(final Marker marker, boolean show) {
		if (infoView != null) {
			view.removeView(infoView);
			infoView = null;
			infoMarker = null;
		}
		if (!show || marker == null) {
			return;
		}
		View window = null;
		if (infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoWindow(marker);
			if (window == null) {
				window = infoWindowAdapter.getInfoContents(marker);
			}
		}
		if (window == null && marker.getTitle() != null) {
			TextView title = new TextView(view.getContext());
			title.setText(marker.getTitle());
			title.setBackgroundColor(0xffffffff);
			title.setTextColor(0xff000000);
			window = title;
		}
		if (window == null) {
			return;
		}
		window.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		infoMarker = marker;
		infoView = window;
		view.addView(window);
	}

	/** Takes the marker, and its info window, off the map. */
	public void remove(Marker marker) {
		markers.remove(marker);
		if (infoMarker == marker) {
			infoWindow(marker, false);
		}
		redraw();
	}

	public void redraw() {
		view.invalidate();
		if (infoView != null) {
			view.requestLayout();
		}
	}

	Point screenPoint(Marker marker) {
		if (marker.getPixels() != null) {
			return marker.getPixels();
		}
		return marker.getPosition() == null ? null : getProjection().toScreenLocation(marker.getPosition());
	}

	void loaded() {
		main.post(new Runnable() {
			public void run() {
				if (loadedListener != null) {
					loadedListener.onMapLoaded();
				}
			}
		});
	}

	void resume() {
		if (myLocationEnabled && locationSource != null && !sourceActive) {
			sourceActive = true;
			locationSource.activate(myLocationListener);
		}
	}

	void pause() {
		if (sourceActive) {
			sourceActive = false;
			locationSource.deactivate();
		}
	}

	void destroy() {
		pause();
		main.removeCallbacksAndMessages(null);
	}

	/** Touch listener first; a tap within 24 dp of a marker is a click on it (its window opens unless handled). */
	void touch(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouch(event);
		}
		if (event.getActionMasked() != MotionEvent.ACTION_UP) {
			return;
		}
		float reach = 24 * view.getResources().getDisplayMetrics().density;
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			Point p = screenPoint(marker);
			if (p != null && Math.hypot(p.x - event.getX(), p.y - event.getY()) <= reach) {
				if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
					marker.showInfoWindow();
				}
				return;
			}
		}
	}
}
