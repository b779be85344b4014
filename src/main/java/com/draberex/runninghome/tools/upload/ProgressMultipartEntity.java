/*
 * Wraps the stream the entity is written to, counts every byte that passes through and reports the
 * running total after each write. The count starts at zero on each writeTo call, so a resend
 * reports from zero again.
 */
package com.draberex.runninghome.tools.upload;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** A multipart entity that reports to its callback the bytes written as it is sent. */
public class ProgressMultipartEntity extends MultipartEntity {
	private final UploadProgressCallback callback;

	public ProgressMultipartEntity(UploadProgressCallback callback) {
		this.callback = callback;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(new FilterOutputStream(out) {
			private long written;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				written += len;
				callback.onProgress(written);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				callback.onProgress(++written);
			}
		});
	}
}
