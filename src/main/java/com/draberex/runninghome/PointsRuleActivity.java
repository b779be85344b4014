/*
 * Shows the points-rule page at ServerApi.recordRuleUrl in a full-screen web view, titled with the
 * about_points string, with a back control wired to a close listener. JavaScript and file access
 * are on, password saving is off, and downloads go to PointsRuleDownloadListener.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.view.MyWebView;

public class PointsRuleActivity extends Activity {
	
	public static PointsRuleActivity pointsRuleInstance = null;
	private TextView titleText;
	private MyWebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Uses the activity_brower layout; its title text is filled in at the end of onCreate.
		setContentView(R.layout.activity_brower);
		
		// Static reference to the most recently created instance.
		pointsRuleInstance = this;
		
		webView = (MyWebView)findViewById(R.id.webview_service);
		webView.setVerticalScrollbarOverlay(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSavePassword(false);
		webView.setDownloadListener(new PointsRuleDownloadListener(this));
		
		webView.loadUrl(ServerApi.recordRuleUrl);
		
		findViewById(R.id.layout_title_back).setOnClickListener(new PointsRuleCloseListener(this));
		
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText(getResources().getString(R.string.about_points));
	}

}
