/*
 * Stand-in for the lending backend (the server under /financing-app/ that api/API.java calls),
 * which cannot be had here. A small working server on the JDK's HttpServer: it keeps users,
 * sessions, SMS codes and products in memory, seeded from seed.json, and computes each answer
 * from that state and the request. SMS codes, which the real service texts to the phone, are
 * printed on the console and kept for readers of this object.
 */
package lendingstub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LendingServer {

	static final String CONTEXT = "/financing-app/";
	static final String SESSION_COOKIE = "JSESSIONID";
	static final String OK = "0000";
	static final String NO_DATA = "100022";
	static final String RELOGIN = "100004";
	static final String FAILED = "100009";

	/** One endpoint: answers a request with an object that is sent as JSON, or a String sent as HTML. */
	interface Endpoint {
		Object handle(Request request) throws Exception;
	}

	/** A request's path, parameters (query, form or JSON body) and the user of its session. */
	static class Request {
		final String path;
		final Map<String, String> params;
		final User user;
		final HttpExchange exchange;

		Request(String path, Map<String, String> params, User user, HttpExchange exchange) {
			this.path = path;
			this.params = params;
			this.user = user;
			this.exchange = exchange;
		}

		String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value.trim();
		}

		int intParam(String name, int defaultValue) {
			try {
				return Integer.parseInt(param(name));
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}

		/** The last segment of the path, for paths such as subject/{index}. */
		String pathId() {
			return path.substring(path.lastIndexOf('/') + 1);
		}
	}

	final Gson gson = new Gson();
	final SecureRandom random = new SecureRandom();
	final Seed seed;
	final Map<String, User> users = new ConcurrentHashMap<String, User>();
	final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	final Map<String, String> signs = new ConcurrentHashMap<String, String>();
	final List<Product> products = new ArrayList<Product>();
	/** The investors who have auto-bid on, in the order they turned it on. */
	final List<Long> autoBidQueue = new ArrayList<Long>();
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Map<String, Endpoint> prefixEndpoints = new HashMap<String, Endpoint>();
	private HttpServer http;
	private long nextIndex = 90000;

	public LendingServer() {
		InputStream in = LendingServer.class.getResourceAsStream("seed.json");
		seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
		for (Product product : seed.products) {
			products.add(product);
		}
		for (User user : seed.users) {
			users.put(user.phone, user);
		}
		SignInEndpoints.register(this);
		ProductEndpoints.register(this);
		AccountEndpoints.register(this);
		RecordEndpoints.register(this);
		RewardEndpoints.register(this);
		SettingsEndpoints.register(this);
		AutoBidEndpoints.register(this);
		UpdateEndpoints.register(this);
	}

	/** Starts on 127.0.0.1 at the given port, or at a free one for port 0. */
	public static LendingServer start(int port) throws IOException {
		LendingServer server = new LendingServer();
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.http.createContext(CONTEXT, server::serve);
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The base URL the app takes as financing.baseUrl. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + CONTEXT;
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code sent to this phone for this type, or null. */
	public String smsCode(String phone, String type) {
		return smsCodes.get(phone + "/" + type);
	}

	public User user(String phone) {
		return users.get(phone);
	}

	/** The version offered to the app's update check. */
	public Update update() {
		return seed.update;
	}

	void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	void onPrefix(String prefix, Endpoint endpoint) {
		prefixEndpoints.put(prefix, endpoint);
	}

	/** An endpoint that needs a logged-in user: without a valid session it answers 100004. */
	void onAccount(String path, Endpoint endpoint) {
		on(path, r -> r.user == null ? result(RELOGIN, "请重新登录") : endpoint.handle(r));
	}

	void onAccountPrefix(String prefix, Endpoint endpoint) {
		onPrefix(prefix, r -> r.user == null ? result(RELOGIN, "请重新登录") : endpoint.handle(r));
	}

	/**
	 * The payment service's page for an operation, as the formStr of a SinaInfo: its button calls
	 * the app's jsSinaFunction bridge.
	 */
	static JsonObject paymentPage(String title, String detail, String jsMethod) {
		JsonObject result = result(OK, "成功");
		result.addProperty("formStr", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3><p>" + detail + "</p>"
				+ "<button onclick=\"window.jsSinaFunction." + jsMethod + "()\">确定</button></body></html>");
		return result;
	}

	/** The time now, in the form the records show. */
	static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	synchronized long nextIndex() {
		return ++nextIndex;
	}

	String newToken() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
			Map<String, String> params = new HashMap<String, String>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			String body = readBody(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/json")) {
				Map<String, Object> json = gson.fromJson(body, new TypeToken<Map<String, Object>>() {}.getType());
				if (json != null) {
					for (Map.Entry<String, Object> entry : json.entrySet()) {
						params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
					}
				}
			} else {
				parseForm(body, params);
			}
			Request request = new Request(path, params, sessionUser(exchange), exchange);
			Endpoint endpoint = endpoints.get(path);
			String longest = "";
			for (Map.Entry<String, Endpoint> entry : prefixEndpoints.entrySet()) {
				if (endpoint == null && path.startsWith(entry.getKey()) && entry.getKey().length() > longest.length()) {
					longest = entry.getKey();
				}
			}
			if (endpoint == null && !longest.isEmpty()) {
				endpoint = prefixEndpoints.get(longest);
			}
			Object answer;
			if (endpoint == null) {
				reply(exchange, 404, "text/plain", "no such endpoint: " + path);
				return;
			} else {
				answer = endpoint.handle(request);
			}
			if (answer == null) {
				return;
			} else if (answer instanceof String) {
				reply(exchange, 200, "text/html; charset=utf-8", (String) answer);
			} else {
				reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	private User sessionUser(HttpExchange exchange) {
		List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String cookie : header.split(";")) {
					String[] pair = cookie.trim().split("=", 2);
					if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && sessions.containsKey(pair[1])) {
						return users.get(sessions.get(pair[1]));
					}
				}
			}
		}
		return null;
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			String[] nameValue = pair.split("=", 2);
			params.put(URLDecoder.decode(nameValue[0], "UTF-8"),
					nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
		}
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		while ((length = in.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** {code, msg} */
	static JsonObject result(String code, String msg) {
		JsonObject result = new JsonObject();
		result.addProperty("code", code);
		result.addProperty("msg", msg);
		return result;
	}

	/** {code: "0000", msg, data} */
	JsonObject ok(Object data) {
		JsonObject result = result(OK, "成功");
		if (data != null) {
			result.add("data", gson.toJsonTree(data));
		}
		return result;
	}

	/** One page of rows as {code, msg, data: {rows, total}}; code 100022 when the page holds nothing. */
	<T> JsonObject page(List<T> rows, Request request, int defaultSize) {
		int pageNum = Math.max(1, request.intParam("pageNum", 1));
		int pageSize = Math.max(1, request.intParam("pageSize", defaultSize));
		int from = Math.min((pageNum - 1) * pageSize, rows.size());
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("rows", rows.subList(from, Math.min(rows.size(), from + pageSize)));
		body.put("total", rows.size());
		JsonObject result = ok(body);
		if (from == rows.size()) {
			result.addProperty("code", NO_DATA);
			result.addProperty("msg", "没有更多数据");
		}
		return result;
	}

	public static void main(String[] args) throws Exception {
		LendingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Lending stand-in listening: " + server.baseUrl());
	}
}
