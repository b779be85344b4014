/*
 * Shows a photo from the "path" extra with the current track's distance, pace and time and a
 * reverse-geocoded city laid over it, plus a row of five built-in watermark tiles and any user
 * watermarks listed by the server. onCreate fills the stat strings and starts the geocode and
 * watermark requests before initViews binds everything to the layout. onRegeocodeSearched and
 * onWatermarkListLoaded later update those same views. A camera or gallery photo is downsampled,
 * cropped in ClipPictureActivity and shown from the returned path. Save and share snapshot the
 * photo area view, write it to the tracks directory and the gallery, and share then opens
 * ShareSportingActivity with the file path.
 */
package com.draberex.runninghome;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.tracking.TrackRecorder;
import com.draberex.runninghome.utils.BitmapSaver;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.DurationFormatter;
import com.draberex.runninghome.utils.track.StoragePaths;
import com.draberex.runninghome.utils.track.TrackFormatter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 水印照片的生成,上传照片精灵
 */
public class WaterPhotoActivity extends Activity implements OnClickListener,OnGeocodeSearchListener{
    private ImageView photoView;
    ImageView iconView;
    ImageView thumbnailView;
    private TextView locationText;
    RelativeLayout distanceLayout;
    private TextView distanceText;
    private TextView addressText;
    RelativeLayout paceLayout;
    private TextView distanceValueText;
    private TextView timeText;
    private TextView paceText;
    private RelativeLayout photoArea;
    private Track track;
    private String distanceString;
    private String paceString;
    private String timeString;   
    ViewGroup watermarkContainer;
    private View itemView;
    private GeocodeSearch geocodeSearch;
    /**
     * Result code that onActivityResult treats as a finished crop when the request was 1009 or
     * 1010. It is final with a constant initializer, which makes it a compile-time constant and so
     * usable as a switch case label.
     */
    private final int clipResultCode = 1004;
    private String addressString = "正在获取位置";
    
    /**
     * Target file handed to the camera as EXTRA_OUTPUT in startCamera. onActivityResult checks
     * that it still exists before reading it for request 1005.
     */
    private File photoFile;
    /**
     * Path of the image currently on screen: first the "path" extra, then the captured or picked
     * file, and last the "clippath" returned from the crop screen.
     */
    private String photoPath;
    private Bitmap photoBitmap;
    
    /**
     * Static handle to the running activity, assigned in onCreate. rotateBitmapByExif, onClick and
     * the toasts in onWatermarkListLoaded pass it as the Context, so they must not run before
     * onCreate.
     */
    public static WaterPhotoActivity instance = null;
    
    /**
     * xUtils 图片加载 
     */
    BitmapUtils bitmapUtils;
    /**
     * Status of the last server request, read by onWatermarkSubmitted and onWatermarkListLoaded.
     * Per their comments, 1001 is success, 1002 a timeout and 1003 an error. The initial 1000
     * matches none of them, so those handlers do nothing until it changes.
     */
    int responseCode = 1000;
    
    private LinearLayout actionLayout;
    
    /**
     *  当前所选的水印(含默认水印和用户自定义水印 )
     */
    private int selectedIndex = 0;
    //用户自定义水印url列表 
    ArrayList<String> userWatermarks = new ArrayList<String>();
    //默认水印资源ID
    private int[] defaultWatermarkIds = new int[]{0x7f020227,0x7f020228,0x7f020229,0x7f02022a,0x7f02022b};
    
