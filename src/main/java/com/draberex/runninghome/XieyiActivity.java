/*
 * Full-screen activity that shows the user-agreement page from ServerApi.userAgreementUrl in a
 * MyWebView, under a title and beside a close button. onCreate turns on JavaScript and file
 * access, turns off saved passwords, the cache and zoom, and routes downloads to
 * XieyiDownloadListener. On API 17 and later it exposes XieyiActivityRef to page script under the
 * name "android". The static instance is set to each newly created screen.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.view.MyWebView;

public class XieyiActivity extends Activity {
	
    public static XieyiActivity instance = null;
	
	MyWebView webView;
	private TextView titleText;

	Handler handler = new XieyiHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_xieyi);
		
		instance = this;

		webView = (MyWebView) findViewById(R.id.about_webview);
		webView.setVerticalScrollbarOverlay(true);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setSavePassword(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);

		webView.setDownloadListener(new XieyiDownloadListener(this));

	    webView.loadUrl(ServerApi.userAgreementUrl);
	   
		// The bridge is added only from JELLY_BEAN_MR1 on, where script can call only the methods
		// marked with @JavascriptInterface.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new XieyiActivityRef(this), "android");
		}

		// close
		View btnClose = findViewById(R.id.close_window);
		btnClose.setOnClickListener(new XieyiCloseListener(this));
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getResources().getString(R.string.agreement));

	}

}
