package com.draberex.runninghome;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class PointsRuleDownloadListener implements DownloadListener {

   final PointsRuleActivity activity;

   PointsRuleDownloadListener(PointsRuleActivity activity) {
      this.activity = activity;
   }

   public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
      if(url != null && (url.startsWith("http://") || url.startsWith("file:///"))) {
         Intent intent = new Intent("android.intent.action.VIEW");
         intent.setData(Uri.parse(url));
         // startActivity throws ActivityNotFoundException if no app accepts the intent.
         this.activity.startActivity(intent);
      }

   }
}
