/*
 * Shows the about page in a web view with JavaScript and file access turned on, loaded from
 * ServerApi.aboutAppUrl, under a header with a fixed title and a back button. onCreate does all
 * the setup, and the back button's listener is given this activity.
 */
package com.draberex.runninghome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.view.MyWebView;

/**
 * 关于的网页
 */
public class AbountActivity extends Activity {
    public static AbountActivity instance = null;
    private MyWebView webView;
    private TextView titleView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutapp_webview);
        instance = this;
        webView = (MyWebView) findViewById(R.id.webView);
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSavePassword(false);
        // Downloads started inside the page are handed to ExternalLinkDownloadListener, and not
        // handled by the web view.
        webView.setDownloadListener(new ExternalLinkDownloadListener(this));
        webView.loadUrl(ServerApi.aboutAppUrl);
        findViewById(R.id.header_back_img).setOnClickListener(
                new AboutCloseListener(this));
        titleView = (TextView) findViewById(R.id.header_title_text);
        titleView.setText(getResources().getString(R.string.app_about_title));
    }
}
