/*
 * Turns a uid from the launching intent into a 400-pixel QR code for the text
 * RunningHome:userinfo?uid= followed by the uid, and lets the user save it. Without a
 * headPortraitAddress extra the code is drawn at once. With one, loadHeadPortrait looks for a
 * cached avatar bitmap and, if found, stores it in avatarBitmap and signals handler; otherwise it
 * downloads it on a worker thread, or draws the plain code when offline. qrBitmap holds what the
 * save button writes, so it is null until a code is built.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.PathUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.draberex.runninghome.emutils.ImageCache;
import com.draberex.runninghome.emutils.ImageKeys;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 二维码生成类
 */
public class TwoDimenCodeActivity extends Activity implements View.OnClickListener {
	static final String TAG = TwoDimenCodeActivity.class.getName();
	/**
	 * 二维码图片尺寸
	 */
	private int qrSize = 400;
	/**
	 * 头像图片尺寸,二维码中放置的头像图片尺寸
	 */
	private int avatarSize = 60;
	/**
	 * Set in onCreate; saveQrImage uses its content resolver.
	 */
	public static TwoDimenCodeActivity instance = null;
	/**
	 * 二维码图片
	 */
	ImageView qrImageView;
	/**
	 * 保存二维码按钮
	 */
	private Button saveButton;
	/**
	 * 二维码内容(文本)
	 */
	private TextView urlText;

