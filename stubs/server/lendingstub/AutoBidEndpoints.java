/*
 * Part of the lending backend's stand-in: each user's auto-bid setting (on or off, the term in
 * months and the lowest rate) and the queue of users who have it on.
 */
package lendingstub;

import com.google.gson.JsonObject;

class AutoBidEndpoints {

	static final String NOT_OPENED = "1008";

	private AutoBidEndpoints() {
	}

	static void register(final LendingServer server) {
		for (User user : server.users.values()) {
			if (user.autoBid) {
				server.autoBidQueue.add(user.investorIndex);
			}
		}
		server.autoBidQueue.sort((a, b) -> Long.compare(a, b));

		server.onAccount("myAccount/searchautobid", r -> {
			if (!r.user.autoBid) {
				return LendingServer.result(NOT_OPENED, "未开通自动投标");
			}
			JsonObject result = LendingServer.result(LendingServer.OK, "成功");
			result.add("option", setting(r.user));
			return result;
		});

		// turning on goes through the payment service's authorisation page
		server.onAccount("myAccount/autobidcontrol", r -> {
			User user = r.user;
			boolean on = "true".equals(r.param("isautobid"));
			synchronized (server.autoBidQueue) {
				user.autoBid = on;
				server.autoBidQueue.remove(user.investorIndex);
				if (on) {
					server.autoBidQueue.add(user.investorIndex);
				}
			}
			if (!on) {
				JsonObject result = LendingServer.result(LendingServer.OK, "自动投标已关闭");
				result.addProperty("isredirect", "false");
				return result;
			}
			JsonObject result = LendingServer.paymentPage("新浪支付-自动投标授权", "授权后将按您的设置自动投标", "setAutoBid");
			result.addProperty("isredirect", "true");
			result.addProperty("redirectForm", result.remove("formStr").getAsString());
			return result;
		});

		server.onAccount("myAccount/changeautobid", r -> {
			int min = r.intParam("selecttimemin", -1);
			int max = r.intParam("selecttimemax", -1);
			int rate = r.intParam("selectbidrate", -1);
			if (!r.user.autoBid) {
				return LendingServer.result(NOT_OPENED, "未开通自动投标");
			} else if (min < 0 || max < min || max > 36 || rate < 0) {
				return LendingServer.result(LendingServer.FAILED, "设置不正确");
			}
			r.user.autoBidMinMonth = min;
			r.user.autoBidMaxMonth = max;
			r.user.autoBidRate = rate;
			JsonObject result = LendingServer.result(LendingServer.OK, "设置成功");
			result.add("option", setting(r.user));
			return result;
		});
	}

	/** A SearchAutoBid. */
	private static JsonObject setting(User user) {
		JsonObject setting = new JsonObject();
		setting.addProperty("selecttimemin", user.autoBidMinMonth);
		setting.addProperty("selecttimemax", user.autoBidMaxMonth);
		setting.addProperty("selectbidrate", user.autoBidRate);
		return setting;
	}

	/** The user's place in the queue, from 1, or null when auto-bid is off. */
	static String place(LendingServer server, User user) {
		synchronized (server.autoBidQueue) {
			int index = server.autoBidQueue.indexOf(user.investorIndex);
			return index < 0 ? null : String.valueOf(index + 1);
		}
	}
}
