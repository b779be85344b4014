/*
 * Scans QR codes from the live camera or from a chosen picture and routes on the decoded text. The
 * camera opens in initCamera2, either straight from onResume when the preview surface already
 * exists or from surfaceCreated once it appears. initCamera2 then builds the
 * CaptureActivityHandler and computes cropRect, the scan frame mapped into camera coordinates.
 * onPause stops the handler, timer, beeper and camera driver, and onResume rebuilds them. A
 * gallery image is decoded on a separate thread by decodeQRCode.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.qrcode.camera.CameraManager;
import com.draberex.runninghome.tools.capture.BeepManager;
import com.draberex.runninghome.tools.capture.CaptureActivityHandler;
import com.draberex.runninghome.tools.capture.InactivityTimer;
import com.draberex.runninghome.utils.StringUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;

/**
 * 二维码扫描界面
 */
public final class CaptureActivity extends Activity implements Callback,OnClickListener{

	private static final String TAG = CaptureActivity.class.getSimpleName();

	private CameraManager cameraManager;
	private CaptureActivityHandler captureHandler;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;
	private ImageView scanLine;       // 扫描线
	/**
	 * Stays null until updateFramingRect runs inside initCamera2; the non-user branch of
	 * handleDecodeResult reads its size.
	 */
	private Rect cropRect = null;     // 扫描区域
	
	private RelativeLayout containerLayout;       // 容器
	private RelativeLayout cropLayout;            // 扫描框
	
	private SurfaceView surfaceView = null;
	private Bitmap scanBitmap;
	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume uses it to choose between opening
	 * the camera now and waiting for the callback.
	 */
	private boolean hasSurface = false;
	
	
	String userId = "";
	String imagePath = "";
	private UserSession session;

	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// 防止锁屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.capture_activity);
		session = new UserSession(this);
		userId = session.getUserInfo().get("id").toString();
		
		findViewById(R.id.capture_back_btn).setOnClickListener(this);
		findViewById(R.id.capture_picture_btn).setOnClickListener(this);
		
		surfaceView = (SurfaceView) findViewById(R.id.scan_preview);
		containerLayout = (RelativeLayout) findViewById(R.id.scan_container_layout);
		cropLayout = (RelativeLayout) findViewById(R.id.crop_layout);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		
		// 扫描线动画
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(4500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		// The scan line moves from the top of its parent down to 90% of the parent's height with
		// no sideways movement, 4500 ms per sweep, then jumps back to the top forever.
		scanLine.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A fresh CameraManager each resume, since onPause closes the driver; clearing
		// captureHandler makes initCamera2 build a new handler.
		cameraManager = new CameraManager(getApplication());
		captureHandler = null;
		
		if (hasSurface) {
			initCamera2(surfaceView.getHolder());
		} else {
			surfaceView.getHolder().addCallback(this);
		}
		inactivityTimer.onResume();
	}

	@Override
	protected void onPause() {
		// The handler is stopped and cleared before the camera driver closes, so getHandler
		// returns null while paused.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		
		// Without a surface, the callback added in onResume is still pending; removing it keeps a
		// late surfaceCreated from opening the camera while paused.
		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.stopTimer();
		super.onDestroy();
	}

	/**
	 * 根据二维码的内容跳转到用户信息界面或结果界面
	 * 
	 * @param rawResult
	 * @param bundle
	 */
	public void handleDecodeResult(Result rawResult, Bundle bundle) {
		// Your own id opens the self profile and leaves this screen open; another user's id opens
		// their profile with a uid extra and finishes; any other text goes to ResultActivity with
		// the crop frame size and raw text added to bundle.
		inactivityTimer.onActivity();
		beepManager.playBeepSoundAndVibrate();
		
		String info = rawResult.getText();
		String qrUser = parseUserId(info);
		
		if (!qrUser.equals("error")) 
		{
			//自已，直接跳转到一个固定的界面
			if(qrUser.equals(userId))
			{
				startActivity(new Intent(this, PersonSelfMsgActivity.class));
			}else
			{
				Intent intent = new Intent(this, PersonalMsgActivity.class);
				intent.putExtra("uid", qrUser);
				startActivity(intent);
				finish();
			}
		}else
		{
			bundle.putInt("width", cropRect.width());
			bundle.putInt("height", cropRect.height());
			bundle.putString("result", rawResult.getText());
			startActivity(new Intent(CaptureActivity.this, ResultActivity.class).putExtras(bundle));
		}
	}

	/**
	 * Returns the id from text shaped like RunningHome:userinfo?uid=ID, or "error". Example:
	 * "RunningHome:userinfo?uid=42" splits on ':' into "RunningHome" and "userinfo?uid=42", then
	 * on '=' into "userinfo?uid" and "42", giving "42"; text without a colon, with another prefix
	 * or without '=' gives "error".
	 */
	final String parseUserId(String info)
	{
		String user="error";
		if(info.contains(":"))
		{
			String[] strArray = info.split(":");
			if(strArray[0].equals("RunningHome"))
			{
				String userInfo=strArray[1];
				if(userInfo.contains("="))
				{
					String[] userInfoArray = userInfo.split("=");
					if(userInfoArray[0].equals("userinfo?uid"))
					{
						user=userInfoArray[1];
					}
				}
			}
		}
		return user;
	}
	
