/*
 * Hosts the mobile shop in a WebView and turns calls from page script into WeChat payments. Pages
 * call goToUrl on the object registered as android, which posts the string to handler. handler
 * then closes the activity, loads homeUrl or errorUrl, or decodes an order JSON and calls
 * submitOrder. submitOrder runs AdvanceRequest, whose onPostExecute stores resultCode and calls
 * handleOrderResponse, and on success that fills a PayReq and sends it through wxApi. onResume
 * reads the payment result kept in UserPrefs, which onCreate and onPause reset to -3, and either
 * opens the order page or goes back.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import java.util.Map;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draberex.runninghome.session.UserPrefs;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivityNew
  extends Activity
{
  public static ShopActivityNew shopInstance = null;
  ProgressBar progressBar;
  private TextView titleView;
  private TextView closeText;
  WebView webView; 
  /**
   * Set when the outLogin page redirects to the member page; both back handlers treat it like the
   * shop home and close instead of going back.
   */
  String loginUrl = "";
 
  Dialog progressDialog;
  /**
   * Decoded returnUrl of the outLogin page, loaded when page script reports result "1".
   */
  String homeUrl;
  /**
   * Written by AdvanceRequest just before it calls handleOrderResponse: 1001 for success, 1002 for
   * no usable response, 1003 for a failure the server reported.
   */
  int resultCode = 1000;
  final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
  /**
   * Holds the payment result that onResume reads; -3 means there is nothing to act on.
   */
  private UserPrefs payStatusTracker = new UserPrefs(this);
  UserSession userProfile; 
  private LinearLayout backButton; 
  /**
   * Kept from the last order JSON so that onResume can open that order's detail page after payment
   * result 0.
   */
  String orderId = "";
  String orderDetails = "";
  String errorUrl = "";
  public static String alipayPartnerId = "YOUR_ALIPAY_PARTNER_ID";
  private PayReq payReq;
  private String partnerId;
  private String prepayId;
  private String nonceStr;
  private String timeStamp;
  private String paySign;
  
  Handler handler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      switch (msg.what) {
	  case 1:
		// Messages are dropped unless the WebView is showing a page on the shop or wap shop host,
		// so calls made while another site is loaded do nothing.
		if (!isShopPage(webView.getUrl())) {
			break;
		}
		String webResponse = msg.getData().getString("result");
		if(webResponse == null){
			break;
		}
		// "0", "1" and "2" close the activity, load homeUrl, or reload the page that last failed.
		// Any other string of three or more characters is taken as URL-encoded order JSON, and
		// other one- or two-character strings are ignored.
		if(webResponse.equals("0")){
			finish();
		}else if(webResponse.equals("1")){
			webView.loadUrl(homeUrl);
		}else if(webResponse.equals("2")){
			webView.loadUrl(errorUrl);
		}else if(webResponse.length()>2){
          try {
        	  
        	  // For example "%7B%22orderId%22%3A%2212%22%7D" decodes to {"orderId":"12"}; missing
        	  // keys read as empty strings or 0 through the opt getters.
        	  String tjsonstr = URLDecoder.decode(webResponse, "UTF-8");
				JSONObject jsonDetail;
				try {
					jsonDetail = new JSONObject(tjsonstr);
	              orderId = jsonDetail.optString("orderId");
				  String shopSessionId = jsonDetail.optString("sessionId");
	              String totalAmount = jsonDetail.optString("totalAmount");
				  String orderStatus =jsonDetail.optString("orderStatus");
				  int articlesNumber = jsonDetail.optInt("productCount");
				  orderDetails = jsonDetail.optString("orderDetails");

				// orderDetails is URL-encoded once here and sent in that form as the details, and
				// also as the short description for a single product.
				String orderDetails1 = URLEncoder.encode(orderDetails,"UTF-8");
				// Only orderStatus "1" goes on to payment; any other status toasts that the order
				// is already paid and steps back in the WebView.
				if(orderStatus.equals("1")){
					String detailEncode;
					// With productCount 3 the short description is the encoded form of "共3个商品"; a
					// missing count reads as 0 and also takes the else branch.
					if(articlesNumber==1){
						detailEncode = orderDetails1;
					}else{
						detailEncode = "共"+articlesNumber+"个商品";
						detailEncode = URLEncoder.encode(detailEncode,"UTF-8");
					}
					submitOrder(orderId,shopSessionId,totalAmount,orderDetails1, detailEncode);
				}else{
					Toast.makeText(ShopActivityNew.this, "该订单已经成功支付", Toast.LENGTH_LONG).show();
					webView.goBack();
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			}
          
		break;

	default:
		break;
	}
    	
 
      
    }
  };
  

  /**
   * Accepts only http or https URLs whose host equals, ignoring case, the host of
   * ServerApi.hostUrl or ServerApi.wapShopUrl. Empty URLs, and URLs with no scheme or no host,
   * return false.
   */
  private boolean isShopPage(String url) {
	  if (TextUtils.isEmpty(url)) {
		  return false;
	  }
	  Uri page = Uri.parse(url);
	  String scheme = page.getScheme();
	  String host = page.getHost();
	  if (host == null || scheme == null
			  || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
		  return false;
	  }
	  String shopHost = Uri.parse(ServerApi.hostUrl).getHost();
	  String wapHost = Uri.parse(ServerApi.wapShopUrl).getHost();
	  return host.equalsIgnoreCase(shopHost) || host.equalsIgnoreCase(wapHost);
  }

  /**
   * Depends on handleOrderResponse having filled partnerId, prepayId, nonceStr, timeStamp and
   * paySign. It reuses the one PayReq made in onCreate, so each call overwrites the previous
   * request's fields.
   */
  private void sendWxPayRequest(){
	    wxApi.registerApp("YOUR_WECHAT_APP_ID");
	    payReq.appId="YOUR_WECHAT_APP_ID";
	    payReq.partnerId=partnerId;
	    payReq.prepayId=prepayId;
	    payReq.nonceStr=nonceStr;
	    payReq.timeStamp=String.valueOf(timeStamp);
	    payReq.packageValue="Sign=WXPay"; 
	    payReq.sign=paySign;
	    wxApi.sendReq(payReq);
	  
			 
  }
  
  
  /**
   * 1002 and 1003 report the failure and step the WebView back. 1001 reads the server's data JSON,
   * passed in as price, and starts the WeChat payment. If that JSON is malformed the error is only
   * logged, so no payment starts and the page stays where it is.
   */
  final void handleOrderResponse(String msg, String price) {
	
	if (resultCode == 1002) {
		Toast.makeText(ShopActivityNew.this, "服务器响应超时,订单提交失败", Toast.LENGTH_LONG).show();
		webView.goBack();
	} else if (resultCode == 1003) { 
	    // A non-empty server message is shown in a dialog; otherwise a generic failure toast
	    // appears.
	    if(StringUtils.isEmpty(msg)){
	    	Toast.makeText(ShopActivityNew.this, "订单提交失败", Toast.LENGTH_LONG).show();
	    }else{
	    	DialogUtils.showMessageDialog(ShopActivityNew.this, msg);
	    }
	    webView.goBack();
	} else if (resultCode == 1001) {
	  	try {
			JSONObject jsonObj = new JSONObject(price);
			partnerId = jsonObj.optString("partnerid");
			prepayId = jsonObj.optString("prepayid");
			nonceStr = jsonObj.optString("noncestr");
			timeStamp = jsonObj.optString("timestamp");
			paySign = jsonObj.optString("sign");
			sendWxPayRequest();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
  
	/**
	 * With no network it shows a dialog and sends nothing. Otherwise the pre-pay URL is built from
	 * the session, order id, amount and both detail strings, and AdvanceRequest posts it off the
	 * main thread.
	 */
	final void submitOrder(String orderId,String shopSessionId,String totalAmount ,String details, String detailsEncode) {
		if (!ServerApi.isNetworkAvailable(ShopActivityNew.this))
			DialogUtils.showMessageDialog(this, getString(2131296569));
		else{	
			String totalFee = totalAmount;
				 ShopActivityNew.AdvanceRequest idFetchTask = new ShopActivityNew.AdvanceRequest(this);
				 String pointUrl = ServerApi.buildWeChatPrePayUrl(shopSessionId,orderId,totalFee,details, detailsEncode);
				 idFetchTask.execute(pointUrl);

		} 
	}
  

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wapshop);
    shopInstance = this;

    this.webView = ((WebView)findViewById(R.id.webview));
    this.titleView = ((TextView)findViewById(R.id.text_title));
    this.titleView.setText("商城");
    this.backButton = ((LinearLayout)findViewById(R.id.over));
    this.backButton.setVisibility(View.VISIBLE);
    this.closeText = ((TextView)findViewById(R.id.txt_com));
    this.closeText.setText("关闭");

    this.progressBar = ((ProgressBar)findViewById(R.id.progressbar));
    this.progressDialog = new Dialog(this, R.style.Theme_out_progress_Dialog); 

    // The app is registered once here and again before each payment in sendWxPayRequest.
    this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
   	payReq = new PayReq();
    userProfile = new UserSession(this);
     // Clears any old payment result so that the first onResume does nothing.
     payStatusTracker.setPayResult(-3);

    	// The over view, labelled 关闭, always closes the activity whatever the page history.
    	this.backButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {					
				finish();
			}});

    
    this.webView.setVerticalScrollbarOverlay(true);

    this.webView.getSettings().setJavaScriptEnabled(true);

    this.webView.getSettings().setAllowFileAccess(true);

    this.webView.getSettings().setSavePassword(false);
    this.webView.setWebChromeClient(new ShopActivityNew.WebChromeClient(this));
    this.webView.setWebViewClient(new WebViewClient()
    {
      public void onPageFinished(WebView view, String url)
      {
        view.loadUrl("javascript:window.handler.show(document.body.innerHTML);");

        super.onPageFinished(view, url);

        // 商城要求登录时，先用会员信息地址登录，再回到原页面
        if (url.contains(ServerApi.hostUrl+"/wapshop/outLogin.aspx"))
        {
          // The segment after returnUrl= becomes homeUrl once decoded. For example,
          // returnUrl=%2Fwapshop%2Fcart.aspx gives /wapshop/cart.aspx, which handler loads on
          // result "1".
          String[] urlTargetSplit = url.split("returnUrl=");
          try
          {
            ShopActivityNew.this.homeUrl = URLDecoder.decode(urlTargetSplit[1], "UTF-8");
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }

          // The member info prefix plus the user id, remembered as loginUrl for both back
          // handlers.
          loginUrl = ServerApi.memberInfoUrl + userProfile.getUserInfo()
			  .get("id").toString();
          System.out.println(loginUrl);
          ShopActivityNew.this.webView.loadUrl(loginUrl);
        }
      }
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	     super.onReceivedError(view, errorCode, description, failingUrl);

    	  // Remembered so that a later result "2" from page script loads this URL again.
    	  errorUrl = failingUrl;
      }



      // Every link is loaded inside this WebView and not passed to another app.
      public boolean shouldOverrideUrlLoading(WebView webView, String url)
      {	
    	  webView.loadUrl(url);

    	  return true;
      }
    });
    this.webView.setDownloadListener(new DownloadListener()
    {
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
      {
      }
    });
    // Page script sees this object as window.android. WebView calls goToUrl off the main thread,
    // so it only posts to handler, which was created on the main thread.
    this.webView.addJavascriptInterface(new Object() {
        @JavascriptInterface
        public void goToUrl(String result) {
     	   Message msg = new Message();
     	   msg.what = 1;
	       msg.getData().putString("result", result);
	       handler.sendMessage(msg);
         }
    }, "android");

    this.webView.loadUrl(ServerApi.wapShopUrl);

    // Closes when no page is loaded, on the shop home or login page, or when the page is outside
    // ServerApi.hostUrl; only pages under that host step back in history.
    this.findViewById(R.id.back).setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (StringUtils.isEmpty(webView.getUrl())){
				  finish();
			}else if(webView.getUrl().equals(ServerApi.wapShopUrl)||
						  webView.getUrl().equals(loginUrl)){
							  finish();  
			}else{
	   				if(!webView.getUrl().contains(ServerApi.hostUrl)){
	   					finish(); 
	   				}else{
	   					webView.goBack();
	   				}
			}
		}});

  }
  protected void onPause() {
	  super.onPause();
	  // Resets the stored result so the next onResume acts only on a value stored after this
	  // point.
	  payStatusTracker.setPayResult(-3);
  }

  protected void onResume() {
	  super.onResume();
	  int payStatus = payStatusTracker.getPayResult();

	  // -3 means nothing new. 0 opens the detail page of the last order when orderId is known. Any
	  // other value steps the WebView back.
	  switch(payStatus){
	  case -3:
			break;
	  case 0:
			  if(!TextUtils.isEmpty(orderId) && !orderId.equals("")){
				  webView.loadUrl(ServerApi.hostUrl+
						  "/wapshop/MemberOrderDetails.aspx?OrderId="+orderId);	
			  }
		   break;
	  default:
			webView.goBack();
		break;
		
	  }
		  
  }
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean retValue;
    // keyCode 4 is KeyEvent.KEYCODE_BACK. It steps back and consumes the key except with no page,
    // on the shop home or on the login page, where default handling applies.
    if ((keyCode == 4) && (this.webView.getUrl() != null) && (!this.webView.getUrl().equals(ServerApi.wapShopUrl)) && 
      (!this.webView.getUrl().equals(loginUrl))) {
      this.webView.goBack();

      retValue = true;
    }
    else
    {
      retValue = super.onKeyDown(keyCode, event);
    }
    return retValue;
  }

	/**
	 * Static, with an explicit owner for its callbacks; it shows progressDialog before the request
	 * and dismisses it after the result is handled.
	 */
	static class AdvanceRequest
	  extends AsyncTask<Object, Void, String>
	{
	  private String url;
	  final ShopActivityNew owner;
  
	  AdvanceRequest(ShopActivityNew owner)
	  {
	    this.owner = owner;
	  }
  
	  @Override
	protected String doInBackground(Object[] params)
	  {
	    String response = null;
	    int i = 0;
	    // The first parameter is the URL, and the form is posted with a null parameter map.
	    this.url = ((String)params[(i++)]);
	    response = ServerApi.httpPostForm(this.url, (Map) null);
	    System.out.println(response + "result");
	    return response;
	  }
  
	  protected void onCancelled()
	  {
	    super.onCancelled();
	  }
  
	  protected void onPostExecute(String getresult)
	  {
	    // A null response and the trimmed text ERROR both count as a timeout, 1002.
	    if (getresult == null)
	    {
	      this.owner.resultCode = 1002;
	      this.owner.handleOrderResponse("", "");
	    }
	    else if (getresult.toString().trim().equals("ERROR"))
	    {
	      this.owner.resultCode = 1002;
	      this.owner.handleOrderResponse("", "");
	    }
	    else
	    {
	      try
	      {
	        JSONObject jsonObject = new JSONObject(getresult);
        
	        // state "0" gives 1001 and any other state gives 1003. If state, message or data is
	        // missing, getString throws and the parse-error toast shows without a call to
	        // handleOrderResponse.
	        String state = jsonObject.getString("state");
	        if (state.equals("0"))
	        {
	          String message = jsonObject.getString("message");
	          String price = jsonObject.getString("data");
          
	          this.owner.resultCode = 1001;
	          this.owner.handleOrderResponse(message, price);
	        }
	        else
	        {
	          String message = jsonObject.getString("message");
	          String price = jsonObject.getString("data");
          
	          this.owner.resultCode = 1003;
	          this.owner.handleOrderResponse(message, price);
	        }
	      }
	      catch (JSONException e)
	      {
	        Toast.makeText(this.owner, "解析错误", Toast.LENGTH_LONG).show();
	        e.printStackTrace();
	      }
	    }
	    super.onPostExecute(getresult);
	    // Reached after every outcome, including a parse error, so the wait dialog from
	    // onPreExecute is closed.
	    DialogUtils.dismissDialog(this.owner.progressDialog);
	  }
  
	  protected void onPreExecute()
	  {
	    DialogUtils.showWaitDialog(this.owner.progressDialog);
	    super.onPreExecute();
	  }
	}

	public static class WebChromeClient
	  extends android.webkit.WebChromeClient
	{
	  final ShopActivityNew owner;
  
	  public WebChromeClient(ShopActivityNew owner)
	  {
	    this.owner = owner;
	  }
  
	  public void onProgressChanged(WebView view, int newProgress)
	  {
	    // Hides the bar at 100; below that it shows the bar again if it is GONE (8) and sets the
	    // progress.
	    if (newProgress == 100)
	    {
	      this.owner.progressBar.setVisibility(View.GONE);
	    }
	    else
	    {
	      if (this.owner.progressBar.getVisibility() == 8) {
	        this.owner.progressBar.setVisibility(View.VISIBLE);
	      }
	      this.owner.progressBar.setProgress(newProgress);
	    }
	    super.onProgressChanged(view, newProgress);
	  }
	}
}
