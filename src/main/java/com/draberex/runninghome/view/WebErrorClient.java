/*
 * WebViewClient held by the custom web view. Apart from the error callback, it keeps the default
 * page-loading behaviour.
 */
package com.draberex.runninghome.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebErrorClient extends WebViewClient {
    final MyWebView webView;

    WebErrorClient(MyWebView webView) {
        this.webView = webView;
    }

    // Load errors are ignored.
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
