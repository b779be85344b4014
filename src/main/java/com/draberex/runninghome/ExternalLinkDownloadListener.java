/*
 * Turns a WebView download request into an ACTION_VIEW intent started from the held activity, so
 * another app opens the URL.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class ExternalLinkDownloadListener implements DownloadListener {

	final AbountActivity activity;
	
	ExternalLinkDownloadListener(AbountActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Only these two prefixes are handled; https, other schemes and a null URL do nothing.
		if (url != null && (url.startsWith("http://") || url.startsWith("file:///"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));          
            activity.startActivity(intent);
        }
	}

}
