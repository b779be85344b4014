/*
 * Shows a web page whose address comes in the "url" intent extra, loading it in a
 * JavaScript-enabled web view with a back button and a download listener.
 */
package com.draberex.runninghome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.MyWebView;

public class ShareContentShow extends Activity {
	

	private MyWebView webView;
	public static ShareContentShow instance = null;
	
	private String url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share_content_show);

		instance = this;
		url = getIntent().getStringExtra("url");
		System.out.println(url);
		// A value without the scheme text is treated as a path on the app server: "news/1" becomes
		// runningBaseUrl + "news/1". An empty value skips the prefix.
		if (!StringUtils.isEmpty(url) && !url.contains(ServerApi.httpScheme)) {
			url = ServerApi.runningBaseUrl + url;
		}
		System.out.println(url);

		webView = (MyWebView) findViewById(R.id.web_view);
		findViewById(R.id.ll_back).setOnClickListener(new ShareContentBackListener(this));
		webView.setVerticalScrollbarOverlay(true);
		// These settings are applied before loadUrl, so the first page load already uses them.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSavePassword(false);
		webView.setDownloadListener(new ShareContentDownloadListener(this));
		webView.loadUrl(url);


	}

}
