package com.draberex.runninghome;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class XieyiDownloadListener implements DownloadListener {
    final XieyiActivity activity;

    XieyiDownloadListener(XieyiActivity xieyiActivity) {
        activity = xieyiActivity;
    }

    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        if (url != null
                && (url.startsWith("http://") || url
                .startsWith("file:///"))) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
