/*
 * Calls flow down the default chain: onNetworkAnomaly becomes onFailure("", msg), then
 * onFailure(msg), which does nothing. onError(code, msg) drops msg and calls onError(code).
 */
package com.ixvevio.httpclient;

/**
 * Listener of one request. Only onSuccess must be written; every other default passes the event
 * on to the form a caller is likely to override.
 */
public abstract class HttpCallback {
	public abstract void onSuccess(Object result);

	public void onFailure(String code, String msg) {
		onFailure(msg);
	}

	public void onFailure(String msg) {
	}

	public void onNetworkAnomaly(String msg) {
		onFailure("", msg);
	}

	public void onError(String code, String msg) {
		onError(code);
	}

	public void onError(String code) {
	}

	public void onStart(String msg) {
	}

	public void onProgress(String key, long current, long total) {
	}
}
