/*
 * Loads the points-rule page at ServerApi.recordRuleUrl into a web view inside the fragment's own
 * layout. JavaScript and file access are on, password saving is off and the cache is bypassed;
 * downloads go to PointsRuleFragDownloadListener.
 */
package com.draberex.runninghome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.view.MyWebView;

public class PointsRuleFrag extends Fragment {
	
	private MyWebView webView;
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_points_rule, null);
		
		webView = (MyWebView)rootView.findViewById(R.id.webview_service);
		webView.setVerticalScrollbarOverlay(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSavePassword(false);
		// LOAD_NO_CACHE makes every load fetch the page again, so changed rules show the next time
		// the view is built.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setDownloadListener(new PointsRuleFragDownloadListener(this));
		
		webView.loadUrl(ServerApi.recordRuleUrl);

		return rootView;
	}
}
