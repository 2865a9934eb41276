/*
 * HttpClient calls onSessionExpired with the reply's err text when the code is "2".
 */
package com.ixvevio.httpclient;

/**
 * Told by the library when the server says the session is no longer valid.
 */
public interface ApiCallback {
	void onError(String msg);

	void onSessionExpired(String msg);
}
