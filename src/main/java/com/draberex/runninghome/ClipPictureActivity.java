/*
 * Lets the user pan and pinch-zoom a picture under a ClipView overlay, then crops the overlay's
 * clip rectangle out of a snapshot of the whole window. The crop is saved as a JPEG in the tracks
 * directory, and its path is returned to the caller under "clippath". onCreate reads the "type"
 * and "picturePath" extras. initClipView decodes the picture at half size and adds the ClipView.
 * initClipView must run before the confirm button is pressed, because captureClipArea reads
 * clipView's margins and size. onTouch rebuilds imageMatrix on every event, starting from
 * savedMatrix.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draberex.runninghome.utils.BitmapSaver;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.StoragePaths;
import com.draberex.runninghome.view.ClipView;

import java.io.File;

public class ClipPictureActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * The matrix applied to pictureView after every touch event. Drag and zoom both rebuild it
	 * from savedMatrix, so each move applies the total change since the gesture began rather than
	 * adding up per-event steps.
	 */
	Matrix imageMatrix = new Matrix();
	// 用于保存当前的变换矩阵
	private Matrix savedMatrix = new Matrix();

	/**
	 * Touch states: none, one-finger drag, or two-finger zoom.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;
	private int touchMode = MODE_NONE;
	/**
	 * Where the first finger went down; drag offsets are measured from this point.
	 */
	private PointF startPoint = new PointF();
	/**
	 * Pivot of the zoom, fixed when the second finger goes down.
	 */
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing when the zoom began; the scale is the current spacing divided by this value.
	 */
	private float oldDistance = 1f;
	private LinearLayout confirmLayout;
	private LinearLayout cancelLayout;
	private String picturePath;
	private TextView titleView;
	/**
	 * Set in onCreate and used as the context for BitmapSaver.save in onClick.
	 */
	public static ClipPictureActivity instance = null;
	ClipView clipView;
	// 用于显示截取的图片
	ImageView pictureView;
	Bitmap sourceBitmap;
	private String type;
	/**
	 * Result code sent back with the clipped picture's path.
	 */
	private int resultCode = 1004;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_clip_picture);
		instance = this;
		// A non-empty type makes initClipView use a clip ratio of 0.57 instead of 1.0.
		type = getIntent().getStringExtra("type");
		picturePath = getIntent().getStringExtra("picturePath");
		pictureView = (ImageView) findViewById(R.id.picture_view);
		pictureView.setOnTouchListener(this);
		ImageLoader.getInstance();
		confirmLayout = (LinearLayout) findViewById(R.id.ll_layout_title_right);
		cancelLayout = (LinearLayout) findViewById(R.id.ll_layout_title_left);
		cancelLayout.setVisibility(View.VISIBLE);
		confirmLayout.setVisibility(View.VISIBLE);

		pictureView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ClipLayoutListener(this));
		titleView = (TextView) findViewById(R.id.tv_layout_title_right);
		titleView.setText(R.string.image_clip);
		confirmLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_layout_title_left:
			finish();
			break;
		case R.id.ll_layout_title_right:
			Bitmap tracksPicBitmap = captureClipArea();
			// The file name comes from the current time in milliseconds, so each confirm normally
			// writes a new file.
			String name = System.currentTimeMillis() + ".jpg";
			String path = StoragePaths.getTracksDir()+ File.separator+name;
			// The bitmap returned by prepareBitmap replaces the raw crop, and that bitmap is what
			// gets saved.
			tracksPicBitmap = BitmapSaver.prepareBitmap(tracksPicBitmap);
			BitmapSaver.save(instance, tracksPicBitmap, path,
					StoragePaths.getTracksDir() + File.separator,
					name);

			// With setResult the intent only carries the "clippath" extra back to the calling
			// activity, so the target class does not launch anything.
			Intent intent = new Intent(ClipPictureActivity.this,
					PersonSelfMsgActivity.class);
			intent.putExtra("clippath", path);
			setResult(resultCode, intent);
			System.out.println(resultCode + "Headpic_Result");
			finish();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// Masking removes the pointer-index bits, so multi-touch actions such as
		// ACTION_POINTER_DOWN match their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Snapshot the current matrix so every later move starts from the position the image
			// had when the gesture began.
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = MODE_DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = spacing(event);
			// Second fingers closer than 10 px are ignored and the mode stays DRAG; this also
			// keeps the later division by oldDistance away from tiny values.
			if (oldDistance > 10f) {
				savedMatrix.set(imageMatrix);
				calculateMidPoint(midPoint, event);
				touchMode = MODE_ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture. A finger still down does nothing until a new
		// ACTION_DOWN arrives.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = MODE_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == MODE_DRAG) {
				// Example: a finger that started at (100, 200) and is now at (130, 180) moves the
				// saved image by (30, -20).
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(event.getX() - startPoint.x,
						event.getY() - startPoint.y);
			} else if (touchMode == MODE_ZOOM) {
				float newDistance = spacing(event);
				if (newDistance > 10f) {
					imageMatrix.set(savedMatrix);
					// Example: fingers 100 px apart at the start and 150 px apart now give a scale
					// of 1.5 around midPoint.
					float scale = (newDistance / oldDistance);
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		view.setImageMatrix(imageMatrix);
		// Returning true consumes the event, so the view keeps receiving the gesture's later MOVE
		// and UP events.
		return true;
	}

	/**
	 * Straight-line distance between pointers 0 and 1. It is called only for the pointer-down and
	 * zoom cases, where two pointers exist.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 计算两点连线的中点
	 * 
	 * @param point
	 *            把中点的坐标赋值给该参数
	 * @param event
	 */
	private void calculateMidPoint(PointF point, MotionEvent event) {
		// Average of the two pointers' coordinates.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private Bitmap captureClipArea() {
		// Takes the crop from the decor view's drawing cache, so it copies exactly what is on
		// screen, overlay included, rather than the source bitmap.
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Rect statusBar = new Rect();
		// The top of the visible frame is added to the clip's top margin so the crop lines up with
		// decor-view coordinates. Bitmap.createBitmap throws if the rectangle extends past the
		// cache.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBar);
		// 状态条高度
		int statusBarHeight = statusBar.top;
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(),
				clipView.getClipLeftMargin(), statusBarHeight
						+ clipView.getClipTopMargin(), clipView.getClipWidth(),
				clipView.getClipHeight());
		// Releases the drawing cache once the crop has been made.
		view.destroyDrawingCache();
		return bitmap;
	}

	/**
	 * 截图布局初始化
	 * 
	 * @param topHeight
	 *            剪切图顶部背景的高度。
	 */
	void initClipView(int topHeight) {
		// Clip ratio passed to ClipView: 0.57 when a type extra was given, otherwise 1.0.
		double ratio = !StringUtils.isEmpty(type) ? 0.57 : 1.0;

		 BitmapFactory.Options options = new BitmapFactory.Options();  
		 
	        //这个isjustdecodebounds很重要  
	        options.inJustDecodeBounds = true;  
	  
	        // With inJustDecodeBounds set, this pass only fills in the bounds in options and
	        // returns no bitmap.
	        BitmapFactory.decodeFile(picturePath, options);  
	  
	        // The sample size is always 2, whatever bounds the first pass read. Each side is
	        // halved, so a 4000x3000 picture decodes as 2000x1500, and RGB_565 stores 2 bytes per
	        // pixel.
	        options.inSampleSize = 2;  
	  
	        options.inJustDecodeBounds = false;  
	        options.inPreferredConfig = Bitmap.Config.RGB_565; 
	  
	        //重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false  
			sourceBitmap = BitmapFactory.decodeFile(picturePath, options);
		// clipView is created only here, so captureClipArea depends on this method having run.
		clipView = new ClipView(this);
		clipView.setCustomTopBarHeight(topHeight);
		clipView.setClipRatio(ratio);
		clipView.setCallback(new ClipPictureCallback(this));// 接口回调
		// addContentView lays the clip overlay on top of the existing layout, filling the whole
		// window.
		addContentView(clipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

	}
}
