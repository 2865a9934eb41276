package com.ixvevio.studymedicine.network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.ResponseBody;

import com.ixvevio.httpclient.HttpCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.ixvevio.httpclient.modle.BaseResponse;
import com.ixvevio.studymedicine.casesync.CaseHistoryManager;
import com.ixvevio.studymedicine.casesync.FileUtils;

/**
 * The body is a file, not JSON. On save it runs replaceOtherDatabaseFiles and reports a
 * BaseResponse it builds itself.
 */
public final class BaseDownloadCallback implements Callback<ResponseBody> {
	// Saves the body in the background, then reports the result on the UI thread
	final class SaveBlock implements Runnable {
		private final Response<ResponseBody> response;

		SaveBlock(Response<ResponseBody> response) {
			this.response = response;
		}

		public final void run() {
			final boolean saved = FileUtils.downloadFile(filePath, (ResponseBody)response.body());
			// Replacement runs only after the body was written, so a failed save never triggers
			// it.
			if (saved) {
				// 替换文件
				CaseHistoryManager.INSTANCE.replaceOtherDatabaseFiles();
			}

			final class ResultBlock implements Runnable {
				ResultBlock() {
				}

				public final void run() {
					if (saved) {
						HttpCallback callback = listener;
						BaseResponse result = new BaseResponse();
						// No reply is parsed. A BaseResponse with code "0" is built so the
						// listener sees the usual success shape.
						result.code = "0";
						callback.onSuccess(result);
					} else {
						listener.onFailure("", "save file failed");
					}
				}
			}
			new Handler(Looper.getMainLooper()).post(new ResultBlock());
		}
	}

	final String filePath;
	final HttpCallback listener;

	BaseDownloadCallback(String filePath, HttpCallback listener) {
		this.filePath = filePath;
		this.listener = listener;
	}

	@Override
	public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
		if (response.isSuccessful()) {

			new Thread(new SaveBlock(response)).start();

		} else {
			// This is reported at once, with no file written and no replacement.
			listener.onFailure("", "server contact failed");
		}
	}

	@Override
	public void onFailure(Call<ResponseBody> call, Throwable t) {
		// Both the code and the message are empty here, so listeners get no detail on the error.
		listener.onFailure("", "");
	}
}
