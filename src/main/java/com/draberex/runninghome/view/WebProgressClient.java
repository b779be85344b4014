package com.draberex.runninghome.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebProgressClient extends WebChromeClient {
    final MyWebView webView;

    public WebProgressClient(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // 100 means loaded: the bar is hidden (8 is GONE) and shown again (0 is VISIBLE) when the
        // next load reports progress.
        if (progress == 100) {
            this.webView.progressBar.setVisibility(8);
        } else {
            if (this.webView.progressBar.getVisibility() == 8) {
                this.webView.progressBar.setVisibility(0);
            }

            this.webView.progressBar.setProgress(progress);
        }

        super.onProgressChanged(view, progress);
    }
}
