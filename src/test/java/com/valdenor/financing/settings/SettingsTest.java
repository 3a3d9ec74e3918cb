/*
 * Exercises the account settings screen and the screens it opens: masked personal data, binding a
 * phone or e-mail, real-name proof, login and pay passwords, and an emergency contact. One
 * controller for the settings screen is kept in a field so a test can leave it for another screen
 * and return through its lifecycle, which makes it reload from the server. The tests type input,
 * click, and check first the local input checks (whose toasts are read with no wait), then the
 * server's answers (which are waited for). Afterwards they check both the server's user record and
 * the reloaded settings screen. Each test must call settings() before back().
 */
package com.valdenor.financing.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valdenor.financing.AppTestSupport;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.myinfo.EmailBundlingActivity;
import com.valdenor.financing.activity.myinfo.InfoSettingActivity;
import com.valdenor.financing.activity.myinfo.PhoneBundlingActivity;
import com.valdenor.financing.activity.myinfo.RealNameProveActivity;
import com.valdenor.financing.activity.myinfo.SinaFindPayPwdActivity;
import com.valdenor.financing.activity.myinfo.SinaPayPwdActivity;
import com.valdenor.financing.activity.myinfo.UpdatePwdActivity;
import com.valdenor.financing.activity.myinfo.UrgentLinkManActivity;
import com.valdenor.financing.activity.user.LoginActivity;
import com.valdenor.financing.api.API;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;