	/**
	 * 二维码内容
	 */
	String qrContent;
	/**
	 * 二维码图片
	 */
	Bitmap qrBitmap;
	/**
	 * 用户头像位图
	 */
	Bitmap avatarBitmap;
	/**
	 * 二维码位图
	 */
	Bitmap generatedQr;
	/**
	 * 头像地址
	 */
	String headPortraitAddress;
	/**
	 * 用户id
	 */
	String uid;
	String avatarCachePath;
	/**
	 * Never changed, so every save writes the same RHUser123.jpg and replaces the previous one.
	 */
	private int fileId = 123;
	/**
	 * Wait dialog shown by downloadImage.
	 */
	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must come before setContentView, or Android rejects the window feature with an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twodimncode);
		instance = this;
		loadingDialog = new Dialog(this, R.style.loading_dialog);
		qrImageView = (ImageView) findViewById(R.id.iv_qrcode);

		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		urlText = (TextView) findViewById(R.id.url);
		findViewById(R.id.back).setOnClickListener(this);
		initFromIntent();

	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.btn_save:
			// qrBitmap is null while no code exists, such as after a missing uid; saving then
			// fails and the failure toast shows.
			saveQrImage(qrBitmap);
			break;
		}
	}

	/**
	 * 保存二维码图片到本地
	 * @param mBitmap
	 */
	private void saveQrImage(Bitmap mBitmap) {
		FileOutputStream b = null;
		// Creates the tracks directory on first use so the output stream can open.
		File file=new File(StoragePaths.getTracksDir());
		if(!file.exists()){
			file.mkdirs();
		}
		String fileUrl="RHUser"+fileId+".jpg";
		String filelUrl = file.getPath()+"/"+fileUrl;
		try {
			b = new FileOutputStream(filelUrl);
			// JPEG has no alpha channel, which costs nothing here since every QR pixel is opaque.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件

			b.flush();
			b.close();
			Toast.makeText(this, "保存成功！", Toast.LENGTH_LONG).show();
			// Also inserts a copy into the system image gallery; the activity closes only after a
			// successful save.
			MediaStore.Images.Media.insertImage(TwoDimenCodeActivity.instance
					.getContentResolver(), mBitmap, "", "");
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "保存失败！", Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * 在bitmap上居中绘制源bitmap
	 * @param b
	 * @param source
	 */
	void drawCenteredBitmap(Bitmap b, Bitmap source) {
		int x = source.getWidth();
		int y = source.getHeight();
		// Centers within a qrSize square whatever b's real size; a 60×60 source gives left and top
		// of (400-60)/2 = 170, so it is drawn into 170..230 on both axes.
		int left = (qrSize - x) / 2;
		int top = (qrSize - y) / 2;
		Rect srcRect = new Rect(0, 0, x, y);
		Rect desRect = new Rect(left, top, left + x, top + y);
		new Canvas(b).drawBitmap(source, srcRect, desRect, null);
	}
	/**
	 * 将输入流转换为字节数组
	 * @param inStream
	 * @return
	 * @throws java.io.IOException
	 */
	public static byte[] readStream(InputStream inStream) throws java.io.IOException { 
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Reads 1 KB at a time until read returns -1, then closes both streams; an IOException
        // skips the closes and propagates.
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
        	outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
	}
	/**
	 * 缩放图片到指定尺寸
	 * @param b
	 * @return
	 */
	Bitmap scaleBitmap(Bitmap b) {
        Bitmap scaled = null;
        
        try {
           
			Matrix m = new Matrix();
			float width = b.getWidth();
	        float height = b.getHeight();
	        // Each axis is scaled on its own to avatarSize, so aspect ratio is not kept: a 120×90
	        // image gives sx 0.5 and sy about 0.667, ending at 60×60.
	        float sx = (float) avatarSize / width;
	        float sy = (float) avatarSize / height;

	        m.setScale(sx, sy);
	        scaled = Bitmap.createBitmap(b, 0, 0, (int)width, (int)height, m, true);
		} catch (Exception e) {
			// Any failure, such as a null input, makes the method return null.
			e.printStackTrace(); 
		}
        return scaled;
	}
	/**
	 * 从onCreate(Bundle)Intent中获取用户UID,并生成二维码
	 */
	private void initFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			uid = intent.getStringExtra("uid");
			if (uid != null) {
				// 生成二维码内容
				qrContent = "RunningHome:userinfo?uid=" + uid;
				urlText.setText(qrContent);
				urlText.setVisibility(View.GONE);
				headPortraitAddress = intent.getStringExtra("headPortraitAddress");
				// With an avatar address, the avatar url is built from ServerApi.uploadBaseUrl and
				// loaded instead of drawing now.
				if(StringUtils.isEmpty(headPortraitAddress)){
					generatedQr=generateQrCode(qrContent);
					qrImageView.setImageBitmap(generatedQr);
					qrBitmap=generatedQr;
				}else{
					// 加载用户头像位图
					
					loadHeadPortrait(ServerApi.uploadBaseUrl
							+ headPortraitAddress);
				}
			} else {
				// Without a uid nothing is generated and qrBitmap stays null.
				Toast.makeText(this, "用户id为空！", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 根据指定内容生成无图二维码
	 * @param code
	 * @return
	 */
	final Bitmap generateQrCode(String code) {
		Bitmap image =null;
		
		try {
			QRCodeWriter writer = new QRCodeWriter();
			Log.i(TAG,"生成的文本："+code);
			// Null or empty content yields null, so callers must cope with a missing bitmap.
			if (code == null || "".equals(code) || code.length() < 1) {
				return null;
			}
			writer.encode(code, BarcodeFormat.QR_CODE, qrSize, qrSize);
			// 加入汉字支持
			Hashtable<EncodeHintType,String> hst = new Hashtable<EncodeHintType,String>();
			// UTF-8 lets the content carry Chinese characters.
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// the head picture drawn over its centre leaves it readable
			hst.put(EncodeHintType.ERROR_CORRECTION, "H");
			BitMatrix b = new QRCodeWriter()
					.encode(code, BarcodeFormat.QR_CODE, qrSize, qrSize, hst);

			// 二维码的像素数据
			int[] pixels = new int[qrSize * qrSize];
			
			for (int y = 0; y < qrSize; y++) {
				for (int x = 0; x < qrSize; x++) {
					if (b.get(x, y)) {
						pixels[y * qrSize + x] = 0xff000000;
					} else {
						pixels[y * qrSize + x] = 0xffffffff;
					}
				}
			}
			image = Bitmap.createBitmap(qrSize, qrSize,
					Bitmap.Config.ARGB_8888);
			image.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize);
			// Shows the code in the view as well as returning it.
			qrImageView.setImageBitmap(image);
		} catch (WriterException e) {
			// On an encoding failure image is still null, so null is returned.
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * 从本地或服务器上获取头像位图
	 * @param url
	 */
	private void loadHeadPortrait(String url) {
		// Maps the remote url to a local cache path; an empty path ends the method with nothing
		// drawn.
		String path = ImageKeys.toLocalPath(url);
		if(!path.equals("")){
			if (path != null && new File(path).exists()) {
				// A cached bitmap skips all network work; message 0 tells handler that
				// avatarBitmap is ready.
				Bitmap b = ImageCache.getInstance().get(path);
				if (b != null) {
					avatarBitmap = b;
					handler.sendEmptyMessage(0);
					return;
				} else {
					// A file on disk that is not in the memory cache is fetched again, as if it
					// were missing.
					Map<String, String> headers = new HashMap<String, String>();
					// Requests carry the chat SDK's access token as a bearer token and ask for raw
					// bytes.
					headers.put("Authorization",
							"Bearer " + EMChatManager.getInstance()
									.getAccessToken());
					headers.put("Accept", "application/octet-stream");
					// Offline, the code is drawn without the avatar.
					if (!ServerApi.isNetworkAvailable(TwoDimenCodeActivity.this)) {
						generatedQr=generateQrCode(qrContent);
						qrImageView.setImageBitmap(generatedQr);
						qrBitmap=generatedQr;
					} else {
						downloadImage(url, headers);
					}
				}
			} else {
				if (url != null) {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Authorization",
							"Bearer " + EMChatManager.getInstance()
									.getAccessToken());
					headers.put("Accept", "application/octet-stream");
					if (!ServerApi.isNetworkAvailable(TwoDimenCodeActivity.this)) {
						generatedQr=generateQrCode(qrContent);
						qrImageView.setImageBitmap(generatedQr);
						qrBitmap=generatedQr;
					} else {
						downloadImage(url, headers);
					}
				}
			}
		}
	}

	/**
	 * 从服务器上下载头像图片
	 * @param remoteFilePath
	 * @param headers
	 */
	public void downloadImage(final String remoteFilePath,
			final Map<String, String> headers) {
		DialogUtils.showWaitDialog(loadingDialog);
		String filePath = null;
		// Keeps only the last path segment as the file name under the SDK image directory:
		// avatars/42.png becomes <image dir>/42.png; a value without a slash is used whole.
		if (remoteFilePath.contains("/"))
			filePath = PathUtil.getInstance().getImagePath().getAbsolutePath()
					+ "/"
					+ remoteFilePath.substring(remoteFilePath.lastIndexOf("/") + 1);
		else
			filePath = PathUtil.getInstance().getImagePath().getAbsolutePath()
					+ "/" + remoteFilePath;
		final String localFilePath = filePath;
		HttpFileManager httpFileMgr = new HttpFileManager(this,
 EMChatConfig.getInstance().getStorageUrl());
		// The callback gets the same local path the download writes to.
		ImageDownloadCallback callback = new ImageDownloadCallback(
				TwoDimenCodeActivity.this, localFilePath);
		// The download runs on a new thread so it does not block the UI.
		new Thread(new DownloadFileRunnable(TwoDimenCodeActivity.this,httpFileMgr,remoteFilePath,localFilePath,headers,callback)).start();
	}
	
	public byte[] downloadBytes(String url) throws IOException{   
        URL target = new URL(url);   
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();   
        // Blocking network call with a 5-second connect timeout; it must run off the main thread,
        // where Android rejects network I/O.
        conn.setConnectTimeout(5000);   
        conn.setRequestMethod("GET");   
          
        // The stream is requested before the status is checked; HttpURLConnection throws
        // IOException here for error statuses, so null comes back only for other non-200 codes.
        InputStream inStream = conn.getInputStream();   
        if(conn.getResponseCode()==200){   
            return readStream(inStream);   
        }   
        return null;   
    }  
   
     
    public InputStream openStream(String url) throws IOException{   
        URL target = new URL(url);   
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();   
        conn.setConnectTimeout(5000);   
        conn.setRequestMethod("GET");   
          
        // The status is checked first; on 200 the caller gets the open stream and must close it.
        if(conn.getResponseCode()==200){   
            return conn.getInputStream();   
        }   
        return null;   
    }

	/**
	 * Receives message 0 from loadHeadPortrait once avatarBitmap is set.
	 */
	Handler handler = new QrImageHandler(this);
	
	private Runnable delayedTask = new QrImageLoadRunnable(this);
}
