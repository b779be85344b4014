package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.a.d;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served): one POST of the parameters as a
 * multipart body, on its own thread, with start, upload progress and the answer on the main thread.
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
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			MultipartEntityBuilder parts = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
					.setCharset(StandardCharsets.UTF_8);
			for (Map.Entry<String, Object> part : params.body.entrySet()) {
				parts.addBinaryBody(part.getKey(), (File) part.getValue());
			}
			HttpPost post = new HttpPost(url);
			post.setEntity(new Counted(parts.build()));
			HttpResponse response = client.execute(post);
			final String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			final int status = response.getStatusLine().getStatusCode();
			final String reason = response.getStatusLine().getReasonPhrase();
			main.post(new Runnable() {
				@SuppressWarnings("unchecked")
				public void run() {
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
		}
	}

	/** The body, telling the callback how much of it has been sent (each whole percent). */
	private class Counted extends HttpEntityWrapper {

		Counted(HttpEntity entity) {
			super(entity);
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			final long total = getContentLength();
			super.writeTo(new FilterOutputStream(out) {
				long sent;
				long shown = -1;

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					out.write(b, off, len);
					sent += len;
					final long now = sent;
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
			});
		}
	}
}
