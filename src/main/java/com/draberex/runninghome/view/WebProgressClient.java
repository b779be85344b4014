/*
 * Chrome client that shows page-load progress on the web view's progress bar. It hides the bar at
 * 100 and otherwise shows the current value.
 */
package com.draberex.runninghome.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.view.View;

public class WebProgressClient extends WebChromeClient {
    final MyWebView webView;

    public WebProgressClient(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress == 100) {
            this.webView.progressBar.setVisibility(View.GONE);
        } else {
            // 8 is GONE, so a bar hidden after a finished load appears again when a new load
            // reports progress.
            if (this.webView.progressBar.getVisibility() == 8) {
                this.webView.progressBar.setVisibility(View.VISIBLE);
            }

            this.webView.progressBar.setProgress(progress);
        }

        super.onProgressChanged(view, progress);
    }
}