/** The seeded investor: real name proven (王小明), phone 13800000001 bound, no e-mail, contact or pay password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

	/**
	 * Kept between settings() and back() so that both drive the same screen instance; it is null
	 * until settings() runs.
	 */
	private ActivityController<InfoSettingActivity> settings;

	/** The settings screen from the my tab's cell, loaded. */
	private Activity settings() throws Exception {
		// Cell 9 of the my tab; setup() takes the screen through create, start and resume, and the
		// wait ends when the bound-phone text turns visible, the sign the tests use that the
		// account data has loaded.
		settings = Robolectric.buildActivity(InfoSettingActivity.class, myTabCell(9)).setup();
		Activity screen = settings.get();
		waitUntil(() -> screen.findViewById(R.id.txt_infosetting_phoneBundling).getVisibility() == View.VISIBLE);
		return screen;
	}

	/** Back to the settings screen from another, which reloads it. */
	private Activity back() throws Exception {
		// Pausing, stopping, restarting, starting and resuming the same controller imitates a
		// return from another screen, so callers then wait for the reloaded values rather than
		// reading them at once.
		settings.pause().stop().restart().start().resume();
		return settings.get();
	}

	/**
	 * Clicks the row, takes the activity the screen started and asserts its class, so a row that
	 * opens the wrong screen fails here.
	 */
	private Activity open(Activity settings, int row, Class<?> screen) throws Exception {
		click(settings, row);
		Activity opened = followStarted(settings);
		assertEquals(screen, opened.getClass());
		return opened;
	}

	@Test
	public void settingsShowWhatIsBoundAndProvenMasked() throws Exception {
		Activity screen = settings();
		// Masking keeps the first character of the name, the first and last four characters of the
		// ID number, and the first three and last four digits of the phone.
		assertEquals("王**", text(screen, R.id.txt_infosetting_realName));
		assertEquals("1101**********002X", text(screen, R.id.txt_infosetting_realInfo));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_infosetting_realInfo).getVisibility());
		// the personal data the screen loads stays out of the device log
		assertFalse(ShadowLog.getLogs().stream().anyMatch(entry -> entry.msg.contains("王小明")));
		assertEquals(View.GONE, screen.findViewById(R.id.btn_infosetting_realName).getVisibility());
		assertEquals("138****0001", text(screen, R.id.txt_infosetting_phoneBundling));
		assertEquals("修改", text(screen, R.id.btn_infosetting_phoneBundling));
		assertEquals("绑定", text(screen, R.id.btn_infosetting_emailBundling));
		assertEquals("绑定", text(screen, R.id.btn_infosetting_urgentLinkMan));
		assertEquals("设置", text(screen, R.id.btn_infosetting_payPwd));
		assertEquals(View.GONE, screen.findViewById(R.id.line_findPayPwd).getVisibility());
		// All four rows are clicked on the same settings screen; each started screen is only
		// checked for its class.
		open(screen, R.id.rl_update_pwd, UpdatePwdActivity.class);
		open(screen, R.id.rl_phone_bundling, PhoneBundlingActivity.class);
		open(screen, R.id.rl_email_bundling, EmailBundlingActivity.class);
		open(screen, R.id.rl_urgent_linkman, UrgentLinkManActivity.class);
	}

	@Test
	public void payPasswordIsSetThenModifiedAndFound() throws Exception {
		Activity screen = settings();
		// With no pay password set, the row first shows a confirm dialog whose submit leads to the
		// set screen; once a password is set, the same row opens the modify screen directly, as
		// the second half shows.
		click(screen, R.id.rl_update_paypwd);
		shownDialog(R.id.btn_submit).findViewById(R.id.btn_submit).performClick();
		Activity set = followStarted(screen);
		assertTrue(set instanceof SinaPayPwdActivity);
		assertTrue(page(set).contains("设置支付密码"));
		// Runs the page's setPayPwd action, after which the screen is expected to finish.
		callPage(set, "setPayPwd");
		assertTrue(set.isFinishing());

		// On return, the reload must show the set state: the button label changes and the
		// find-password row becomes visible.
		back();
		waitUntil(() -> "修改".equals(text(screen, R.id.btn_infosetting_payPwd)));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.line_findPayPwd).getVisibility());
		click(screen, R.id.rl_update_paypwd);
		Activity modify = followStarted(screen);
		assertTrue(modify instanceof SinaFindPayPwdActivity);
		assertTrue(page(modify).contains("修改支付密码"));

		// an expired session sends the refused request again after the login
		server.stop();
		newServer();
		// The new server's record is given the flag the old one had gained, so that after the
		// login the find request leads to the find screen.
		server.user("13800000001").payPwdSet = true;
		click(screen, R.id.line_findPayPwd);
		logInWhenAsked();
		Activity find = followStarted(screen);
		assertTrue(find instanceof SinaFindPayPwdActivity);
		assertTrue(page(find).contains("找回支付密码"));
	}

	@Test
	public void payPasswordNeedsTheRealNameFirst() throws Exception {
		Activity screen = settings();
		// Cleared only after the screen has loaded, so the screen still offers the flow and the
		// refusal comes from the server.
		server.user("13800000001").realAuth = false;
		click(screen, R.id.rl_update_paypwd);
		shownDialog(R.id.btn_submit).findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> "请先完成实名认证".equals(toast()));
	}

	@Test
	public void phoneChecksTheInputThenChangesTheBoundPhone() throws Exception {
		Activity phone = open(settings(), R.id.rl_phone_bundling, PhoneBundlingActivity.class);
		assertTrue(texts(phone).contains("修改手机"));
		click(phone, R.id.btn_phone_bundling);
		assertEquals("请输入手机号", toast());
		// Eleven digits are still refused, so the phone check looks beyond length; the steps show
		// its order: phone present, phone format, code present, and only then a request to the
		// server.
		type(phone, R.id.edit_phone, "12345678901");
		click(phone, R.id.btn_phone_bundling);
		assertEquals("手机号格式不正确", toast());
		type(phone, R.id.edit_phone, "13800000001");
		click(phone, R.id.btn_phone_bundling);
		assertEquals("请输入验证码", toast());
		type(phone, R.id.edit_validateCode, "1");
		click(phone, R.id.btn_phone_bundling);
		// The phone that is already bound is refused by the server even though a code is typed.
		waitUntil(() -> "该手机号已绑定".equals(toast()));

		type(phone, R.id.edit_phone, "13912345678");
		click(phone, R.id.btn_fetch_verify_code);
		waitUntil(() -> "验证码已发送".equals(toast()));
		// The fetch button starts its countdown at 60s right after the code is sent.
		assertEquals("60s", text(phone, R.id.btn_fetch_verify_code));
		String code = server.smsCode("13912345678", "2");
		// A code that is sure to be wrong: 111111 if the real code is 000000, otherwise 000000.
		type(phone, R.id.edit_validateCode, code.equals("000000") ? "111111" : "000000");
		click(phone, R.id.btn_phone_bundling);
		waitUntil(() -> "手机绑定失败".equals(toast()));
		type(phone, R.id.edit_validateCode, code);
		click(phone, R.id.btn_phone_bundling);
		waitUntil(() -> "手机绑定成功".equals(toast()));
		assertTrue(phone.isFinishing());
		assertEquals("13912345678", server.user("13800000001").boundPhone);
	}

	@Test
	public void realNameChecksTheInputThenProves() throws Exception {
		server.user("13800000001").realAuth = false;
		Activity screen = settings();
		Activity prove = open(screen, R.id.rl_realname_prove, RealNameProveActivity.class);
		// The name field starts filled in even though the server says the user is not yet proven.
		assertEquals("王小明", text(prove, R.id.edit_realname_name));
		type(prove, R.id.edit_realname_name, "");
		click(prove, R.id.btn_realname_prove);
		assertEquals("请输入姓名和身份证号", toast());
		type(prove, R.id.edit_realname_name, "张三");
		// The two ID numbers differ only in their last character, so the check depends on that
		// character.
		type(prove, R.id.edit_realname_number, "110105194912310021");
		click(prove, R.id.btn_realname_prove);
		assertEquals("请输入正确的身份证号", toast());
		type(prove, R.id.edit_realname_number, "11010519491231002X");
		click(prove, R.id.btn_realname_prove);
		// the server's answer stays up over the screen until it is dismissed
		waitUntil(() -> shownDialog(R.id.txt_realnameprove_msg) != null);
		assertFalse(prove.isFinishing());
		// The screen stays open while the answer dialog shows, and finishes only after the dialog
		// is dismissed.
		shownDialog(R.id.txt_realnameprove_msg).dismiss();
		waitUntil(() -> prove.isFinishing());
		assertTrue(server.user("13800000001").realAuth);
		assertEquals("张三", server.user("13800000001").realname);
		back();
		waitUntil(() -> "张*".equals(text(screen, R.id.txt_infosetting_realName)));
	}

	@Test
	public void loginPasswordChecksTheRulesAndTheOldOneThenChanges() throws Exception {
		Activity update = open(settings(), R.id.rl_update_pwd, UpdatePwdActivity.class);
		// Each row holds the old, new and confirm passwords and then the expected toast; each row
		// passes one more check than the one before, so the checks run in this order: empty,
		// length 6 to 16 ("abc" has 3), letters and digits only (a space fails), then the new and
		// confirm passwords match.
		String[][] cases = { { "", "", "", "请输入密码" }, { "abc123", "abc", "abc", "密码长度为6-16位" },
				{ "abc123", "abc 1234", "abc 1234", "密码只能由字母和数字组成" },
				{ "abc123", "abc1234", "abc1235", "两次输入的新密码不一致" } };
		for (String[] c : cases) {
			type(update, R.id.edit_updatepwd_oldPwd, c[0]);
			type(update, R.id.edit_updatepwd_newPwd, c[1]);
			type(update, R.id.edit_updatepwd_confirmPwd, c[2]);
			click(update, R.id.btn_submit);
			assertEquals(c[3], toast());
		}
		type(update, R.id.edit_updatepwd_oldPwd, "wrong1");
		type(update, R.id.edit_updatepwd_newPwd, "abc1234");
		type(update, R.id.edit_updatepwd_confirmPwd, "abc1234");
		click(update, R.id.btn_submit);
		// A wrong old password passes every local check and is refused only by the server.
		waitUntil(() -> "原密码错误".equals(toast()));
		type(update, R.id.edit_updatepwd_oldPwd, "abc123");
		click(update, R.id.btn_submit);
		waitUntil(() -> update.isFinishing());
		// The server keeps the MD5 hash of the new password, and a fresh login with the new
		// password must then succeed.
		assertEquals(API.md5Encode("abc1234"), server.user("13800000001").password);
		Activity login = launch(LoginActivity.class, new Intent());
		logIn(login, "13800000001", "abc1234");
	}

	@Test
	public void emailIsCheckedThenBoundAndShown() throws Exception {
		Activity screen = settings();
		Activity email = open(screen, R.id.rl_email_bundling, EmailBundlingActivity.class);
		type(email, R.id.edit_email_bundling, "wang@mail");
		click(email, R.id.btn_email_bundling);
		// Read with no wait, so the address without a dotted domain is refused locally, while the
		// dotted one goes to the server and is bound.
		assertEquals("邮箱绑定失败", toast());
		type(email, R.id.edit_email_bundling, "wang@mail.example");
		click(email, R.id.btn_email_bundling);
		waitUntil(() -> "邮箱绑定成功".equals(toast()));
		assertTrue(email.isFinishing());
		back();
		waitUntil(() -> "wang@mail.example".equals(text(screen, R.id.txt_infosetting_emailBundling)));
		assertEquals("修改", text(screen, R.id.btn_infosetting_emailBundling));
	}

	@Test
	public void emergencyContactIsCheckedThenSet() throws Exception {
		Activity screen = settings();
		Activity contact = open(screen, R.id.rl_urgent_linkman, UrgentLinkManActivity.class);
		// Both fields empty gives the combined prompt; a seven-digit phone is refused locally; an
		// eleven-digit phone is sent to the server.
		click(contact, R.id.btn_urgent_linkman);
		assertEquals("请输入姓名和手机号", toast());
		type(contact, R.id.edit_urgentLinkMan_name, "王大明");
		type(contact, R.id.edit_urgentLinkMan_phone, "1391234");
		click(contact, R.id.btn_urgent_linkman);
		assertEquals("请输入正确的手机号", toast());
		type(contact, R.id.edit_urgentLinkMan_phone, "13912345678");
		click(contact, R.id.btn_urgent_linkman);
		waitUntil(() -> "紧急联系人设置成功".equals(toast()));
		back();
		// The reloaded contact phone is masked to its first three and last four digits.
		waitUntil(() -> "139****5678".equals(text(screen, R.id.txt_infosetting_urgentLinkMan)));
		assertTrue(texts(screen).containsAll(Arrays.asList("修改")));
	}
}
