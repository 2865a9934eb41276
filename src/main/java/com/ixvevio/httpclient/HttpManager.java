/*
 * Process-wide holder of the single OkHttpClient and of the listener told about expired sessions.
 * init builds the client with a new CookieStore, a 15 s connect timeout and 60 s read and write
 * timeouts. getClient returns null until init runs. Calling init again replaces the client, but
 * cookies survive because CookieStore keeps them in a static map.
 */
package com.ixvevio.httpclient;

import com.ixvevio.base.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient (its cookies go to CookieStore) and the listener told of expired
 * sessions.
 */
public final class HttpManager {
	private static final HttpManager instance = new HttpManager();

	private OkHttpClient client;

	private ApiCallback sessionProvider;

	public static HttpManager getInstance() {
		return instance;
	}

	public void init(AppConfig config) {
		client = new OkHttpClient.Builder()
				.cookieJar(new CookieStore())
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(60, TimeUnit.SECONDS)
				.writeTimeout(60, TimeUnit.SECONDS)
				.build();
	}

	public OkHttpClient getClient() {
		return client;
	}

	/**
	 * Only one listener is kept: setting another replaces it, and null stops the alerts.
	 */
	public void setSessionProvider(ApiCallback sessionProvider) {
		this.sessionProvider = sessionProvider;
	}

	public ApiCallback getSessionProvider() {
		return sessionProvider;
	}
}
