/*
 * Sends requests through the shared HttpEngine to a local JDK HTTP server and checks what reaches
 * the callback. Each test starts a server on a free port with four paths: login sets a session
 * cookie, echo sends back the method, raw query, body, whether the cookie came along and the
 * terminaltype header, and the last two answer with status 500 or a body that is not JSON. send()
 * builds a request, enqueues it with an Outcome and pumps the main looper until a result or
 * failure arrives, then requires that it arrived on the main thread. Outcome requires that parsing
 * ran off the main thread. The cookie check in echo relies on the engine keeping the login's
 * cookie from one send to the next.
 */
package com.valdenor.financing.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valdenor.financing.http.engine.api.HttpEngine;
import com.valdenor.financing.http.engine.api.RequestCallback;
import com.valdenor.financing.http.engine.api.RequestEntity;
import com.valdenor.financing.http.engine.api.okhttp.RequestEntityImpl;
import com.valdenor.financing.json.BaseResult;
import com.valdenor.financing.json.Json;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HttpEngineTest {

	/**
	 * A new server for each test, stopped after it.
	 */
	private HttpServer server;
	private String base;

	/** What one request delivered to its callback, and on which thread. */
	private static class Outcome<T> implements RequestCallback<T> {
		final Class<T> type;
		T result;
		IOException failure;
		Object id;
		/**
		 * Set by finish(); send() polls it while pumping the main looper.
		 */
		boolean done;
		boolean onMain;

		Outcome(Class<T> type) {
			this.type = type;
		}

		@Override
		public T onResponseInBackground(String body, Object requestId) throws Exception {
			assertTrue(Looper.myLooper() != Looper.getMainLooper());
			return Json.parse(body, type);
		}

		@Override
		public void onResult(T r, Object requestId) {
			result = r;
			id = requestId;
			finish();
		}

		@Override
		public void onFailure(IOException e, Object requestId) {
			failure = e;
			id = requestId;
			finish();
		}

		private void finish() {
			// Recorded when the callback runs, so send() can require delivery on the main thread.
			onMain = Looper.myLooper() == Looper.getMainLooper();
			done = true;
		}
	}

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port; base reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/login", exchange -> {
			exchange.getResponseHeaders().add("Set-Cookie", "SESSION=s42; Path=/");
			reply(exchange, 200, "{\"code\":\"0000\",\"msg\":\"ok\"}");
		});
		server.createContext("/echo", exchange -> {
			// The \A delimiter makes the whole body one token; an empty body yields no token, so
			// "" is used.
			Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
			String body = scanner.hasNext() ? scanner.next() : "";
			// The reply reads "method query body cookie header"; a request with no query gives a
			// raw query of null, printed as "null".
			String echo = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body
					+ " " + exchange.getRequestHeaders().getFirst("Cookie").contains("SESSION=s42") + " "
					+ exchange.getRequestHeaders().getFirst("terminaltype");
			// Gson quotes and escapes the echo so it fits as the msg string of the JSON reply.
			reply(exchange, 200, "{\"code\":\"0000\",\"msg\":" + new com.google.gson.Gson().toJson(echo) + "}");
		});
		server.createContext("/broken", exchange -> reply(exchange, 500, "oops"));
		server.createContext("/notjson", exchange -> reply(exchange, 200, "<html>"));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// The length is of the UTF-8 bytes, not the characters, and must be sent before the body
		// is written; closing the stream ends the exchange.
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private <T> Outcome<T> send(RequestEntity.Method method, String path, Object id, Class<T> type, String... query) {
		RequestEntityImpl request = new RequestEntityImpl();
		request.setMethod(method);
		request.setAction(base, path);
		request.addReqeustHeader("terminaltype", "Android");
		// The query arguments are name, value pairs; an odd count runs past the array.
		for (int i = 0; i < query.length; i += 2) {
			request.addQuery(query[i], query[i + 1]);
		}
		Outcome<T> outcome = new Outcome<T>(type);
		HttpEngine.getInstance().enqueue(request, id, outcome);
		// Up to 10 seconds: idling runs the posted callback on the main looper, and yielding lets
		// the engine's thread progress.
		long end = System.currentTimeMillis() + 10000;
		while (!outcome.done && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		assertTrue(outcome.done && outcome.onMain);
		return outcome;
	}

	@Test
	public void resultsComeBackParsedWithTheirIdAndTheSessionCookieGoesAlong() {
		// The id 2 comes back to the callback unchanged.
		Outcome<BaseResult> login = send(RequestEntity.Method.POST, "login", 2, BaseResult.class, "username", "a");
		assertTrue(login.result.isResultSuccess());
		assertEquals(2, login.id);

		// The query is encoded as UTF-8 with a space as %20; a pair with a null value is left out;
		// the empty body leaves two spaces.
		Outcome<BaseResult> get = send(RequestEntity.Method.GET, "echo", null, BaseResult.class, "name", "张 三", "skip", null);
		assertEquals("GET name=%E5%BC%A0%20%E4%B8%89  true Android", get.result.getMsg());

		// For a POST the pairs go into a form body, so the raw query is null.
		Outcome<BaseResult> form = send(RequestEntity.Method.POST, "echo", null, BaseResult.class, "a", "1", "b", "x y");
		assertEquals("POST null a=1&b=x%20y true Android", form.result.getMsg());

		// POST_JSON sends the pairs as a JSON object with string values.
		Outcome<BaseResult> json = send(RequestEntity.Method.POST_JSON, "echo", null, BaseResult.class, "pageNum", "1");
		assertEquals("POST null {\"pageNum\":\"1\"} true Android", json.result.getMsg());
	}

	@Test
	public void httpErrorsAndParseErrorsReachOnFailure() {
		// A 500 reply fails with a message naming the status, and the id still comes back.
		Outcome<BaseResult> broken = send(RequestEntity.Method.GET, "broken", 7, BaseResult.class);
		assertNull(broken.result);
		assertTrue(broken.failure.getMessage().contains("500"));
		assertEquals(7, broken.id);

		Outcome<BaseResult> notJson = send(RequestEntity.Method.GET, "notjson", null, BaseResult.class);
		assertNull(notJson.result);
		assertTrue(notJson.failure.getCause() instanceof com.google.gson.JsonSyntaxException);
	}
}
