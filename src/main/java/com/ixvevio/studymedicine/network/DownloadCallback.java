/*
 * Handles the reply of the main file download. A successful body is saved to filePath off the
 * calling thread, and the database files are replaced only if the save worked. The outcome is then
 * reported to the listener on the UI thread. SaveBlock runs in the background and ResultBlock on
 * the UI thread, and they communicate through the captured saved flag. HTTP error statuses and
 * network failures are reported at once, and no file is touched.
 */
package com.ixvevio.studymedicine.network;

import kotlin.Unit;

import okhttp3.ResponseBody;

import com.ixvevio.httpclient.HttpCallback;
import retrofit2.Callback;
import retrofit2.Response;
import com.ixvevio.httpclient.modle.BaseResponse;
import com.ixvevio.studymedicine.casesync.CaseHistoryManager;
import com.ixvevio.studymedicine.casesync.FileUtils;

public final class DownloadCallback implements Callback<ResponseBody> {
	// Saves the body in the background, then reports the result on the UI thread
	final class SaveBlock extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
		/**
		 * Held for use on the background thread, where response.body() is streamed to disk.
		 */
		private final Response<ResponseBody> response;

		SaveBlock(Response<ResponseBody> response) {
			super(1);
			this.response = response;
		}

		public final void saveBody(org.jetbrains.anko.AnkoAsyncContext<DownloadCallback> receiver) {
			final boolean saved = FileUtils.downloadFile(filePath, response.body());
			// Only a complete save triggers the replacement, so a failed write leaves the current
			// database files in place.
			if (saved) {
				// 替换文件
				CaseHistoryManager.INSTANCE.replaceDatabaseFiles();
			}

			// Reads the saved flag captured from saveBody, so the report always matches the write
			// result.
			final class ResultBlock extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
				ResultBlock() {
					super(1);
				}

				public final void reportResult(DownloadCallback it) {
					if (saved) {
						BaseResponse result = new BaseResponse();
						result.code = "0";
						// Success carries a new BaseResponse with code "0", because no JSON reply
						// is parsed for a download.
						listener.onSuccess(result);
					} else {
						listener.onFailure("", "save file failed");
					}
				}

				@Override
				public Object invoke(Object callback) {
					reportResult((DownloadCallback)callback);
					return Unit.INSTANCE;
				}
			}
			// Anko keeps a weak reference to this callback; once it is no longer reachable, the
			// UI-thread block is skipped and no result is delivered.
			org.jetbrains.anko.AsyncKt.uiThread(receiver, new ResultBlock());
		}

		@Override
		public Object invoke(Object receiver) {
			saveBody((org.jetbrains.anko.AnkoAsyncContext)receiver);
			return Unit.INSTANCE;
		}
	}

	final String filePath;
	final HttpCallback listener;

	DownloadCallback(String filePath, HttpCallback listener) {
		this.filePath = filePath;
		this.listener = listener;
	}

	@Override
	public void onResponse(retrofit2.Call<ResponseBody> call, final Response<ResponseBody> response) {
		// A status outside 200–299, such as 500, gives "server contact failed", and the body is
		// not read.
		if (response.isSuccessful()) {

			org.jetbrains.anko.AsyncKt.doAsync(this, null, new SaveBlock(response));

		} else {
			listener.onFailure("", "server contact failed");
		}
	}

	@Override
	public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
		// Network-level failures pass an empty code and message, so they look the same to the
		// listener.
		listener.onFailure("", "");
	}
}
