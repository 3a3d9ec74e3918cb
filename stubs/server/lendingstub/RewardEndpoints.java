/*
 * Part of the lending backend's stand-in: the logged-in user's coupons and claims, invite rewards,
 * messages and the SMS-reminder setting.
 */
package lendingstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class RewardEndpoints {

	static final String CLAIMABLE = "可领取";
	static final String CLAIMED = "已领取";
	static final String USED = "不可用";
	static final String EXPIRED = "已过期";

	private RewardEndpoints() {
	}

	static void register(final LendingServer server) {
		server.onAccount("personal/redpacketisuse", r -> server.page(coupons(r.user, CLAIMABLE, CLAIMED), r, 10));

		server.onAccount("personal/redpacketInvalid", r -> server.page(
				coupons(r.user, "3".equals(r.param("useType")) ? EXPIRED : USED), r, 10));

		server.onAccount("personal/sendingredpacket", r -> {
			User user = r.user;
			synchronized (user) {
				for (JsonObject coupon : user.coupons) {
					if (coupon.get("index").getAsString().equals(r.param("redpackeIndex"))
							&& CLAIMABLE.equals(coupon.get("usetype").getAsString())) {
						coupon.addProperty("usetype", CLAIMED);
						coupon.addProperty("usetime", LendingServer.now());
						double money = Double.parseDouble(coupon.get("money").getAsString());
						user.unUseFee += money;
						AccountEndpoints.moneyRecord(server, user, "红包", "+" + AccountEndpoints.money(money));
						message(server, user, "您已领取" + coupon.get("money").getAsString() + "元红包，可用于投资。");
						return LendingServer.result(LendingServer.OK, "领取成功");
					}
				}
			}
			return LendingServer.result(LendingServer.FAILED, "该红包不可领取");
		});

		server.onAccount("personal/invitetotalbonus", r -> {
			double total = 0;
			for (JsonObject record : r.user.inviteRecords) {
				total += record.get("rebateMoney").getAsDouble();
			}
			JsonObject result = LendingServer.result(LendingServer.OK, "成功");
			result.addProperty("investorNum", r.user.inviteRecords.size());
			result.addProperty("allRebate", AccountEndpoints.money(total));
			return result;
		});

		server.onAccount("personal/invitebonusRecord", r -> server.page(r.user.inviteRecords, r, 10));

		server.onAccount("myAccount/msglist", r -> server.page(r.user.messages, r, 10));

		// isSend 0 asks for silence, stored as "1"; 1 asks for reminders, stored as "0"
		server.onAccount("personal/setsendmsg", r -> {
			String isSend = r.param("isSend");
			if (!isSend.equals("0") && !isSend.equals("1")) {
				return LendingServer.result(LendingServer.FAILED, "参数错误");
			}
			r.user.isrecivemsg = isSend.equals("0") ? "1" : "0";
			return LendingServer.result(LendingServer.OK, "设置成功");
		});
	}

	private static List<JsonObject> coupons(User user, String... states) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		synchronized (user) {
			for (JsonObject coupon : user.coupons) {
				for (String state : states) {
					if (state.equals(coupon.get("usetype").getAsString())) {
						rows.add(coupon);
					}
				}
			}
		}
		return rows;
	}

	/** The coupons a new user receives, from the seed's set. */
	static void welcome(LendingServer server, User user) {
		for (String money : server.seed.couponSet) {
			JsonObject coupon = new JsonObject();
			coupon.addProperty("index", String.valueOf(server.nextIndex()));
			coupon.addProperty("money", money);
			coupon.addProperty("usetype", CLAIMABLE);
			coupon.addProperty("createtime", LendingServer.now());
			user.coupons.add(coupon);
		}
		message(server, user, "欢迎注册，已为您发放" + server.seed.couponSet.size() + "个红包。");
	}

	/** A message the server sends its user (MyMessageData), newest first. */
	static void message(LendingServer server, User user, String text) {
		JsonObject message = new JsonObject();
		message.addProperty("index", server.nextIndex());
		message.addProperty("createtime", LendingServer.now().replaceAll("[^0-9]", ""));
		message.addProperty("smsmessage", text);
		message.addProperty("telephone", user.phone);
		message.addProperty("isread", 0);
		user.messages.add(0, message);
	}
}