	/**
	 * 提示与对话框
	 */
	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("相机打开出错，请稍后重试");
		builder.setPositiveButton("确定",
				new CaptureOkListener(CaptureActivity.this));
		builder.setOnCancelListener(new CaptureCancelListener(
				CaptureActivity.this));
		builder.show();
	}

	/*
	 * 获得扫描框的位置,并且转换成相对于照相机width,height的位置
	 */
	private void updateFramingRect() {
		// Scales the on-screen frame by camera size over container size, taking resolution y as
		// width and x as height. Example: resolution 1920x1080 gives 1080 wide, 1920 high; a
		// 720x1280 container with the frame at left 180, top 400, size 360x360 yields Rect(270,
		// 600, 810, 1140). A zero container size throws ArithmeticException, which initCamera2
		// reports through showCameraError.
		int cameraWidth = cameraManager.getCameraResolution().y;
		int cameraHeight = cameraManager.getCameraResolution().x;
		
		int[] location = new int[2];
		cropLayout.getLocationInWindow(location);
		int cropLeft = location[0];
		// When the status bar height cannot be read it is 0 and the raw window y is used.
		int cropTop = location[1] - getStatusBarHeight();
		
		int cropWidth = cropLayout.getWidth();
		int cropHeight = cropLayout.getHeight();
		
		// 获取布局容器的宽高
		int containerWidth = containerLayout.getWidth();
		int containerHeight = containerLayout.getHeight();
		
		// 计算最终截取的矩形的左上角顶点x坐标
		int x = cropLeft * cameraWidth / containerWidth;
		// 计算最终截取的矩形的左上角顶点y坐标
		int y = cropTop * cameraHeight / containerHeight;

		// 计算最终截取的矩形的宽度
		int width = cropWidth * cameraWidth / containerWidth;
		// 计算最终截取的矩形的高度
		int height = cropHeight * cameraHeight / containerHeight;

		// 生成最终的截取的矩形
		cropRect = new Rect(x, y, width + x, height + y);
	}
	
	/**
	 * Get the actual status bar height.
	 */
	private int getStatusBarHeight() {
		// Reads the status_bar_height dimension id by reflection on the internal resource class
		// and converts it to pixels; any exception is printed and 0 returned.
		int statusBarHeight = 0;
		
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}
	/**
	 * 打开图片选择器
	 */
	private void openImagePicker() {
		// Below API 19 it uses ACTION_GET_CONTENT, otherwise ACTION_OPEN_DOCUMENT, limited to
		// images; request code 1000 is the one onActivityResult handles.
		Intent innerIntent = new Intent();
		if (Build.VERSION.SDK_INT < 19) {
			innerIntent.setAction(Intent.ACTION_GET_CONTENT);
		} else {
			innerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
		}
		innerIntent.setType("image/*");
		Intent wrapperIntent = Intent.createChooser(innerIntent, "选择二维码图片");
		this.startActivityForResult(wrapperIntent, 1000);
	}
	
	/**
	 * Throws on a null holder and returns early if the camera is already open; IOException and
	 * other runtime failures, including those from updateFramingRect, are logged and shown through
	 * showCameraError.
	 */
	private void initCamera2(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			Log.w(TAG,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(this, cameraManager, 768);
			}
			updateFramingRect();
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			showCameraError();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			showCameraError();
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged here; initCamera2 then throws IllegalStateException for it.
		if (holder == null) {
			Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		if (!hasSurface) {
			hasSurface = true;
			initCamera2(holder);
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}
	
	public Rect getCropRect() {
		return cropRect;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		// Any result other than RESULT_OK returns without calling super. For request 1000 the path
		// comes from the DATA column, falling back to StringUtils.getPathFromUri when null; with
		// no cursor row, imagePath keeps its previous value.
		if (resultcode != Activity.RESULT_OK) {
			Log.i(TAG, "获取失败");
			return;
		}
		if (resultcode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				Uri uri = data.getData();
				final String[] pojo = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, pojo, null, null, null);
				if (cursor.moveToFirst()) {
					imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					if (imagePath == null) {
						imagePath = StringUtils.getPathFromUri(this, data.getData());
					}
				}
				cursor.close();
				//耗时，用线程来执行
				new Thread(new QrDecodeRunnable(CaptureActivity.this)).start();
				break;
			}
		}
		super.onActivityResult(requestCode, resultcode, data);
	}
	
	
	/**
	 * 解析二维码文本
	 * @return
	 */
	protected Result decodeQRCode(String imagePath) {
		// Returns null for an empty path or when no code is decoded. The first decodeFile only
		// reads the size; the second loads with sample size height / 200, truncated, at least 1: a
		// 1000 px tall image requests 5, a 150 px one gets 1.
		if (StringUtils.isEmpty(imagePath)) {
			return null;
		}
		Result result = null;
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		scanBitmap = BitmapFactory.decodeFile(imagePath, opts);
		opts.inJustDecodeBounds = false;
		int scale = (int) (opts.outHeight / (float) 200);
		if (scale <= 0) { scale = 1; }
		opts.inSampleSize = scale;
		scanBitmap = BitmapFactory.decodeFile(imagePath, opts);
		BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		try {
			result = reader.decode(bitmap, hints);
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capture_back_btn:
			finish();
			break;
			
		case R.id.capture_picture_btn:
			openImagePicker();
			break;
		}
	}
}
