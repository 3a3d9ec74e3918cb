/*
 * Part of the lending backend's stand-in: the version check (a bare ClientUpdate, no code or msg)
 * and the update file, served whole or by byte range.
 */
package lendingstub;

import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class UpdateEndpoints {

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private UpdateEndpoints() {
	}

	static void register(final LendingServer server) {
		server.on("update/android", r -> {
			Update update = server.update();
			JsonObject answer = new JsonObject();
			answer.addProperty("lastVersionName", update.lastVersionName);
			answer.addProperty("lastVersionCode", update.lastVersionCode);
			answer.addProperty("forceUpdate", update.forceUpdate);
			answer.addProperty("updateDesc", update.updateDesc);
			answer.addProperty("updateURL", "http://" + r.exchange.getRequestHeaders().getFirst("Host")
					+ LendingServer.CONTEXT + "download/" + update.file);
			return answer;
		});

		server.onPrefix("download/", r -> {
			byte[] bytes = server.update().bytes();
			if (!r.pathId().equals(server.update().file)) {
				LendingServer.reply(r.exchange, 404, "text/plain", "no such file");
				return null;
			}
			int start = 0;
			int end = bytes.length - 1;
			String range = r.exchange.getRequestHeaders().getFirst("Range");
			Matcher matcher = range == null ? null : RANGE.matcher(range);
			if (matcher != null && matcher.matches()) {
				start = Integer.parseInt(matcher.group(1));
				if (!matcher.group(2).isEmpty()) {
					end = Math.min(end, Integer.parseInt(matcher.group(2)));
				}
				r.exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
			}
			r.exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			r.exchange.sendResponseHeaders(matcher != null && matcher.matches() ? 206 : 200, end - start + 1);
			try (OutputStream out = r.exchange.getResponseBody()) {
				out.write(bytes, start, end - start + 1);
			}
			return null;
		});
	}
}
