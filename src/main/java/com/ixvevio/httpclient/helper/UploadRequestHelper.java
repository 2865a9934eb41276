/*
 * Makes the parts of multipart uploads: text fields as UTF-8 plain text, and files as octet
 * streams read from disk while the body is written. The file part reads up to 8192 bytes at a
 * time. After each chunk it reports progress through the caller's HttpCallback, on whichever
 * thread writes the request body.
 */
package com.ixvevio.httpclient.helper;

import com.ixvevio.httpclient.HttpCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Builds the parts of multipart uploads.
 */
public final class UploadRequestHelper {
	/**
	 * UTF-8 is part of the media type, so non-ASCII field values are encoded as UTF-8.
	 */
	private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

	private static final MediaType STREAM = MediaType.parse("application/octet-stream");

	/**
	 * A text part; null is sent as "".
	 */
	public static RequestBody createRequestBody(String value) {
		return RequestBody.create(TEXT, value == null ? "" : value);
	}

	/**
	 * A file part named formName; while it is written, callback.onProgress(key, sent, total) is
	 * called.
	 */
	public static MultipartBody.Part createFilePart(final String key, String formName, final File file, final HttpCallback callback) {
		RequestBody body = new RequestBody() {
			@Override
			public MediaType contentType() {
				return STREAM;
			}

			@Override
			public long contentLength() {
				return file.length();
			}

			@Override
			public void writeTo(BufferedSink sink) throws IOException {
				long total = contentLength();
				long written = 0;
				try (Source source = Okio.source(file)) {
					long read;
					// Okio reads straight into the sink's buffer, and flushing each chunk makes
					// the progress follow what has been passed on, not what is only buffered.
					while ((read = source.read(sink.buffer(), 8192)) != -1) {
						sink.flush();
						written += read;
						// Example with full reads: a 20000-byte file reports 8192, 16384, then
						// 20000, each out of 20000. Shorter reads give more, smaller steps.
						callback.onProgress(key, written, total);
					}
				}
			}
		};
		// formName is the form field's name; the file's own name is sent as the part's filename.
		return MultipartBody.Part.createFormData(formName, file.getName(), body);
	}
}
