/*
 * All CookieStore instances share one static map, keyed by domain, path and name. A newer cookie
 * with the same key replaces the older one, while the insertion order is kept. OkHttp saves
 * response cookies into the map and loads the matching ones for each request. getCookieList
 * exports all of them, whatever their URL. Every access locks on the class.
 */
package com.ixvevio.httpclient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The HTTP client's cookie jar. The cookies it keeps are also handed to web views as
 * "name=value" texts.
 */
public final class CookieStore implements CookieJar {
	private static final Map<String, Cookie> cookies = new LinkedHashMap<>();

	public static synchronized ArrayList<String> getCookieList() {
		ArrayList<String> list = new ArrayList<>();
		for (Cookie cookie : cookies.values()) {
			list.add(cookie.name() + "=" + cookie.value());
		}
		return list;
	}

	@Override
	public void saveFromResponse(HttpUrl url, List<Cookie> list) {
		synchronized (CookieStore.class) {
			for (Cookie cookie : list) {
				// Example: domain "a.org", path "/" and name "sid" give the key "a.org/;sid".
				cookies.put(cookie.domain() + cookie.path() + ";" + cookie.name(), cookie);
			}
		}
	}

	@Override
	public List<Cookie> loadForRequest(HttpUrl url) {
		List<Cookie> list = new ArrayList<>();
		synchronized (CookieStore.class) {
			for (Cookie cookie : cookies.values()) {
				if (cookie.matches(url)) {
					list.add(cookie);
				}
			}
		}
		return list;
	}
}
