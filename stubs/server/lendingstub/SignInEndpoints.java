/*
 * Part of the lending backend's stand-in: registration, SMS codes, password reset and login.
 */
package lendingstub;

import com.google.gson.JsonObject;

import java.util.Map;

class SignInEndpoints {

	static final String REGISTERED = "9998";
	static final String WRONG_CODE = "9001";
	static final String WRONG_PASSWORD = "9002";

	private SignInEndpoints() {
	}

	static void register(final LendingServer server) {
		server.on("common/isRegister", r -> server.user(r.param("telephone")) != null
				? LendingServer.result(REGISTERED, "该手机号已注册")
				: LendingServer.result(LendingServer.OK, "该手机号未注册"));

		server.on("common/smsValidateCode", r -> {
			String phone = r.param("telephone");
			if (phone.isEmpty()) {
				return LendingServer.result(LendingServer.FAILED, "手机号不能为空");
			}
			String code = String.format("%06d", server.random.nextInt(1000000));
			server.smsCodes.put(phone + "/" + r.param("type"), code);
			System.out.println("SMS to " + phone + " (" + r.param("type") + "): " + code);
			return LendingServer.result(LendingServer.OK, "验证码已发送");
		});

		server.on("common/findpwdvalid", r -> {
			String phone = r.param("phone");
			if (!codeMatches(server, phone, null, r.param("validCode"))) {
				return LendingServer.result(WRONG_CODE, "验证码错误");
			}
			String sign = server.newToken();
			server.signs.put(phone, sign);
			JsonObject result = LendingServer.result(LendingServer.OK, "验证成功");
			result.addProperty("sign", sign);
			return result;
		});

		server.on("common/register", r -> {
			String phone = r.param("telephone");
			if (server.user(phone) != null) {
				return LendingServer.result(REGISTERED, "该手机号已注册");
			} else if (!codeMatches(server, phone, "register", r.param("smsValidCode"))) {
				return LendingServer.result(WRONG_CODE, "验证码错误");
			} else if (r.param("investorpsd").isEmpty() || !r.param("investorpsd").equals(r.param("confirmpsd"))) {
				return LendingServer.result(LendingServer.FAILED, "两次密码不一致");
			}
			server.smsCodes.remove(phone + "/register");
			User user = new User(phone, r.param("investorpsd"), server.nextIndex());
			RewardEndpoints.welcome(server, user);
			server.users.put(phone, user);
			return LendingServer.result(LendingServer.OK, "注册成功");
		});

		server.on("common/modfiyloginpwd", r -> {
			String phone = r.param("phone");
			User user = server.user(phone);
			if (user == null) {
				return LendingServer.result(LendingServer.FAILED, "该手机号未注册");
			} else if (!codeMatches(server, phone, null, r.param("validCode"))
					|| !r.param("sign").equals(server.signs.get(phone))) {
				return LendingServer.result(WRONG_CODE, "验证码错误");
			} else if (r.param("newPwd").isEmpty() || !r.param("newPwd").equals(r.param("confirmNewPwd"))) {
				return LendingServer.result(LendingServer.FAILED, "两次密码不一致");
			}
			server.signs.remove(phone);
			user.password = r.param("newPwd");
			return LendingServer.result(LendingServer.OK, "密码设置成功");
		});

		server.on("activity/registerdis", r -> REGISTER_REWARD_PAGE);

		server.on("common/activeInvestor", r -> {
			User user = server.user(r.param("telephone"));
			if (user == null) {
				return LendingServer.result(LendingServer.FAILED, "该手机号未注册");
			}
			user.isactivesina = "1";
			return LendingServer.result(LendingServer.OK, "激活成功");
		});

		server.on("login_security_check", r -> {
			User user = server.user(r.param("username"));
			if (user == null || !user.password.equals(r.param("password"))) {
				return LendingServer.result(WRONG_PASSWORD, "手机号或密码错误");
			}
			String session = server.newToken();
			server.sessions.put(session, user.phone);
			r.exchange.getResponseHeaders().add("Set-Cookie",
					LendingServer.SESSION_COOKIE + "=" + session + "; Path=" + LendingServer.CONTEXT + "; HttpOnly");
			return server.ok(userInfo(user, session));
		});
	}

	/** The registration-reward page, which the app shows in a web view. */
	static final String REGISTER_REWARD_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>注册有礼</title></head>"
			+ "<body><h3>注册有礼</h3><p>新用户注册即送30元、50元、100元红包各一个，投资时可用。</p></body></html>";

	/** Whether the code is the one last sent to the phone, for the type or, with a null type, for any. */
	static boolean codeMatches(LendingServer server, String phone, String type, String code) {
		if (code.isEmpty()) {
			return false;
		}
		for (Map.Entry<String, String> sent : server.smsCodes.entrySet()) {
			if (sent.getKey().startsWith(phone + "/") && (type == null || sent.getKey().equals(phone + "/" + type))
					&& sent.getValue().equals(code)) {
				return true;
			}
		}
		return false;
	}

	/** The UserInfo the login screen reads. */
	private static JsonObject userInfo(User user, String session) {
		JsonObject info = new JsonObject();
		info.addProperty("sessionid", session);
		info.addProperty("investorIndex", String.valueOf(user.investorIndex));
		info.addProperty("index", String.valueOf(user.investorIndex));
		info.addProperty("username", user.username);
		info.addProperty("realname", user.realname);
		info.addProperty("isactivesina", user.isactivesina);
		info.addProperty("isrecivemsg", user.isrecivemsg);
		return info;
	}
}
