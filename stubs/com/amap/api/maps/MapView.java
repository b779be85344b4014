/*
 * onMapLoaded fires on the first layout with a non-zero width, not after tiles arrive as in AMap.
 * The camera survives saved state only as five doubles under "amap.camera", and onTouchEvent takes
 * every touch without panning.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;

/**
 * Stand-in for AMap's MapView (com.amap.api.maps, not served): no tiles; a plain background by map
 * type with the lines, markers and own position drawn over it, and the open info window as a child.
 */
public class MapView extends FrameLayout {

	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final SparseArray<Bitmap> icons = new SparseArray<Bitmap>();
	private boolean loaded;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedState) {
		double[] c = savedState == null ? null : savedState.getDoubleArray("amap.camera");
		if (c != null) {
			map.camera = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition c = map.camera;
		outState.putDoubleArray("amap.camera", new double[] { c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing });
	}

	public void onResume() {
		map.resume();
	}

	public void onPause() {
		map.pause();
	}

	public void onDestroy() {
		map.destroy();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (map.infoView != null) {
			Point p = map.screenPoint(map.infoMarker);
			if (p != null) {
				int w = map.infoView.getMeasuredWidth(), h = map.infoView.getMeasuredHeight();
				map.infoView.layout(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
			}
		}
		if (!loaded && getWidth() > 0) {
			loaded = true;
			map.loaded();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		map.touch(event);
		return true;
	}

	private Bitmap icon(BitmapDescriptor d) {
		Bitmap b = icons.get(d.resourceId);
		if (b == null) {
			b = BitmapFactory.decodeResource(getResources(), d.resourceId);
			icons.put(d.resourceId, b);
		}
		return b;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(map.mapType == AMap.MAP_TYPE_SATELLITE ? 0xff35452f : 0xfff1eee8);
		Projection projection = map.getProjection();
		paint.setStyle(Paint.Style.STROKE);
		for (Polyline line : map.polylines) {
			if (!line.visible) {
				continue;
			}
			paint.setColor(line.color);
			paint.setStrokeWidth(line.width);
			Point last = null;
			for (LatLng p : line.getPoints()) {
				Point s = projection.toScreenLocation(p);
				if (last != null) {
					canvas.drawLine(last.x, last.y, s.x, s.y, paint);
				}
				last = s;
			}
		}
		paint.setStyle(Paint.Style.FILL);
		for (Marker marker : map.markers) {
			Point p = map.screenPoint(marker);
			// Only the first of a marker's icons is drawn, whereas AMap cycles several as an
			// animation.
			Bitmap b = p == null || marker.options.icons.isEmpty() ? null : icon(marker.options.icons.get(0));
			if (b != null) {
				canvas.drawBitmap(b, p.x - b.getWidth() * marker.options.anchorU, p.y - b.getHeight() * marker.options.anchorV, paint);
			}
		}
		if (map.myLocation != null) {
			double lat = map.myLocation.getLatitude(), lng = map.myLocation.getLongitude();
			Point p = projection.toScreenLocation(new LatLng(lat, lng));
			MyLocationStyle style = map.myLocationStyle;
			if (style != null && map.myLocation.hasAccuracy()) {
				float r = Math.abs(p.y - projection.toScreenLocation(new LatLng(lat + map.myLocation.getAccuracy() / 111320.0, lng)).y);
				paint.setColor(style.radiusFillColor);
				canvas.drawCircle(p.x, p.y, r, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(style.strokeColor);
				paint.setStrokeWidth(style.strokeWidth);
				canvas.drawCircle(p.x, p.y, r, paint);
				paint.setStyle(Paint.Style.FILL);
			}
			Bitmap b = style == null || style.icon == null ? null : icon(style.icon);
			paint.setColor(0xff2a7de1);
			if (b == null) {
				canvas.drawCircle(p.x, p.y, 6 * getResources().getDisplayMetrics().density, paint);
			} else {
				canvas.save();
				canvas.rotate(map.myLocationRotateAngle, p.x, p.y);
				canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight() / 2f, paint);
				canvas.restore();
			}
		}
	}
}
