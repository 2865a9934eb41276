package com.ixvevio.studymedicine.network;

import a.g_2;

import b.ac;

import com.ixvevio.httpclient.HttpCallback;
import com.ixvevio.httpclient.a.d;
import com.ixvevio.httpclient.a.l;
import com.ixvevio.httpclient.modle.BaseResponse;
import com.ixvevio.studymedicine.casesync.CaseHistoryManager;
import com.ixvevio.studymedicine.casesync.FileUtils;

/**
 * This matches BaseDownloadCallback except that a saved file triggers replaceDatabaseFiles.
 */
public final class DownloadCallback implements d<ac> {
	// Saves the body in the background, then reports the result on the UI thread
	final class SaveBlock extends a.d.b.d implements a.d.a.b_2 {
		private final l<ac> response;

		SaveBlock(l<ac> response) {
			super(1);
			this.response = response;
		}

		public final void a(org.a.a.a_2<DownloadCallback> receiver) {
			final boolean saved = FileUtils.downloadFile(filePath, (ac)response.b());
			// Replacement runs only after the body was written, so a failed save never triggers
			// it.
			if (saved) {
				// 替换文件
				CaseHistoryManager.INSTANCE.replaceDatabaseFiles();
			}

			final class ResultBlock extends a.d.b.d implements a.d.a.b_2 {
				ResultBlock() {
					super(1);
				}

				public final void a(DownloadCallback it) {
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

				@Override
				public Object a(Object p1) {
					a((DownloadCallback)p1);
					return g_2.a;
				}
			}
			org.a.a.b_2.a(receiver, new ResultBlock());
		}

		@Override
		public Object a(Object p1) {
			a((org.a.a.a_2)p1);
			return g_2.a;
		}
	}

	final String filePath;
	final HttpCallback listener;

	DownloadCallback(String filePath, HttpCallback listener) {
		this.filePath = filePath;
		this.listener = listener;
	}

	@Override
	public void a(com.ixvevio.httpclient.a.b_2<ac> call, final l<ac> response) {
		if (response.a()) {

			org.a.a.b_2.a(this, null, new SaveBlock(response), 1, null);

		} else {
			// This is reported at once, with no file written and no replacement.
			listener.onFailure("", "server contact failed");
		}
	}

	@Override
	public void a(com.ixvevio.httpclient.a.b_2<ac> call, Throwable t) {
		// Both the code and the message are empty here, so listeners get no detail on the error.
		listener.onFailure("", "");
	}
}
