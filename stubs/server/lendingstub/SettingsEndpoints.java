/*
 * Part of the lending backend's stand-in: the logged-in user's personal details (real name, bound
 * phone, e-mail, emergency contact, login and pay passwords), which these requests change and
 * personal/personalInfo answers.
 */
package lendingstub;

import com.google.gson.JsonObject;

class SettingsEndpoints {

	static final String NOT_PROVEN = "1003";
	static final String ALREADY = "100024";

	private SettingsEndpoints() {
	}

	static void register(final LendingServer server) {
		server.onAccount("personal/personalInfo", r -> {
			User user = r.user;
			JsonObject info = LendingServer.result(LendingServer.OK, "成功");
			info.addProperty("uid", String.valueOf(user.investorIndex));
			info.addProperty("real_auth", user.realAuth);
			info.addProperty("real_name", user.realname);
			info.addProperty("card_no", user.cardNo);
			info.addProperty("bind_auth", user.boundPhone != null);
			info.addProperty("phone", user.boundPhone);
			info.addProperty("mail", user.mail);
			info.addProperty("set_pwd", user.payPwdSet);
			info.addProperty("concatname", user.concatname);
			info.addProperty("concattelephone", user.concattelephone);
			info.addProperty("withhold", false);
			return info;
		});

		server.onAccount("personal/accountauth", r -> {
			User user = r.user;
			if (user.realAuth) {
				return LendingServer.result(ALREADY, "已实名认证");
			} else if (r.param("realname").isEmpty() || !r.param("cardid").matches("\\d{15}|\\d{17}[0-9Xx]")) {
				return LendingServer.result(LendingServer.FAILED, "姓名或身份证号不正确");
			}
			user.realname = r.param("realname");
			user.cardNo = r.param("cardid").toUpperCase();
			user.realAuth = true;
			return LendingServer.result(LendingServer.OK, "认证成功");
		});

		// the payment service's pay-password pages; real-name proof comes first
		server.onAccount("personal/setpaypwd", r -> {
			if (!r.user.realAuth) {
				return LendingServer.result(NOT_PROVEN, "请先完成实名认证");
			}
			r.user.payPwdSet = true;
			return LendingServer.paymentPage("新浪支付-设置支付密码", "请设置6位数字支付密码", "setPayPwd");
		});
		server.onAccount("personal/modifypaypwd", r -> r.user.payPwdSet
				? LendingServer.paymentPage("新浪支付-修改支付密码", "请输入原支付密码和新支付密码", "setPayPwd")
				: LendingServer.result(LendingServer.FAILED, "尚未设置支付密码"));
		server.onAccount("personal/findPaypwd", r -> r.user.payPwdSet
				? LendingServer.paymentPage("新浪支付-找回支付密码", "请验证身份后重设支付密码", "setPayPwd")
				: LendingServer.result(LendingServer.FAILED, "尚未设置支付密码"));

		LendingServer.Endpoint bindPhone = r -> {
			String phone = r.param("phone");
			for (User other : server.users.values()) {
				if (phone.equals(other.boundPhone)) {
					return LendingServer.result(ALREADY, "该手机号已绑定");
				}
			}
			if (!SignInEndpoints.codeMatches(server, phone, "2", r.param("validCode"))) {
				return LendingServer.result(SignInEndpoints.WRONG_CODE, "验证码错误");
			}
			server.smsCodes.remove(phone + "/2");
			r.user.boundPhone = phone;
			return LendingServer.result(LendingServer.OK, "绑定成功");
		};
		server.onAccount("myAccount/authPhone", bindPhone);
		server.onAccount("myAccount/modifyPhone", bindPhone);

		server.onAccount("personal/validatePwd", r -> r.user.password.equals(r.param("oldPwd"))
				? LendingServer.result(LendingServer.OK, "验证成功")
				: LendingServer.result(SignInEndpoints.WRONG_PASSWORD, "原密码错误"));

		server.onAccount("personal/modifyloginpwd", r -> {
			if (!r.user.password.equals(r.param("oldPwd"))) {
				return LendingServer.result(SignInEndpoints.WRONG_PASSWORD, "原密码错误");
			} else if (r.param("newPwd").isEmpty() || !r.param("newPwd").equals(r.param("confirmNewPwd"))) {
				return LendingServer.result(LendingServer.FAILED, "两次密码不一致");
			}
			r.user.password = r.param("newPwd");
			return LendingServer.result(LendingServer.OK, "修改成功");
		});

		server.onAccount("personal/emailauth", r -> {
			if (!r.param("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return LendingServer.result(LendingServer.FAILED, "邮箱格式不正确");
			}
			r.user.mail = r.param("email");
			return LendingServer.result(LendingServer.OK, "绑定成功");
		});

		server.onAccount("personal/modifyContact", r -> {
			if (r.param("concatname").isEmpty() || r.param("concattelephone").isEmpty()) {
				return LendingServer.result(LendingServer.FAILED, "请填写联系人");
			}
			r.user.concatname = r.param("concatname");
			r.user.concattelephone = r.param("concattelephone");
			return LendingServer.result(LendingServer.OK, "设置成功");
		});
	}
}