    /**
     * Returns a new, filtered bitmap turned by angle degrees, leaving the input bitmap as it is.
     * For 90 or 270 the width and height swap, so 4000×3000 becomes 3000×4000.
     */
    private static Bitmap rotateBitmap(int angle,Bitmap bitmap) {
        Matrix matrix = new Matrix();  
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0,0,bitmap.getWidth(), bitmap.getHeight(),matrix , true);  
    } 
    
    /**
     * 截图controView中的内容，生成bitmap,scale 为放大或缩小的比例 ,暂时无用
     */
    private Bitmap captureView(View controView, double scale) {
        // Builds the view's drawing cache, which holds what is currently drawn including child
        // overlays. It then copies a region the size of the view's width and height before freeing
        // the cache. The view must already be laid out with a nonzero size.
        controView.setDrawingCacheEnabled(true);
        controView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(controView.getDrawingCache(),0, 0, controView.getWidth(), controView.getHeight());
        controView.destroyDrawingCache();
        return bitmap;
    }
    
    /**
     *   从本地摄像头获取照片之后,需要进行方向变正修正,主要使用于摄像头拍照功能
     */
    @SuppressLint("NewApi")
    @TargetApi(5)
    private static Bitmap rotateBitmapByExif(String filePath,Bitmap bitmap) {
    	
        // Maps the EXIF orientation tag to an angle. Any other tag value, such as a mirrored
        // orientation, leaves degree at 0, as does an unreadable file where the constructor threw.
        // In that case the bitmap comes back unchanged and nothing is written.
        int degree = 0;
        ExifInterface exif = null;
        try {
             exif = new ExifInterface(filePath);
        }catch (IOException e) {
           e.printStackTrace();
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        
        // Only a nonzero angle rotates the bitmap and passes the result to BitmapSaver.save under
        // the same filePath, with empty directory and name arguments. The bitmap handed over is
        // whatever the caller decoded, such as the 1/4-sampled camera decode.
        // WaterPhotoActivity.instance must already be set.
        switch (degree) {
        case 90:
        	bitmap = rotateBitmap(90,bitmap);
        	BitmapSaver.save(WaterPhotoActivity.instance, bitmap, filePath,"","");
        	break;
        case 180:
        	bitmap = rotateBitmap(180,bitmap);
        	BitmapSaver.save(WaterPhotoActivity.instance, bitmap, filePath,"","");
        	break;
        case 270:
        	bitmap = rotateBitmap(270,bitmap);
        	BitmapSaver.save(WaterPhotoActivity.instance, bitmap, filePath,"","");
        	break;
        }
        
        return bitmap;
    }
    
    /**
     * Needs setContentView to have run, and onCreate to have set distanceString, paceString,
     * timeString, photoPath and bitmapUtils, since all are read below.
     */
    private void initViews()
    {
    	watermarkContainer = (ViewGroup) findViewById(R.id.watermark_container);
    	
    	Typeface font = Typeface.createFromAsset(getAssets(), "fonts/IMPACT.TTF");
    	
    	actionLayout = (LinearLayout) findViewById(R.id.action_layout);
    	 actionLayout.setVisibility(View.VISIBLE);
         actionLayout.setOnClickListener(this);
    	
    	locationText = (TextView) findViewById(R.id.location_text);
        locationText.setText(getString(R.string.location_acquiring));
        
        distanceText = (TextView) findViewById(R.id.distance_text);
        addressText = (TextView) findViewById(R.id.address_text);
        distanceLayout = (RelativeLayout) findViewById(R.id.distance_layout);
        
        photoView = (ImageView) findViewById(R.id.airy_photo);
        iconView = (ImageView) findViewById(R.id.icon_image);
        thumbnailView = (ImageView) findViewById(R.id.icon_image_grey);
        
        distanceLayout = (RelativeLayout) findViewById(R.id.distance_layout);
        paceLayout = (RelativeLayout) findViewById(R.id.pace_layout);
        
        distanceValueText = (TextView) findViewById(R.id.distance_value_text); 
        paceText = (TextView) findViewById(R.id.pace_text); 
        timeText = (TextView) findViewById(R.id.time_text);
        
        photoArea = (RelativeLayout) findViewById(R.id.airy_photo_area);
        
        distanceText.setTypeface(font);
        paceText.setTypeface(font);
        distanceValueText.setTypeface(font);
        timeText.setTypeface(font);
        
        distanceText.setText(distanceString+"k");
        // addressString holds the default placeholder unless the geocode reply has already come
        // in. onRegeocodeSearched overwrites addressText when the lookup answers.
        addressText.setText(addressString);
        paceText.setText(paceString);
        timeText.setText(timeString);
        distanceValueText.setText(distanceString + "k");
        
        //绘制默认水印与用户自定义水印
        refreshWatermarkViews();
        
        // Decodes the file at full size with no sampling, unlike the 4× and 2× sampled decodes in
        // onActivityResult. The result is null if photoPath is missing or not decodable.
        photoBitmap = BitmapFactory.decodeFile(photoPath);
        
        photoView.setImageBitmap(photoBitmap);
        iconView.setImageResource(R.drawable.u81);
        
    	// Both handlers are wired last, after the photo and overlays are in place; the share
    	// button is handled in onClick.
    	findViewById(R.id.confrim).setOnClickListener(new WaterPhotoCloseListener(this));
    	// 返回上传照片精灵
    	findViewById(R.id.share_small_photo).setOnClickListener(this);
    }
    
    /**
     * 调用摄像头拍摄照片
     */
    private void startCamera(int requestCode){
		// Capture only starts when external storage is mounted, since the output file lives under
		// StoragePaths.getHeadPicDir(). The file is named by the current millisecond time, and its
		// Uri goes out as EXTRA_OUTPUT so the camera writes the full image there instead of
		// returning it in data.
		String status=Environment.getExternalStorageState(); 
		if (status.equals(Environment.MEDIA_MOUNTED))
			{
				
				photoFile = new File(StoragePaths.getHeadPicDir(), 
						System.currentTimeMillis()+".jpg");
				startActivityForResult(
						new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
								.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(photoFile)), requestCode);
	
			}else {
			
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照",
					Toast.LENGTH_SHORT).show();
			}
    }
    /**
     * 服务器反馈信息处理
     * @param msg  消息提示
     * @param pt   获得的积分数
     */
    final void onWatermarkSubmitted(String msg,String pt)
    {
    	// A 1003 with an empty message falls back to the timeout text, and 1001 toasts the points
    	// count pt. Any other code shows nothing.
    	if(responseCode == 1002){//网络连接超时
  		  DialogUtils.showMessageDialog(this, "服务器响应超时"); 
    	}else if(responseCode == 1003 ){//异常
    		if(StringUtils.isEmpty(msg))
    			DialogUtils.showMessageDialog(this, "服务器响应超时");
    		else{
    			DialogUtils.showMessageDialog(this,msg);
    		}
    	}else if(responseCode == 1001){//正常
    		Toast.makeText(this, getString(R.string.share_success_title)+",获得"+pt+"个积分", Toast.LENGTH_LONG).show();
    	}
    }
    
    //获取已有水印 
    final void fetchWatermarkList()
    {
    	// The network check comes first, so no task starts offline. The user id comes from the
    	// session's "id" entry, and the request goes to buildShareGetPointsUrl through
    	// FetchStatusDataTask.
    	if(!ServerApi.isNetworkAvailable(this)){
  		  DialogUtils.showMessageDialog(this, "请检查您的网络");
  		}else{
  			String userId = new UserSession(this).getUserInfo().get("id").toString();
  			FetchStatusDataTask fetchTask = new FetchStatusDataTask(this);
  			String urls = ServerApi.buildShareGetPointsUrl(userId);
  			fetchTask.execute(urls);
  		}
    }
    
    /**
     * 服务器返回数据之后,响应码处理
     */
    final void onWatermarkListLoaded(String jsonObj, String msg)
    {
    	// Here jsonObj carries the error text shown in the toast, and msg carries the JSON array
    	// parsed on success.
    	if(responseCode == 1002){
    		//网络连接超时
    		Toast.makeText(instance, "水印加载失败", Toast.LENGTH_LONG).show();
    	}else if(responseCode == 1003 ){
    		//异常
    		if(StringUtils.isEmpty(jsonObj))
    			Toast.makeText(instance, "水印加载失败", Toast.LENGTH_LONG).show();
    		else
    			Toast.makeText(instance, jsonObj, Toast.LENGTH_LONG).show();
    	}else if(responseCode == 1001){
    		//水印项
    		userWatermarks.clear();//清空
    		// Each array element is taken as a URL string relative to ServerApi.uploadBaseUrl. If
    		// parsing fails part-way, the URLs read before the bad element stay in the list but
    		// the views are not refreshed. For example, ["a.png","b.png"] gives two entries, shown
    		// as tiles 5 and 6 after the five defaults.
    		try {
				JSONArray watermarkArr = new JSONArray(msg);
				for(int i=0;i<watermarkArr.length();i++){
					String url = watermarkArr.getString(i);
					userWatermarks.add(url);//添加
				}
				//更新水印界面
				refreshWatermarkViews();
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		
    	}
    }

    /**
     * Forward geocoding is never requested here, so this callback of the listener interface has
     * nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        
    }
    
    /**
     * 包装逆向GPS位置解析 
     */
    public void reverseGeocode(LatLonPoint pos)
    {
       // Asks AMap for the address within a 200 metre radius of pos, in AMap's own coordinate
       // system. The answer arrives asynchronously in onRegeocodeSearched.
       RegeocodeQuery query = new RegeocodeQuery(pos, 200,GeocodeSearch.AMAP);
       geocodeSearch.getFromLocationAsyn(query);       
    }
    
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only rCode 0 with a formatted address present shows a value, and that value is the city
        // rather than the full address. Every other case shows "未知", including the timeout (27)
        // and invalid-key (32) codes named in the comments.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                && result.getRegeocodeAddress().getFormatAddress() != null) {
                	
                addressString = result.getRegeocodeAddress().getCity();
            	
            } else {
            	addressString = "未知";
            }
        } else if (rCode == 27) {
        	addressString = "未知"; //网络连接超时
        } else if (rCode == 32) {
        	addressString = "未知"; //KEY无效
        } else {
        	addressString = "未知"; //发生异常 
        }
        
        // addressText is bound in initViews, which onCreate runs right after issuing the query.
        addressText.setText(addressString);
        
    }
    
    /**
     * 提交水印照片
     * localPicPath,上传时需要提供的照片的本地位置
     */
    private void submitWatermarkRequest(String localPicPath)
    {
    	// The user id is read from the session before the network check. The save-trends URL is
    	// built with four empty strings and true, and the file itself travels in the upload body.
    	String userId = new UserSession(this).getUserInfo().get("id").toString();
    	if(!ServerApi.isNetworkAvailable(this)){
  		  DialogUtils.showMessageDialog(this, "请检查您的网络");
    	}else{
    		  String url = ServerApi.buildSaveTrendsUrl(userId, "", "", "", "", true);
    		  this.uploadPhoto(localPicPath,url);
    	}
    }
    
  //用于加载水印控件
    private void refreshWatermarkViews()
    {
    	//先清空此控件
    	watermarkContainer.removeAllViews();
    	
    	// Every tile is rebuilt from scratch after the container is cleared, so this can run again
    	// whenever the user list changes. The first loop covers the five entries of
    	// defaultWatermarkIds, indexes 0 to 4. It paints tile 0 red and the others blue whatever
    	// selectedIndex holds.
    	for(int i=0;i<5;i++){
    		
    		itemView = LayoutInflater.from(this).inflate(R.layout.item_watermark_list, null);
			ImageView ivBg = (ImageView) itemView.findViewById(R.id.airy_photo);
			RelativeLayout containerLayout = (RelativeLayout) itemView.findViewById(R.id.item_container); 
			ivBg.setImageResource(defaultWatermarkIds[i]);
			itemView.setPadding(10, 10, 10, 10);
			if(i == 0){
				containerLayout.setBackgroundColor(getResources().getColor(R.color.red_fe));
			}else{
				containerLayout.setBackgroundColor(getResources().getColor(R.color.blue_67));
			}
			itemView.setOnClickListener(new TabSelectListener(this, i));
			//添加到父视图中
			watermarkContainer.addView(itemView);
    	}
    	
    	// User tiles load their image through bitmapUtils from uploadBaseUrl plus the stored
    	// relative URL. Their indexes are offset by 5 so they follow the defaults: with two user
    	// URLs the container ends with seven tiles indexed 0 to 6. Default tiles use
    	// TabSelectListener and user tiles use TabSwitchListener.
    	for(int i=0;i<userWatermarks.size();i++){
    		itemView = LayoutInflater.from(this).inflate(R.layout.item_watermark_list, null);
			ImageView ivBg = (ImageView) itemView.findViewById(R.id.airy_photo);
			RelativeLayout containerLayout = (RelativeLayout) itemView.findViewById(R.id.item_container); 
			
			//url加载图片
			bitmapUtils.display(ivBg, ServerApi.uploadBaseUrl+userWatermarks.get(i));
			itemView.setPadding(10, 10, 10, 10);
			containerLayout.setBackgroundColor(getResources().getColor(R.color.blue_67));
			itemView.setOnClickListener(new TabSwitchListener(this, i+5));
			//添加到父视图中
			watermarkContainer.addView(itemView);
    	}
    }
    
    /**
     * 从相册选择照片
     */
    private void pickImage(int requestCode) {
        Intent intent = null;
        // Before API 19 a GET_CONTENT request filtered to images is used; from 19 on, ACTION_PICK
        // on the external images table. onActivityResult handles request code 1006 as a gallery
        // pick and resolves the returned Uri through the DATA column.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, requestCode);
    }
    
    /**
     * 上传图片精灵
     * @param filePath  图片本地路径
     * @param urls      服务器请求路径
     */
    public void uploadPhoto(String filePath,String urls)
    {
    	// The progress dialog is only constructed here and handed to WaterPhotoUploadCallback
    	// along with this activity. The file is sent as a body part named "image" in an
    	// asynchronous POST to urls.
    	ProgressDialog processDialog = new ProgressDialog(this);
    	File file = new File(filePath);
        RequestParams params = new RequestParams();
        params.addBodyParameter("image", file);
        
        HttpUtils httpUtils = new HttpUtils();
        System.out.println(urls);
        httpUtils.send(HttpMethod.POST, urls, params,
                new WaterPhotoUploadCallback(this,processDialog));
    	
    }
    
    /**
     * 调用摄像头拍照,摄相头回调处理
     */
    public void camera(View view){
    	// onActivityResult matches request code 1005 as a camera result.
    	this.startCamera(1005);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       // A cancelled capture leaves photoFile absent, so nothing happens. The bounds-only decode
       // fills outWidth and outHeight without allocating pixels. inSampleSize 4 then decodes at a
       // quarter of each side, so 4000×3000 becomes 1000×750, before EXIF rotation and the crop
       // screen under request 1009.
       if(requestCode == 1005){//拍摄照片回调
    	   if (photoFile == null||!photoFile.exists()) {
    		   return;
    	   }
    	 //显示拍摄的图像
			photoPath = photoFile.getAbsolutePath();
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = true;
    		BitmapFactory.decodeFile(photoPath, options);
    		//内存不够，只能将原图缩小显示
    		options.inSampleSize = 4;
    		options.inJustDecodeBounds = false;
    		photoBitmap = BitmapFactory.decodeFile(photoPath, options);
    		//修正照片显示方向
    		photoBitmap = rotateBitmapByExif(photoPath,photoBitmap);
        	Intent picIntent = new Intent();        	
        	picIntent.setClass(this, ClipPictureActivity.class);
        	picIntent.putExtra("picturePath", photoPath);
        	startActivityForResult(picIntent, 1009);
       }else if (requestCode == 1006 && data != null) {//本地相册图片选择回调
        	// Tries the media provider's DATA column to get a file path. If the query returns no
        	// cursor, the Uri path is used as a file path and must exist on disk.
        	Uri imageUri = data.getData();
            String[] filePathColumns={MediaStore.Images.Media.DATA};
    		Cursor c = getContentResolver().query(imageUri, filePathColumns, null,null, null);
            if (c != null) {
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                photoPath = c.getString(columnIndex);
                c.close();
            }else{
            	photoPath = imageUri.getPath();
            	File pfFile = new File(imageUri.getPath());
            	if(!pfFile.exists()){
            		Toast toast = Toast.makeText(this,"找不到图片", Toast.LENGTH_SHORT);
            		toast.setGravity(Gravity.CENTER,0,0);
            		toast.show();
            		return;
            	}
            }
    		
    		// Gallery images are sampled by 2, so 4000×3000 becomes 2000×1500. They are not
    		// EXIF-rotated before going to the crop screen under request 1010.
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = true;
    		BitmapFactory.decodeFile(photoPath, options);
    		//内存不够，只能将原图缩小显示
    		options.inSampleSize = 2;
    		options.inJustDecodeBounds = false;
        	photoBitmap = BitmapFactory.decodeFile(photoPath, options);
        	Intent picIntent = new Intent();        	
        	picIntent.setClass(this, ClipPictureActivity.class);
        	picIntent.putExtra("picturePath", photoPath);
        	startActivityForResult(picIntent, 1010);
        }
       
       // Runs after the branches above for every result. Only clipResultCode from request 1009 or
       // 1010 replaces photoPath with the "clippath" extra and shows that file at full size.
       // Camera and gallery results, or a 1004 from another request, fall through to default.
       switch (resultCode) {
    	case clipResultCode:
    		if(requestCode==1009||requestCode==1010)
    		{
    			photoPath = data.getExtras().getString("clippath");
            	Bitmap clipPhoto = BitmapFactory.decodeFile(photoPath);
            	photoView.setImageBitmap(clipPhoto);
            	break;
    		}
    	default:
    		break;
		}
    }
    
    //点击事件 
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		//保存照片到本地
		case R.id.action_layout:
			// Snapshots photoArea, so the saved image is the photo with its overlays as currently
			// laid out, not the source file. On success the bitmap also goes into the system
			// gallery and is recycled after that last use.
			Bitmap bm = captureView(photoArea,photoBitmap.getWidth());
			//saveBitmap
			String pathRoot = StoragePaths.getTracksDir() + File.separator;
			String pathName = System.currentTimeMillis()+".jpg";
			boolean bw = BitmapSaver.save(WaterPhotoActivity.instance, bm, pathRoot+pathName, pathRoot, pathName);
			if(bw)
			{
				//更新手机系统图库
				MediaStore.Images.Media.insertImage(
						WaterPhotoActivity.instance.getContentResolver(), bm,"","");
				Toast.makeText(this,"保存成功", Toast.LENGTH_LONG).show();
				bm.recycle();
			}else{
				Toast.makeText(this,"保存失败", Toast.LENGTH_LONG).show();
			}
			break;
		//点击生成
		case R.id.share_small_photo:
			// Same save as above. After the bitmap is recycled, the share screen gets only the
			// saved file's path, so it does not depend on bm2. On failure the share screen is not
			// opened.
			Bitmap bm2 = captureView(photoArea,photoBitmap.getWidth());
			//saveBitmap
			String pathRoot2 = StoragePaths.getTracksDir() + File.separator;
			String pathName2 = System.currentTimeMillis()+".jpg";
			boolean bw2 = BitmapSaver.save(WaterPhotoActivity.instance, bm2, pathRoot2+pathName2, pathRoot2, pathName2);
			if(bw2)
			{
				//更新手机系统图库
				MediaStore.Images.Media.insertImage(
						WaterPhotoActivity.instance.getContentResolver(), bm2,"","");
				bm2.recycle();
				// the generated photo is shared from the share screen (feed, QQ, WeChat, Weibo)
				startActivity(new Intent(this, ShareSportingActivity.class).putExtra("pathPic", pathRoot2+pathName2));
			}else{
				Toast.makeText(this,"生成失败", Toast.LENGTH_LONG).show();
			}
			break;
	    default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView or the framework throws. instance,
		// geocodeSearch and bitmapUtils are set up before anything below uses them.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_confrim);
		instance = WaterPhotoActivity.this;
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		bitmapUtils = new BitmapUtils(this);
		photoPath = getIntent().getStringExtra("path");
		//初始化data
		track = TrackRecorder.getInstance().getTrack();
        // Stats come from the recorder's current track; with no track the placeholders "0",
        // "--:--" and "未知" are shown. The distance is truncated to an int before formatting, so
        // 5234.7 becomes 5234.
        if (track != null) {
            double distance = track.getMovingDistance();
            double pace = track.getAverpace();
            long duration = track.getSimulateTime();

            distanceString = TrackFormatter.formatKilometers((int) distance,2);
            paceString = TrackFormatter.formatPace(pace, "ms");
            timeString = DurationFormatter.formatHms(duration, "ms");                     
        } else {
        	
            distanceString = "0";
            paceString = "--:--";
            timeString = "未知";
            
        }
        //经纬度
        double latitude =0,longitude=0;
        // The geocode only starts when a last location exists. Otherwise the address keeps its
        // "正在获取位置" placeholder and the zero coordinates go unused.
        Location location = LocationTracker.getInstance().getLastLocation();
        if (location != null) {
        	latitude = location.getLatitude();
        	longitude = location.getLongitude();
        	reverseGeocode(new LatLonPoint(latitude,longitude));
        }      
        
    	// initViews runs after the stat strings and photoPath are set, and before the watermark
    	// request, so the watermark container already exists for refreshWatermarkViews.
    	initViews();
    	//加载用户自定义的水印
    	if(ServerApi.isNetworkAvailable(instance)){
    		// User watermarks are only requested when the network is up. FetchUrlDataTask is built
    		// with this activity and run on the watermark list URL.
    		FetchUrlDataTask task = new FetchUrlDataTask(this);
    		String url = ServerApi.buildWatermarkPicUrl();
    		task.execute(url);
    		System.out.println(url);
    	}
	}

	/**
	 * As a field initializer, this creates the ShareResultHandler with the activity instance
	 * before onCreate runs.
	 */
	Handler handler = new ShareResultHandler(this);
	
}
