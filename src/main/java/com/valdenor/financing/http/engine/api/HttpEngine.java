/*
 * Sends every app request through one shared OkHttpClient. buildRequest turns a RequestEntity into
 * an OkHttp request, enqueue sends it, and the caller's onResponseInBackground parses the body on
 * OkHttp's worker thread. The parsed value, or any error wrapped as an IOException, is then posted
 * to the main looper, so onResult and onFailure run on the main thread and exactly one of them
 * runs per call. Cookies are kept in memory by host and by name and are shared by all requests.
 */
package com.valdenor.financing.http.engine.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 基于OkHttp的网络请求引擎。响应在后台线程交给onResponseInBackground解析，
 * 结果和错误回到主线程；服务器设置的Cookie（登录会话）保存后随后续请求发送。
 */
public class HttpEngine {

	private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

	/**
	 * Created lazily by getInstance and never replaced, so the cookie store lasts as long as the
	 * process.
	 */
	private static HttpEngine instance;

	/**
	 * Carries results from OkHttp's worker threads back to the main looper.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Maps host name to cookie name to cookie; it is locked because OkHttp saves and loads cookies
	 * on worker threads, and nothing here keeps it on disk.
	 */
	private final Map<String, Map<String, Cookie>> cookieStore = new HashMap<String, Map<String, Cookie>>();
	private final Gson gson = new Gson();
	/**
	 * Used only to build POST_JSON bodies.
	 */
	private final JsonFormatHandler jsonFormatHandler = new JsonFormatHandler() {
		@Override
		public String toJson(Map<String, Object> params) {
			return gson.toJson(params);
		}
	};
	private final OkHttpClient client;

	private HttpEngine() {
		client = new OkHttpClient.Builder()
				.connectTimeout(HttpConstants.HTTP_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.readTimeout(HttpConstants.HTTP_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.writeTimeout(HttpConstants.HTTP_STREAM_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.cookieJar(new CookieJar() {
					@Override
					public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
						synchronized (cookieStore) {
							// Cookies are keyed by the exact host, not by domain or path, so a
							// cookie set by one host is sent only to that host.
							Map<String, Cookie> hostCookies = cookieStore.get(url.host());
							if (hostCookies == null) {
								hostCookies = new HashMap<String, Cookie>();
								cookieStore.put(url.host(), hostCookies);
							}
							for (Cookie cookie : cookies) {
								// A cookie with the same name replaces the older one for that
								// host.
								hostCookies.put(cookie.name(), cookie);
							}
						}
					}

					@Override
					public List<Cookie> loadForRequest(HttpUrl url) {
						synchronized (cookieStore) {
							Map<String, Cookie> hostCookies = cookieStore.get(url.host());
							// Returns a copy, so OkHttp iterates it outside the lock.
							return hostCookies == null ? new ArrayList<Cookie>() : new ArrayList<Cookie>(hostCookies.values());
						}
					}
				}).build();
	}

	/**
	 * Synchronized so that two threads calling it first cannot build two clients with separate
	 * cookie stores.
	 */
	public static synchronized HttpEngine getInstance() {
		if (instance == null) {
			instance = new HttpEngine();
		}
		return instance;
	}

	public <T> Call enqueue(RequestEntity request, RequestCallback<T> callback) {
		return enqueue(request, null, callback);
	}

	public <T> Call enqueue(RequestEntity request, final Object requestId, final RequestCallback<T> callback) {
		// The returned Call lets the caller cancel; OkHttp then reports the cancel through
		// onFailure.
		Call call = client.newCall(buildRequest(request));
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				postFailure(callback, e, requestId);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// A non-2xx status is handled like a network error, so callbacks never see the
					// body of an error reply.
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					// The body is read and parsed here, off the main thread; whatever the callback
					// returns, null included, is passed to onResult.
					final T result = callback.onResponseInBackground(response.body().string(), requestId);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(result, requestId);
						}
					});
				} catch (IOException e) {
					postFailure(callback, e, requestId);
				} catch (Exception e) {
					// Wraps parse or callback exceptions, so onFailure always receives an
					// IOException.
					postFailure(callback, new IOException(e), requestId);
				} finally {
					// Runs on every path, after the body has been read or the error found.
					response.close();
				}
			}
		});
		return call;
	}

	private void postFailure(final RequestCallback<?> callback, final IOException e, final Object requestId) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(e, requestId);
			}
		});
	}

	private Request buildRequest(RequestEntity entity) {
		Request.Builder builder = new Request.Builder();
		for (Map.Entry<String, String> header : entity.getHeaders().entrySet()) {
			// header() replaces any earlier value, so each name carries one value.
			builder.header(header.getKey(), header.getValue());
		}
		Map<String, Object> queries = entity.getQueries();
		switch (entity.getMethod()) {
		case POST:
			FormBody.Builder form = new FormBody.Builder();
			// POST sends the queries as a form, turning each value into text with String.valueOf.
			for (Map.Entry<String, Object> query : queries.entrySet()) {
				form.add(query.getKey(), String.valueOf(query.getValue()));
			}
			return builder.url(entity.getUrl()).post(form.build()).build();
		case POST_JSON:
			// POST_JSON sends the whole queries map as one JSON object built by Gson.
			return builder.url(entity.getUrl())
					.post(RequestBody.create(JSON_TYPE, jsonFormatHandler.toJson(queries))).build();
		default:
			// GET puts the queries in the URL; HttpUrl.get throws on a URL it cannot parse, and
			// that happens in the caller's thread before any callback.
			HttpUrl.Builder url = HttpUrl.get(entity.getUrl()).newBuilder();
			for (Map.Entry<String, Object> query : queries.entrySet()) {
				url.addQueryParameter(query.getKey(), String.valueOf(query.getValue()));
			}
			return builder.url(url.build()).get().build();
		}
	}
}
