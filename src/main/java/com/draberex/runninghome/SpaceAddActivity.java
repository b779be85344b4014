/*
 * Lets the user compose a post from text, emoji, up to nine pictures taken from the album or
 * camera, and a reverse-geocoded place, submit it to the server, and share it to the target picked
 * in the share grid. onCreate starts an asynchronous address lookup for the tracker's last
 * location, and its callback later fills address and the location label. Submitting builds a save
 * URL and runs either a plain submit task or an upload task that also gets imagePaths.
 * handleShareResult takes a link and acts on shareType, and imageUrl, which holds the first
 * picture or a server default, feeds the QQ and WeChat shares. After a share, loadSpaceData asks
 * for share points, and onResume repeats that when WXEntryActivity.shareCompleted is set.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.easemob.util.PathUtil;
import com.draberex.runninghome.adapter.ExpressionPagerAdapter;
import com.draberex.runninghome.adapter.ImageGridAdapter;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.auth.image.BitmapConverter;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.emadapter.EmojiGridAdapter;
import com.draberex.runninghome.emwidget.ExpandGridView;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StorageUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.SpaceGridView;
import com.draberex.runninghome.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SpaceAddActivity extends Activity implements
        View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * This list object is handed to ImageGridAdapter in initViews. This class only clears it or
     * adds to it and never reassigns it, calling notifyDataSetChanged after each change so the
     * grid can redraw.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private SpaceGridView imageGrid;
    private ImageGridAdapter imageAdapter;
    ImageView emojiButton;
    ImageView albumButton;
    private LinearLayout photoButton;
    private LinearLayout locationLayout;
    private TextView locationText;	//位置
    /**
     * Holds text of the form "latitude,longitude", for example "31.2,121.5", or the empty string
     * when the tracker had no last location. It is sent unencoded in the save URL.
     */
    private String locationString;	//坐标
    /**
     * The file the camera is told to write into. It is set in takePhoto and checked when request
     * code 1 returns.
     */
    private File photoFile;

    /**
     * Static, so it is created in the first onCreate that finds it null and reused by every later
     * instance.
     */
    static Tencent mTencent;
    /**
     * Points at the most recently created activity and is set in onCreate.
     */
    public static SpaceAddActivity instance = null;

    private GeocodeSearch geocodeSearch;	//地址逆编码工具
    /**
     * Stays empty until onRegeocodeSearched sets it, and is URL-encoded into the save URL.
     */
    private String address = "";

    private UserSession userSession;
    private String userId;
    private String shareUrl;

    /**
     * showRequestError acts only on 1001, 1002 and 1003, so with the starting value 1000 it shows
     * nothing.
     */
    int errorCode = 1000;
    EditText contentEdit;
    LinearLayout expressionLayout;
    private IWXAPI wxApi;

    private GridView shareGrid;
    SimpleAdapter shareAdapter;
    private SpaceAddMessageTask loadTask;
    private ViewPager expressionPager;
    private List<String> emojiNames;
    private CheckBox syncCheckBox;

    /*
     * Share icons, normal state
     * */
    private int[] shareIconsNormal = new int[] {
            R.drawable.default_avatar,
            R.drawable.share_qq_normal,
            R.drawable.share_qzone_normal,
            R.drawable.share_wechat_normal,
            R.drawable.share_wechat_timeline_normal,
            R.drawable.share_weibo_normal,
    };

    /*
     * Share icons, selected state
     * */
    private int[] shareIconsSelected = new int[] {
            R.drawable.default_avatar,
            R.drawable.share_qq_selected,
            R.drawable.share_qzone_selected,
            R.drawable.share_wechat_selected,
            R.drawable.share_wechat_timeline_selected,
            R.drawable.share_weibo_selected,
    };

    /**
     * shareIconsNormal, shareIconsSelected and shareNames are parallel arrays: position i is
     * shareType i and matches case i in handleShareResult. Position 0, posting without an outside
     * share, uses the same icon in both states.
     */
    private String[] shareNames = new String[] {
            "跑步之家",
            "QQ",
            "QQ空间",
            "微信好友",
            "朋友圈",
            "新浪微博"
    };

    /**
     * Starts true. initViews copies it into the checkbox, and submitSpace reads it when pictures
     * are attached.
     */
    boolean syncFlag = true;
    /**
     * Index into the share arrays, 0 by default. initViews shows that entry as selected.
     */
    int shareType = 0;

    private String spaceTag = "SPACE";
    /**
     * Sent as "cflag" in both QQ bundles. Nothing in this class changes it from 0.
     */
    private int shareFlag = 0;
    private String imageUrl = "";

    /**
     * Builds one map per name, holding the icon id and the label under the keys bound to the item
     * layout's views. normalIds must be at least as long as names. The adapter's items are these
     * maps, which lets updateShareIcon swap an icon in place.
     */
    private SimpleAdapter createShareAdapter(int[] normalIds, String[] names){
        ArrayList<HashMap<String, Object>> normalList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> item;
        for(int i = 0 ; i < names.length ; i++){
            item = new HashMap<String, Object>();
            item.put("itemRadioImg", normalIds[i]);
            item.put("itemRadioText", names[i]);
            normalList.add(item);
        }
        SimpleAdapter adapter= new SimpleAdapter(this, normalList,
                R.layout.common_gridview_item_layout,
                new String[] {"itemRadioImg", "itemRadioText"},
                new int[] {R.id.itemRadioImg, R.id.itemRadioText});
        return adapter;
    }

    /**
     * 复制list
     */
    private ArrayList<String> copyList(ArrayList<String> imagesList){
        // Builds a new list with the same strings, so the bundle for AlbumActivity carries its own
        // list rather than imagePaths itself.
        ArrayList<String> data = new ArrayList<String>();
        Iterator<String> iter = imagesList.iterator();
        while(iter.hasNext()){
            String str = iter.next();
            data.add(str);
        }
        return data;
    }

    private void shareToQQ(Bundle param){
        mTencent.a(this, param, shareListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android only accepts window features requested before content is set, so this must come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_add_layout);
        instance = this;
        userSession = new UserSession(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if(mTencent == null){
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        // The fallback share image, used until a picture is picked. onActivityResult resets
        // imageUrl to the same value when the picture list empties.
        imageUrl = ServerApi.runningBaseUrl + "/picture/runningLog.png";
        geocodeSearch = new GeocodeSearch(SpaceAddActivity.this);
        // The listener is registered before requestAddress below, so the asynchronous result
        // reaches onRegeocodeSearched.
        geocodeSearch.setOnGeocodeSearchListener(SpaceAddActivity.this);
        // Without a last location, address stays empty, locationString becomes "", and only a
        // dialog is shown.
        if (LocationTracker.getInstance().getLastLocation() != null) {
            double latitude = LocationTracker.getInstance().getLastLocation().getLatitude();
            double longitude = LocationTracker.getInstance().getLastLocation().getLongitude();
            requestAddress(new LatLonPoint(latitude, longitude));
            locationString =  latitude + "," + longitude;
        }else{
            locationString = "";
            DialogUtils.showMessageDialog(SpaceAddActivity.this, "未获取到您的位置信息");
        }
        // initViews must run first, because bindListeners attaches listeners to the views it looks
        // up, such as photoButton and syncCheckBox.
        initViews();
        bindListeners();
    }

    private void initViews(){
        syncCheckBox = (CheckBox)findViewById(R.id.same_as_group_activity);
        syncCheckBox.setChecked(syncFlag);
        imageGrid = (SpaceGridView) findViewById(R.id.noScrollgridview);
        // The adapter is built over imagePaths, with spaceTag "SPACE" passed as its third
        // argument.
        imageAdapter = new ImageGridAdapter(SpaceAddActivity.this,imagePaths,spaceTag);
        imageGrid.setAdapter(imageAdapter);

        shareAdapter = createShareAdapter(shareIconsNormal, shareNames);

        shareGrid = (GridView)findViewById(R.id.share_gridview);
        shareGrid.requestFocus();
        shareGrid.setAdapter(shareAdapter);
        shareGrid.setOnItemClickListener(new SpaceAddItemListener(this));
        // Shows the default share entry (shareType 0) as selected when the screen opens.
        updateShareIcon(shareAdapter, shareType, true);

        contentEdit = (EditText) findViewById(R.id.etSpaceContent);
        //表情
        expressionLayout = (LinearLayout)findViewById(R.id.ll_face_container);
        emojiButton = (ImageView)findViewById(R.id.ivEmojiButton);
        albumButton = (ImageView)findViewById(R.id.ivAlbumButton);
        expressionPager = (ViewPager) findViewById(R.id.vp_contains);
        photoButton = (LinearLayout)findViewById(R.id.ll_photo);
        locationText = (TextView)findViewById(R.id.tv_location);
        locationLayout = (LinearLayout)findViewById(R.id.ll_location);
    }

    private void bindListeners(){
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.submitBtn).setOnClickListener(this);
        findViewById(R.id.ll_location_layer).setOnClickListener(this);
        photoButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        syncCheckBox.setOnCheckedChangeListener(new SpaceAddCheckedListener(this));
        imageGrid.setOnItemClickListener(new SpaceAddItemClickListener(SpaceAddActivity.this));
        emojiButton.setOnClickListener(new SpaceAddShowPanelListener(this));
        albumButton.setOnClickListener(new SpaceAddHidePanelListener(this));

        // With 35 names, ee_1 to ee_35, page 1 gets the first 20 and page 2 the other 15. Each
        // page also gets a trailing delete entry, making 21 and 16 cells.
        emojiNames = buildEmojiNames(35);
        List<View> views = new ArrayList<View>();
        View gv1 = buildEmojiPage(1);
        View gv2 = buildEmojiPage(2);
        views.add(gv1);
        views.add(gv2);
        ExpressionPagerAdapter expressionAdapter = new ExpressionPagerAdapter(views);
        expressionPager.setAdapter(expressionAdapter);
    }

    /**
     * Asks the server for share points through SpaceAddMessageTask, using the current user's id.
     * Without a network it only shows a dialog and sends nothing.
     */
    final void loadSpaceData(){
        if(!ServerApi.isNetworkAvailable(SpaceAddActivity.this)){
            DialogUtils.showMessageDialog(SpaceAddActivity.this, "请检查您的网络");
        }else{
            userSession = new UserSession(SpaceAddActivity.this);
            userId = userSession.getUserInfo().get("id").toString();
            loadTask = new SpaceAddMessageTask(SpaceAddActivity.this);
            String url = ServerApi.buildShareGetPointsUrl(userId);
            loadTask.execute(url);
        }
    }


    /**
     * getItem returns one of the maps made in createShareAdapter, and its icon id is replaced with
     * the selected or normal variant before the grid redraws. type must be 0 to 5; for example,
     * type 3 with isSelected true shows share_wechat_selected.
     */
    final void updateShareIcon(SimpleAdapter adapter, int type, boolean isSelected){
        HashMap<String, Object> map = (HashMap<String, Object>) adapter.getItem(type);
        if(isSelected){
            map.put("itemRadioImg", shareIconsSelected[type]);
        }else{
            map.put("itemRadioImg", shareIconsNormal[type]);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Acts on the share target chosen in the grid. Only case 0 finishes the activity here; the
     * other cases hand the link to QQ, Qzone, WeChat or the Weibo screen.
     */
    void handleShareResult(String targetUrl){
        switch(shareType){
            case 0:
                Toast.makeText(SpaceAddActivity.this, "发表成功", Toast.LENGTH_LONG).show();
                // -1 is Activity.RESULT_OK. The caller gets it with an "addspac" extra before the
                // points request and finish.
                setResult(-1,new Intent().putExtra("addspac", "succcess"));
                loadSpaceData();
                finish();
                break;
            case 1:
                // The QQ bundle carries imageUrl, which is either the first picked picture path or
                // the server default, plus the post text as the summary.
                Bundle params = new Bundle();
                params.putString("imageUrl", imageUrl);
                params.putString("appName", getString(R.string.app_name));
                params.putInt("req_type", 1);
                params.putString("targetUrl", targetUrl);
                params.putString("title", "跑步之家");
                params.putString("summary", contentEdit.getText().toString());
                params.putInt("cflag", shareFlag);
                shareToQQ(params);

                break;
            case 2:
                // The Qzone bundle passes the same imageUrl both as "imageLocalUrl" and as a
                // one-element "imageUrl" list. It is then sent from a background thread.
                params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", getString(R.string.app_name));
                params.putString("targetUrl", targetUrl);
                params.putString("summary", contentEdit.getText().toString());
                params.putString("imageLocalUrl", imageUrl);
                params.putString("appName", getString(R.string.app_name));
                params.putInt("cflag", shareFlag);
                ArrayList<String> arraylist = new ArrayList<String>();
                arraylist.add(imageUrl);
                params.putStringArrayList("imageUrl", arraylist);
                shareInBackground(params);
                break;
            case 3:
                // Case 3 sends to a single WeChat chat (scene 0) and case 4 sends to moments
                // (scene 1). Both are skipped with a toast if isWeChatReady fails.
                if(ServerApi.isWeChatReady(SpaceAddActivity.this, wxApi)){
                    shareToWeChat(true, true, 0, targetUrl);
                }else{
                    Toast.makeText(SpaceAddActivity.this, "您没有安装微信", Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                if(ServerApi.isWeChatReady(SpaceAddActivity.this, wxApi)){
                    shareToWeChat(true, true, 1, targetUrl);
                }else{
                    Toast.makeText(SpaceAddActivity.this, "您没有安装微信", Toast.LENGTH_LONG).show();
                }
                break;
            case 5:
                // The Weibo screen gets the post text, an empty local picture path and the link.
                // onActivityResult has no branch for request code 10000, so its result is not
                // handled here.
                Intent intent = new Intent(SpaceAddActivity.this, ShareToSinaweibo.class);
                intent.putExtra("content", "" + contentEdit.getText());
                intent.putExtra("picpathlocal", "");
                intent.putExtra("shareurl", targetUrl);
                intent.putExtra(ShareToSinaweibo.shareTypeKey, ShareToSinaweibo.shareTypeDefault);
                // The Weibo screen asks for the share points itself.
                startActivityForResult(intent, 10000);
                break;
            default:
                break;
        }
    }

    /**
     * Each call starts a new thread that is not tied to the activity's lifecycle.
     */
    private void shareInBackground(Bundle params){
        new Thread(new SpaceAddRunnable(this, params)).start();
    }

    /**
     * Produces the prefix followed by the current time in milliseconds, for example "webpage" plus
     * those digits. A null prefix gives the digits alone.
     */
    private String generateTag(String prefix){
        if(prefix == null){
            return String.valueOf(System.currentTimeMillis());
        }else{
            return prefix + System.currentTimeMillis();
        }
    }

    /**
     * Wraps targetUrl in a WeChat webpage message, with a fixed title, the post text as its
     * description and a thumbnail built from imageUrl.
     */
    private void shareToWeChat(boolean addUser, boolean fromShare, int scene, String targetUrl){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "跑步之家";
        msg.description = contentEdit.getText().toString();

        Bitmap bmp = BitmapFactory.decodeFile(imageUrl);
        // Without a picked picture imageUrl is the server's default image URL, not a file: the
        // app icon is the thumb then, as in SearchFriendActivity's WeChat share.
        if (bmp == null) bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // The thumb is forced to 99 by 99 pixels whatever the source's aspect ratio. The source is
        // recycled next, because only the scaled copy is encoded as PNG bytes.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 99, 99, true);
        bmp.recycle();
        msg.thumbData = BitmapConverter.toPngBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = generateTag("webpage");
        req.message = msg;
        // 1 = moments, 0 = chat with a friend
        if(scene == 1){
            req.scene = 1;
        }else{
            req.scene = 0;
        }
        // sendReq returning false gives a failure toast. Nothing here waits for WeChat's reply;
        // onResume checks WXEntryActivity.shareCompleted instead.
        boolean succ = wxApi.sendReq(req);
        if(!succ){
            Toast.makeText(SpaceAddActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Page 1 takes names 0 to 19 and page 2 takes names 20 to the end. Any other page number
     * yields only the delete entry.
     */
    private View buildEmojiPage(int page){
        View emojiView = View.inflate(this, R.layout.face_gv, null);
        ExpandGridView gView = (ExpandGridView) emojiView.findViewById(R.id.gv_face);
        List<String> list = new ArrayList<String>();
        if(page == 1){
            list.addAll(emojiNames.subList(0, 20));
        }else if(page == 2){
            list.addAll(emojiNames.subList(20, emojiNames.size()));
        }
        list.add("delete_expression");
        EmojiGridAdapter expressionAdapter = new EmojiGridAdapter(SpaceAddActivity.this, 1, list);
        gView.setAdapter(expressionAdapter);
        gView.setOnItemClickListener(new SmileGridClickListener(this, expressionAdapter));
        return emojiView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.cancelBtn:
                finish();
                break;
            case R.id.submitBtn:
                // Rejects only an empty post, meaning no pictures and empty text. Text that is
                // only whitespace passes this check and is trimmed in submitSpace.
                if(imagePaths.size() == 0 && TextUtils.isEmpty(contentEdit.getText())){
                    Toast.makeText(SpaceAddActivity.this, "请输入内容", Toast.LENGTH_LONG).show();
                }else{
                    submitSpace();
                }
                break;
            case R.id.ll_photo:
                takePhoto();
                break;
            case R.id.ll_location_layer:
                Intent intent = new Intent(SpaceAddActivity.this, AlbumActivity.class);
                Bundle bundle = new Bundle();
                // Gives the album screen the current selection. It returns the full new selection
                // under request code 0.
                bundle.putStringArrayList("dataList",copyList(imagePaths));
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    /**
     * The capture needs external storage. The file name is the session key followed by the current
     * milliseconds and ".jpg", and its folder is created first so the camera app can write there.
     */
    public void takePhoto(){
        if (!StorageUtils.isExternalStorageMounted()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
            return;
        }
        photoFile = new File(PathUtil.getInstance().getImagePath(), RunApplication.getInstance().getSessionKey() + System.currentTimeMillis() + ".jpg");
        photoFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)),
                1);
    }

    public void requestAddress(LatLonPoint llp){
        // Asks AMap for the address within radius 200 of the point, with "autonavi" as the
        // coordinate type. The answer arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(llp, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Checks the network first, then a limit of 700 characters on the trimmed text. Text and
     * address are URL-encoded as UTF-8, so "a b" becomes "a+b". UTF-8 is always supported, so the
     * catch only logs.
     */
    private void submitSpace() {
        try {
            String text = contentEdit.getText().toString().trim();
            userId = userSession.getUserInfo().get("id").toString();
            if(!ServerApi.isNetworkAvailable(SpaceAddActivity.this)){
                DialogUtils.showMessageDialog(SpaceAddActivity.this, "请检查您的网络");
            }else if(contentEdit.getText().toString().trim().length()>700){
                Toast.makeText(SpaceAddActivity.this, "输入的字数过多！", Toast.LENGTH_LONG).show();
            }else if (imagePaths.isEmpty()) {
                shareUrl = ServerApi.buildSaveTrendsUrl(userId,
                        URLEncoder.encode(text+"","UTF-8"),
                        URLEncoder.encode("","UTF-8"),
                        URLEncoder.encode(address,"UTF-8"), locationString,false);
                // Without pictures the last argument is false and SpaceAddSubmitTask sends the
                // URL. The address and coordinates are always included on this path.
                new SpaceAddSubmitTask(this).execute(shareUrl);
            }else{
                // syncFlag follows the checkbox: when images are attached, the place (address and
                // coordinates) is sent only while it is checked.
                if(syncFlag){
                    shareUrl = ServerApi.buildSaveTrendsUrl(userId,
                            URLEncoder.encode(text+"","UTF-8"),
                            URLEncoder.encode("","UTF-8"),
                            URLEncoder.encode(address,"UTF-8"),
                            locationString, true);
                }else{
                    shareUrl = ServerApi.buildSaveTrendsUrl(userId,
                            URLEncoder.encode(text+"","UTF-8"),
                            URLEncoder.encode("","UTF-8"),
                            "","", true);
                }
                System.out.println("url" + shareUrl);
                // With pictures the URL is built with true, and UploadShareTask receives both the
                // URL and imagePaths.
                new UploadShareTask(SpaceAddActivity.this, this, shareUrl, imagePaths).execute();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "ee_1" to "ee_<count>" in order. A count of 0 or less gives an empty list.
     */
    public List<String> buildEmojiNames(int count){
        List<String> names = new ArrayList<String>();
        for(int i = 1 ; i <= count ; i++){
            names.add("ee_" + i);
        }
        return names;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with this request code and RESULT_OK is passed to the Tencent SDK along with
        // shareListener.
        if(requestCode==10103&&resultCode==Activity.RESULT_OK){
            Tencent.handleResultData(data, shareListener);
        }
        if(requestCode == 0){
            // Album results arrive with result code 1017 and hold the whole selection. A non-empty
            // list replaces imagePaths; an empty or missing list clears them and hides the grid.
            if(resultCode==1017){
                //获取从相册界面传递过来的文件
                ArrayList<String> list =
                        (ArrayList<String>)data.getExtras().getSerializable("dataList");
                if(list!=null&&list.size()>0){
                    imageGrid.setVisibility(View.VISIBLE);
                    imagePaths.clear();
                    imagePaths.addAll(list);
                    imageAdapter.notifyDataSetChanged();
                }else{
                    imagePaths.clear();
                    imageGrid.setVisibility(View.GONE);
                }
                // After the list is replaced, imageUrl follows the first picture, or falls back to
                // the server default when none remain.
                if(!imagePaths.isEmpty() && imagePaths.size() > 0 ){
                    imageUrl = imagePaths.get(0);
                }else{
                    imageUrl = ServerApi.runningBaseUrl + "/picture/runningLog.png";
                }
            }
        }else if(requestCode == 1){
            // The camera result is judged by whether the file exists, not by resultCode. At nine
            // pictures the new photo is not added and a toast is shown, but the grid is still made
            // visible.
            if(photoFile != null && photoFile.exists()){
                imageGrid.setVisibility(View.VISIBLE);
                if(imagePaths.size() < 9){
                    imagePaths.add(photoFile.getAbsolutePath());
                    imageAdapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(SpaceAddActivity.this, "最多只能上传9张图片！", Toast.LENGTH_LONG).show();
                }
                if(!imagePaths.isEmpty() && imagePaths.size() > 0 ){
                    imageUrl = imagePaths.get(0);
                }else{
                    imageUrl = ServerApi.runningBaseUrl + "/picture/runningLog.png";
                }
            }
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(mTencent != null){
            mTencent.a();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only rCode 0 with a full result sets address; every other code leaves it empty. A blank
        // address shows "未知" in the label, and that empty address is what submitSpace later sends.
        if(rCode == 0){
            if(result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null){
                address = result.getRegeocodeAddress().getFormatAddress();
            }else{
                address = "";
            }
        }else if(rCode == 27){
            address = "";
        }else if(rCode == 32){
            address = "";
        }else{
            address = "";
        }

        if(StringUtils.isBlank(address)){
            locationText.setText("未知");
        }else{
            locationText.setText(address);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

    }

    //QQ分享监听
    IUiListener shareListener = new SpaceAddQqEmptyListener(this);

    /**
     * For 1002 it shows a timeout dialog. For 1003 it shows msg, or the timeout text when msg is
     * blank. For 1001 it shows a success toast with the points count. Any other errorCode shows
     * nothing.
     */
    void showRequestError(String msg, String points){
        if(errorCode == 1002){
            DialogUtils.showMessageDialog(SpaceAddActivity.this, "服务器响应超时");
        }else if(errorCode == 1003){
            if(StringUtils.isBlank(msg)){
                DialogUtils.showMessageDialog(SpaceAddActivity.this, "服务器响应超时");
            }else{
                DialogUtils.showMessageDialog(SpaceAddActivity.this, msg);
            }
        }else if(errorCode == 1001){
            Toast.makeText(SpaceAddActivity.this,this.getString(R.string.complete_add_more_info_share_qq_success)+",获得" + points + "个积分", Toast.LENGTH_LONG).show();
        }
    }

    IUiListener qqListener = new SpaceAddQqListener(this);

    Handler handler = new SpaceAddHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is cleared before the reload, so each completed WeChat share triggers
        // only one points request.
        if(WXEntryActivity.shareCompleted){
            WXEntryActivity.shareCompleted = false;
            loadSpaceData();
        }

    }
}
