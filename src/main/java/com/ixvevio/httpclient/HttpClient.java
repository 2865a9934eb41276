/*
 * create builds a new Retrofit instance on every call, over the shared OkHttpClient, so
 * HttpManager.init must run first. enqueue calls onStart synchronously, then parses the reply body
 * as JSON into resultClass, which must extend BaseResponse. Code "0" goes to onSuccess. Any other
 * code goes to onFailure, and code "2" also alerts the session listener first.
 */
package com.ixvevio.httpclient;

import com.alibaba.fastjson.JSON;
import com.ixvevio.httpclient.modle.BaseResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Builds services on HttpManager's client and runs their calls. Every reply is the envelope
 * {code, err, content}, parsed into the class the caller names. Retrofit hands the results to
 * the main thread.
 */
public final class HttpClient {
	/**
	 * The code the server answers when the loginId is not (or no longer) known.
	 */
	private static final String SESSION_EXPIRED = "2";

	public static <T> T create(String baseUrl, Class<T> service) {
		return new Retrofit.Builder()
				.baseUrl(baseUrl)
				.client(HttpManager.getInstance().getClient())
				.build()
				.create(service);
	}

	public static void enqueue(Call<ResponseBody> call, final HttpCallback callback, final Class<?> resultClass) {
		callback.onStart("");
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				BaseResponse result;
				try {
					// Non-2xx replies are parsed as well, so their envelope code and err text
					// still reach onFailure.
					ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
					result = (BaseResponse) JSON.parseObject(body.string(), resultClass);
				} catch (Exception e) {
					// Unparsable JSON, a null body, a failed read or a resultClass that is not a
					// BaseResponse all end up here. They are reported as network anomalies, not as
					// failures, and String.valueOf turns a null message into "null".
					callback.onNetworkAnomaly(String.valueOf(e.getMessage()));
					return;
				}
				if ("0".equals(result.code)) {
					callback.onSuccess(result);
					return;
				}
				// The session listener hears of the expiry before the request's own callback does,
				// and only if a listener was set.
				if (SESSION_EXPIRED.equals(result.code) && HttpManager.getInstance().getSessionProvider() != null) {
					HttpManager.getInstance().getSessionProvider().onSessionExpired(result.err);
				}
				// A null err is passed on as an empty string, so {code:"2", err:null} gives
				// onFailure("2", "").
				callback.onFailure(result.code, result.err == null ? "" : result.err);
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// Transport errors such as timeouts or refused connections come here, without any
				// envelope.
				callback.onNetworkAnomaly(String.valueOf(t.getMessage()));
			}
		});
	}
}
