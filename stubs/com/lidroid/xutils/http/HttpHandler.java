package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.a.d;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served): one POST of the parameters as a
 * multipart body (httpmime), on its own thread, with start, upload progress and the answer on the main thread.
 */
public class HttpHandler<T> implements Runnable {

	private final String url;
	private final RequestParams params;
	private final d<T> callback;
	private final Handler main = new Handler(Looper.getMainLooper());

	public HttpHandler(String url, RequestParams params, d<T> callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	public void run() {
		main.post(new Runnable() {
			public void run() {
				callback.b();
			}
		});
		HttpURLConnection connection = null;
		try {
			MultipartEntityBuilder parts = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
					.setCharset(StandardCharsets.UTF_8);
			for (Map.Entry<String, File> part : params.body.entrySet()) {
				parts.addBinaryBody(part.getKey(), part.getValue());
			}
			HttpEntity entity = parts.build();
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
			connection.setFixedLengthStreamingMode(entity.getContentLength());
			try (OutputStream out = new Counting(connection.getOutputStream(), entity.getContentLength())) {
				entity.writeTo(out);
			}
			final int status = connection.getResponseCode();
			final String reason = connection.getResponseMessage();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			final String body = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
			main.post(new Runnable() {
				@SuppressWarnings("unchecked")
				public void run() {
					// Download progress comes only once, after the whole body has been read, and
					// it counts the characters of the decoded text rather than bytes as they
					// arrive.
					callback.a(body.length(), body.length(), false);
					if (status < 300) {
						callback.a(new ResponseInfo<T>((T) body, status));
					} else {
						callback.a(new HttpException(status, reason), body);
					}
				}
			});
		} catch (final IOException e) {
			main.post(new Runnable() {
				public void run() {
					callback.a(new HttpException(e), e.getMessage());
				}
			});
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream input = in) {
			return input.readAllBytes();
		}
	}

	/** The connection's stream, telling the callback how much of the body has been sent (each whole percent). */
	private class Counting extends FilterOutputStream {

		private final long total;
		private long sent;
		private long shown = -1;

		Counting(OutputStream out, long total) {
			super(out);
			this.total = total;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			sent += len;
			final long now = sent;
			// Upload progress is posted each time the whole percent changes, or on every write
			// when the length is unknown, rather than at xUtils' time-based callback rate.
			if (total <= 0 || now * 100 / total != shown) {
				shown = total <= 0 ? now : now * 100 / total;
				main.post(new Runnable() {
					public void run() {
						callback.a(total, now, true);
					}
				});
			}
		}

		@Override
		public void write(int b) throws IOException {
			write(new byte[] { (byte) b }, 0, 1);
		}
	}
}
