/*
 * Shares text, an image and an optional web link through the Sina Weibo SDK, and reports the
 * points result in a dialog or toast. onCreate reads the content, the local picture path and the
 * share URL from the launching Intent, and only then does initViews fill the edit box and preview
 * image from them. shareToWeibo builds a message from those fields and passes it to shareApi along
 * with a stored token. The a(c) override is registered with shareApi by passing this, and it
 * switches on the returned value. fetchShareId starts a task for the points request, and
 * showShareResult picks its text from resultCode, which has to be set before it is called.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.view.View;

import com.draberex.runninghome.auth.TokenStore;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.i;
import com.sina.weibo.sdk.api.share.c;
import com.sina.weibo.sdk.api.share.f;
import com.sina.weibo.sdk.api.share.g;
import com.sina.weibo.sdk.api.share.j;
import com.sina.weibo.sdk.api.share.p;

import java.util.Map;

public class ShareToSinaweibo
  extends Activity
  implements f
{
    
    public static int shareTypeDefault = 0;
    public static int shareTypeWeibo = 1;
    public static String shareTypeKey = "Share_Type";
    /**
     * Points to the most recently created instance, set in onCreate; this class never clears it.
     */
    public static ShareToSinaweibo shareInstance = null;
    private g shareApi = null;
	private TextView titleView;
	private String shareContent = "";
	private String picturePath = "";
	private String shareUrl = "";
	private com.lidroid.xutils.a imageLoader;
	private TextView doneView;
	private EditText contentEdit;
	private ImageView imageView;
	/**
	 * Starts at 1000, which matches no branch in showShareResult, so nothing is shown until 1001,
	 * 1002 or 1003 is stored.
	 */
	int resultCode = 1000;
	private Bitmap shareBitmap = null;
	private int shareType = -1;
	Handler handler = new ShareSinaweiboHandler(this);
	private UserSession userProfile;
	private ShareSinaweiboTask idFetchTask;

	
	/**
	 * Must run after onCreate has copied the Intent extras, because it shows shareContent and
	 * chooses the preview from picturePath; the bitmap decoded here is the one shareToWeibo later
	 * sends.
	 */
	private void initViews()
	{
		this.titleView = ((TextView)findViewById(R.id.text_title));
		this.titleView.setVisibility(View.VISIBLE);
		this.titleView.setText(getString(2131296605));
		findViewById(R.id.over).setVisibility(View.VISIBLE);
		this.doneView = ((TextView)findViewById(R.id.txt_com));
		this.doneView.setText("完成");

		this.imageView = ((ImageView)findViewById(R.id.img_topic));
		this.contentEdit = ((EditText)findViewById(R.id.edt_topic));
		this.contentEdit.setText(this.shareContent);
		// 没有本地图片时使用默认图片
		if(StringUtils.isEmpty(picturePath)){
			shareBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_topic_add);
		}else{
			this.shareBitmap = BitmapFactory.decodeFile(picturePath);
		}
		imageView.setImageBitmap(shareBitmap);
		// The over view gets the post listener and the back view gets the close listener, and both
		// are bound to this activity.
		this.findViewById(R.id.over).setOnClickListener(new ShareSinaweiboPostClickListener(this));		
	    this.findViewById(R.id.back).setOnClickListener(new ShareSinaweiboCloseListener(this));
		
	}
	
	/**
	 * Output depends on resultCode, not only the arguments. 1002 always shows the timeout text and
	 * ignores msg. 1003 shows msg, or the timeout text when msg is empty. 1001 toasts the success
	 * string plus scores and closes the activity, so scores "5" ends the toast with ",获得5个积分".
	 */
	final void showShareResult(String msg, String scores) {
		if (this.resultCode == 1002) {
			DialogUtils.showMessageDialog(this, "分享成功，服务器响应超时,未获得积分");
		} else if (this.resultCode == 1003) { 
		    if(StringUtils.isEmpty(msg)){
		    	DialogUtils.showMessageDialog(this, "分享成功，服务器响应超时，未获得积分");
		    }else{
		    	DialogUtils.showMessageDialog(this, msg);
		    }

		} else if (this.resultCode == 1001) {
			Toast.makeText(this, getString(2131296336)+",获得"+scores+"个积分", Toast.LENGTH_LONG).show();

			finish();
		}
 
	}
    /**
     * The image object is always attached, the text only when shareContent is non-empty, and the
     * web page only when shareUrl is non-empty. createImageObject runs before createWebpageObject
     * replaces shareBitmap with a 99 by 99 scaled bitmap, so any later call starts from the scaled
     * one.
     */
    final void shareToWeibo()  
    {  
        i message = new i();  
          
        // 同时分享文本、图片以及网页  
        boolean hasText = false, hasWebpage = false; 
  
           if (StringUtils.isEmpty(shareContent)  == false) {  
            hasText = true;  
        }
         if (StringUtils.isEmpty(shareUrl)  == false) {  
        	 hasWebpage = true; 
         }
        	
        if (hasText) {  
            message.a = createTextObject();  
        }  
  
          // 发送图片消息  
            message.b = createImageObject();  
          
  
          // 发送网页消息  
              if (hasWebpage) {  
                 message.c = createWebpageObject();  
              }  
          
  
        j request = new j();  
        // 用transaction唯一标识一个请求。  
        request.a = String.valueOf(System.currentTimeMillis());  
        request.c = message;  
  
          com.sina.weibo.sdk.a.a_2 authInfo = new  com.sina.weibo.sdk.a.a_2(this, "YOUR_SINA_APP_KEY", "http://sns.whalecloud.com/sina2/callback", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");  
            
          // 读取上次已保存好的Token  
          b token = TokenStore.loadToken(getApplicationContext());  
          // With no saved token this stays the empty string, and it is still passed to shareApi.
          String accessToken = "";  
          if (token != null) {  
            accessToken = token.c();  
          }  
         	 // The request goes out with the auth info, the token and a ShareSinaweiboAuthListener
         	 // bound to this activity.
         	 shareApi.a(this, request, authInfo, accessToken, new ShareSinaweiboAuthListener(this));

  
    }  
    
    private TextObject createTextObject() {  
          TextObject textObject = new TextObject();  
          textObject.g = shareContent;  
          return textObject;  
      }  
    private ImageObject createImageObject() {  
        ImageObject imageObject = new ImageObject();  
        imageObject.b(shareBitmap);  
        return imageObject;  
    }  
    
    private WebpageObject createWebpageObject() {  
        WebpageObject mediaObject = new WebpageObject();  
        mediaObject.c = com.sina.weibo.sdk.b.m.a();  
        mediaObject.d = "我的分享";
        mediaObject.e = shareContent;
        // Scales with filtering to 99 by 99 pixels and overwrites the shareBitmap field, so the
        // preview source itself changes.
        shareBitmap = Bitmap.createScaledBitmap(shareBitmap, 99, 99, true);
        mediaObject.a(shareBitmap);
        mediaObject.a = shareUrl;
        mediaObject.g = "";  
          
        return mediaObject;  
    }  
    
    
	/**
	 * With no network it only shows a dialog. Otherwise it reads the id entry of the stored user
	 * info, builds the points URL from it and runs a ShareSinaweiboTask bound to this activity on
	 * that URL.
	 */
	final void fetchShareId() {
		if (!ServerApi.isNetworkAvailable(this))
			DialogUtils.showMessageDialog(this, "请检查您的网络");
		else{
			 userProfile = new UserSession(this);
			 final Map<String, Object> userInfo = userProfile.getUserInfo();				
			 final String userId = userInfo.get("id").toString();
			 idFetchTask = new ShareSinaweiboTask(this);
			 final String pointUrl = ServerApi.buildShareGetPointsUrl(userId);
			 idFetchTask.execute(pointUrl);
			 System.out.println(pointUrl);
		} 
	}
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		shareInstance = this;
		imageLoader = new com.lidroid.xutils.a(this);

	      // shareApi is created and its a() called before any Intent is handed to it below.
	      shareApi = p.a(this, "YOUR_SINA_APP_KEY");  
	      shareApi.a();  
	      
	      
	      // Only on re-creation is the current Intent passed to shareApi with this activity as the
	      // f callback; onNewIntent does the same for later Intents.
	      if (savedInstanceState != null) {  
	          shareApi.a(this.getIntent(), this);  
	      } 
	      
		shareType = this.getIntent().getIntExtra(shareTypeKey, -1);
		if(shareType != shareTypeDefault ){
		
		}
		// Missing extras make these fields null, replacing the empty-string defaults.
		shareContent = getIntent().getStringExtra("content");
		picturePath = getIntent().getStringExtra("picpathlocal");
		shareUrl = getIntent().getStringExtra("shareurl");
		initViews();
	}

	@Override
	public void a(c response) {
		 // For response.b equal to 0 it posts message 1 to handler instead of acting here. 1 shows
		 // the cancel toast, 2 appends response.c to the failure toast, and any other value is
		 // ignored.
		 switch (response.b)  
	        {  
	        case 0:  
	            Message message = new Message();  
	            message.what = 1;  
	            handler.sendMessage(message);
	            break;  
	        case 1:  
	            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();  
	            break;  
	        case 2:  
	            Toast.makeText(this,   
	                getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + response.c,   
	                Toast.LENGTH_LONG).show();  
	            break;  
	        default:
	            break;
	        }  
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		  super.onNewIntent(intent);  
		  
		  shareApi.a(intent, this); 
	}
}
