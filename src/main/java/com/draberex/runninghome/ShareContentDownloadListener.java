/*
 * Hands WebView download requests to the system as an ACTION_VIEW intent for the URL, instead of
 * downloading inside the page.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * webview 下载监听器
 * 
 */
class ShareContentDownloadListener implements DownloadListener {

    ShareContentDownloadListener(ShareContentShow shareContentShow) {
        this.activity = shareContentShow;
    }

    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long l) {
        if (url != null && (url.startsWith("http://") || url.startsWith("file:///")))
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }

    final ShareContentShow activity;
}
