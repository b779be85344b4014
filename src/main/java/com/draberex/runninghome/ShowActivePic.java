/*
 * Shows the pictures of one activity in a grid and lets the user add or delete them. The grid's
 * adapter reads the picture URL list held statically by MyActiveInfoActivity, so every change made
 * here edits that shared list and its parallel name list, then sets
 * MyActiveInfoActivity.needRefresh. A delete goes from fetchData through ShowActivePicTask to
 * handleResult, which branches on mode. New pictures arrive in onActivityResult, either as a list
 * of picked URLs or as a camera file that ActiveUploadTask uploads. takePhoto must run before the
 * 1022 result arrives, so that photoFile points at the camera's output.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.util.NetUtils;
import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.StoragePaths;

import java.io.File;
import java.util.ArrayList;

/**
 * 
* 类说明   活动的图片查看类
 */
public class ShowActivePic extends Activity implements OnClickListener{
	
	/**
	 * Static reference, set in onCreate to the most recently created instance.
	 */
	public static ShowActivePic instance = null;
	
	/** 数据加载对象 */
	BitmapUtils httpUtils;
	
	/** session对象 */
	private UserSession session;
	
	/** 标题 */
	private TextView titleView;
	
	/** 标题数据 */
	private String title = "";
	
	Context context = ShowActivePic.this;
	
	private GridView gridView;
	
	private File photoFile;
	
	private String requestUrl = "";
	
	Handler handler = new ShowActivePicHandler(ShowActivePic.this);

	/**
	 * Outcome code that handleResult reads: 1001 is success, 1002 is a timeout and 1003 is a
	 * failure with a server message. It starts at 1000, which matches none of these.
	 */
	int mode = 1000;
	
	ShowActivePicAdapter adapter;
	
	String logTag = "INFO";
	
	Dialog progressDialog;
	
	String activeId;
	
	private boolean myActive;//是否是我的活动

	
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_active_pic);
		instance = this;
		// The activity id from the "aid" extra is needed later to build the upload URL for a taken
		// photo.
		activeId = getIntent().getStringExtra("aid");
		myActive = getIntent().getBooleanExtra("isMyactive", false);
		this.httpUtils = new BitmapUtils(this.context);
		session = new UserSession(this.context);
		progressDialog = new Dialog(ShowActivePic.this,
				R.style.progress_dialog);
		session.getUserInfo().get("id").toString();
		initViews();
			initAdapter();
	}
	
	protected void onResume() {
        super.onResume();

    }
	
	private void initViews(){
		this. gridView = (GridView) findViewById(R.id.gv_get_pic);
		gridView.setOnItemClickListener(new ShowActivePicItemListener(this));
		gridView.setOnItemLongClickListener(new ShowActivePicLongClickListener(ShowActivePic.this));
		titleView = (TextView)findViewById(R.id.tv_title_show_active_pic);
		titleView.setText(title);
		this.findViewById(R.id.title_back).setOnClickListener(this);
	}
	
	/** 拍照 */
	final void takePhoto(int photoPath) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
		
			// Only request code 1022 starts the camera; any other value does nothing. The file is
			// named after the current time in milliseconds plus ".jpg", and the camera writes its
			// image to that file.
			switch (photoPath) {
			case 1022:

				photoFile = new File(StoragePaths.getMyPicDir(),
						System.currentTimeMillis() + ".jpg");
				startActivityForResult(
						new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(photoFile)), photoPath);

				break;

			default:
				break;
			}
			
		} else {
			Toast.makeText(this.getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
		}
	}
	
	/** 网络请求 */
	final void fetchData(String photoId, int index) {
		// The task carries index so that handleResult can remove the same position from both
		// shared lists once the server answers.
		if (!NetUtils.hasNetwork(this.getApplicationContext())) {
			Toast.makeText(this.getApplicationContext(),
					this.getString(R.string.network_anomalies),
					Toast.LENGTH_SHORT).show();
		} else {
			ShowActivePicTask task = new ShowActivePicTask(
					ShowActivePic.this, index);
			this.requestUrl = ServerApi.buildDeleteActivityPicturesUrl(photoId);
			task.execute(requestUrl);
			System.out.println(requestUrl);
		}
	}
	
	/** 数据处理 */
	final void handleResult(String goodStr, String failStr, int index) {
		// For 1003, the timeout text is shown when the server sent no failure message. The
		// progress dialog is dismissed whatever the mode.
		if (this.mode == 1002) {
			DialogUtils.showMessageDialog(ShowActivePic.this, "服务器响应超时");
		} else if (mode == 1003) {
			if (StringUtils.isEmpty(failStr)) {
				DialogUtils.showMessageDialog(ShowActivePic.this, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(ShowActivePic.this, failStr);
			}
		} else if (mode == 1001) {
			// The same index is removed from both the URL list and the name list to keep them
			// parallel, because the adapter shows pictureUrls directly.
			MyActiveInfoActivity.pictureUrls.remove(index);
			MyActiveInfoActivity.pictureNames.remove(index);
			MyActiveInfoActivity.needRefresh = true;
			adapter.notifyDataSetChanged();
		}
		DialogUtils.dismissDialog(progressDialog);
	}
	
	
	/****************************GrridView的GET_PICTURE部分****************************/
	/* 为GridView设置适配器 */
	private void initAdapter() {
		adapter = new ShowActivePicAdapter(this,ShowActivePic.this,MyActiveInfoActivity.pictureUrls);
		this.gridView.setAdapter(adapter);
	}
	
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1021:						// 选择图片
			if (data != null) {
				ArrayList<String> urlData = new ArrayList<String>();
				ArrayList<String> idData = new ArrayList<String>();
				urlData = (ArrayList)data.getExtras().getStringArrayList("dataList");
				idData = (ArrayList)data.getExtras().getStringArrayList("pid");
				// Each picked item is inserted at the front, so the returned order is reversed:
				// picking [a, b] puts b, a at the start of the list. idData needs at least as many
				// entries as urlData.
				for (int i = 0; i < urlData.size(); i++) {
					MyActiveInfoActivity.pictureUrls.add(0, (String)urlData.get(i));
					MyActiveInfoActivity.pictureNames.add(0, (String)idData.get(i));
					adapter.notifyDataSetChanged();
				}
				MyActiveInfoActivity.needRefresh = true;
			}
			break;
		case 1022:						// 拍照
			
			// photoFile was set by takePhoto, and the upload starts only if the camera actually
			// wrote that file.
			if (photoFile!=null&&photoFile.exists()) {
				String filePath = photoFile.getAbsolutePath();
				
				String uploadUrl = ServerApi.buildUploadActivityPicUrl(activeId,session.getUserInfo().get("id").toString());
				new ActiveUploadTask(ShowActivePic.this,context,uploadUrl,filePath).execute(new String[0]);
			}
			break;
		}
	}
	
	
	@Override
	public void onClick(View view) {
		switch (Integer.valueOf(view.getId())) {
		case R.id.title_back:
			finish();
			break;
		}
	}
	
	
	
}
