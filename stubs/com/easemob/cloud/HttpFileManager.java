package com.easemob.cloud;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * Stand-in for the chat SDK and its server (com.easemob): downloads a file from a URL (http, or the
 * chat service's file: storage). A path without a scheme is taken relative to the storage URL.
 * Runs on the caller's thread.
 */
public class HttpFileManager {
	private final String storageUrl;

	public HttpFileManager(Context context, String storageUrl) {
		this.storageUrl = storageUrl;
	}

	public void downloadFile(String remoteUrl, String localPath, String appKey,
			Map<String, String> headers, CloudOperationCallback callback) {
		File file = new File(localPath);
		try {
			URL url = remoteUrl.contains(":") || storageUrl == null ? new URL(remoteUrl)
					: new URL(new URL(storageUrl), remoteUrl);
			URLConnection conn = url.openConnection();
			if (conn instanceof HttpURLConnection) {
				if (headers != null) {
					for (Map.Entry<String, String> h : headers.entrySet()) {
						conn.setRequestProperty(h.getKey(), h.getValue());
					}
				}
				int code = ((HttpURLConnection) conn).getResponseCode();
				if (code >= 400) {
					callback.onError("HTTP " + code);
					return;
				}
			}
			long total = conn.getContentLengthLong();
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0) {
						callback.onProgress((int) (done * 100 / total));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			callback.onSuccess(localPath);
		} catch (Exception e) {
			file.delete();
			callback.onError(String.valueOf(e.getMessage()));
		}
	}
}
