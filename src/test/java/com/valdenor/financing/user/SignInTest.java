/*
 * Walks the sign-in flows end to end: login from several entry points, the phone and password
 * checks, registration through SMS verification, password setting and recovery, logout, the
 * agreement and reward pages, and activation of the hosted investor account. Each test types into
 * fields, clicks, and follows the activities that get started. It then checks toasts, the login
 * state of the shared session singleton, and the server's record for the phone. SMS codes are read
 * back from the server, so the tests can type the real code or one that is sure to be wrong. Login
 * state persists through the session singleton, so a test that logs in leaves the session logged
 * in.
 */
package com.valdenor.financing.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import com.valdenor.financing.AppTestSupport;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.MainActivity;
import com.valdenor.financing.activity.myinfo.RegisterGreementActivity;
import com.valdenor.financing.activity.myinfo.RegisterRewardActivity;
import com.valdenor.financing.activity.myinfo.SinaInvestorActivity;
import com.valdenor.financing.activity.user.LoginActivity;
import com.valdenor.financing.activity.user.SetupPasswordAcitivty;
import com.valdenor.financing.activity.user.SinaInvestActionActivity;
import com.valdenor.financing.activity.user.VerifyPhoneAcitivty;
import com.valdenor.financing.api.API;
import com.valdenor.financing.fragment.RecommendFragment;
import com.valdenor.financing.manager.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {

	/**
	 * The session is an app-wide singleton taken from the application context, so every check
	 * reads the same login state the screens write.
	 */
	private UserSessionManager session() {
		return UserSessionManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void logInFromTheMyTabShowsTheAccount() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		// Tapping the my tab while logged out only toasts and starts the login screen; the tab is
		// switched once the login succeeds.
		tapTab(main, 2, "my");
		assertEquals("请先登录", toast());
		Activity login = followStartedByApp();
		assertTrue(login instanceof LoginActivity);
		logIn(login, "13800000001", "abc123");
		assertTrue(session().isLogin());
		// the saved session keeps no form of the password
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("_user_sm", 0).contains("user_password"));
		// After the login, the main screen has moved to the my tab without another tap.
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals("my", tabs.getCurrentTabTag());
		// the account comes with the session the server set: 20500 in balances and 161666.67 still lent
		waitUntil(() -> "182166.67".equals(text(main, R.id.fm_myinfo_money)));
	}

	@Test
	public void theHomeTabsLoginItemAsksForLogin() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		// The home fragment is found under the tag "recomment", exactly as spelled; the first
		// child of its nav bar's left box is its login item.
		RecommendFragment home = (RecommendFragment) main.getSupportFragmentManager().findFragmentByTag("recomment");
		View loginItem = home.getView().findViewById(R.id.template_nav_left_box);
		((android.view.ViewGroup) loginItem).getChildAt(0).performClick();
		logIn(followStartedByApp(), "13800000001", "abc123");
		assertTrue(session().isLogin());
		assertEquals("登录成功", toast());
	}

	@Test
	public void loginChecksThePhoneAndThePassword() throws Exception {
		Activity login = launch(LoginActivity.class, new Intent());
		type(login, R.id.ed_phone_number, "");
		click(login, R.id.btn_next_step);
		assertEquals("请输入手机号", toast());
		type(login, R.id.ed_phone_number, "1380000abc");
		click(login, R.id.btn_next_step);
		assertEquals("手机号格式不正确", toast());
		type(login, R.id.ed_phone_number, "13800000001");
		click(login, R.id.btn_next_step);
		// Only after the phone passes the server check does the password field appear; a click
		// with it still empty is then refused locally.
		waitUntil(() -> login.findViewById(R.id.ed_password).isShown());
		click(login, R.id.btn_next_step);
		assertEquals("请输入密码", toast());
		type(login, R.id.ed_password, "wrong1");
		click(login, R.id.btn_next_step);
		waitUntil(() -> "手机号或密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		assertFalse(session().isLogin());
	}

	@Test
	public void aProgressShownAgainOutlivesTheEarlierDelayedClose() throws Exception {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		// the phone check answers at once: its progress closes only after the shortest showing
		login.getDialogHelper().showProgressDialog();
		login.getDialogHelper().dismissProgressDialog();
		// the login request shows it again before that close is due
		login.getDialogHelper().showProgressDialog();
		// After 700 ms of simulated time, the dialog from the second show must still be up, so the
		// close scheduled by the first dismiss must not take down the newer showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertTrue(shownDialog(R.id.dialog_progress_bar) != null);
	}

	@Test
	public void registerAFreePhoneThenLogInWithTheNewPassword() throws Exception {
		Activity login = launch(LoginActivity.class, new Intent());
		// An unregistered phone leads to the verification screen instead of the password field,
		// and the first code is sent without a click.
		type(login, R.id.ed_phone_number, "13911112222");
		click(login, R.id.btn_next_step);
		Activity verify = followStarted(login);
		assertTrue(verify instanceof VerifyPhoneAcitivty);
		assertEquals("13911112222", text(verify, R.id.verify_target_phone));
		waitUntil(() -> "验证码已发送".equals(toast()));
		assertEquals("60s", text(verify, R.id.btn_fetch_verify_code));
		assertFalse(verify.findViewById(R.id.btn_fetch_verify_code).isEnabled());
		// The fetch button is disabled while it counts, and one simulated second takes it from 60s
		// to 59s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59s", text(verify, R.id.btn_fetch_verify_code));

		type(verify, R.id.ed_verify_code, server.smsCode("13911112222", "register"));
		click(verify, R.id.btn_next_step);
		Activity setup = followStarted(verify);
		assertTrue(setup instanceof SetupPasswordAcitivty);
		// The agreement row shows in the register flow; in the forgot-password flow the same
		// layout stays hidden.
		assertTrue(setup.findViewById(R.id.can_gree_info_layout).isShown());
		type(setup, R.id.ed_password, "pass88");
		type(setup, R.id.ed_password_confirm, "pass88");
		click(setup, R.id.can_gree_info);
		click(setup, R.id.btn_next_step);
		waitUntil(() -> shownDialog(R.id.txt_setpassword_msg) != null);
		assertEquals("注册成功，请登录", ((android.widget.TextView) shownDialog(R.id.txt_setpassword_msg).findViewById(R.id.txt_setpassword_msg)).getText().toString());
		// Confirming the success dialog returns to the login screen with the new phone filled in,
		// and the new user has been given three coupons.
		shownDialog(R.id.dialog_positive_btn).findViewById(R.id.dialog_positive_btn).performClick();

		Activity again = followStarted(setup);
		assertEquals("13911112222", text(again, R.id.ed_phone_number));
		assertEquals(3, server.user("13911112222").coupons.size());
		logIn(again, "13911112222", "pass88");
		assertTrue(session().isLogin());
	}

	@Test
	public void setPasswordChecksTheRulesAndTheAgreement() throws Exception {
		Activity setup = launch(SetupPasswordAcitivty.class, new Intent()
				.putExtra("phone_number", "13911112222").putExtra("setup_pwd_type", 0).putExtra("verify_code", "1"));
		// Each row holds the password, the confirmation and the expected toast; each row passes
		// one more check than the one before, ending with a valid pair whose agreement box is left
		// unticked.
		String[][] cases = { { "", "", "请输入密码" }, { "abc12", "abc12", "密码长度为6-16位" },
				{ "abc 123", "abc 123", "密码只能由字母和数字组成" }, { "abc123", "", "请再次输入密码" },
				{ "abc123", "abc124", "两次输入的密码不一致" }, { "abc123", "abc123", "请先阅读并同意注册协议" } };
		for (String[] c : cases) {
			type(setup, R.id.ed_password, c[0]);
			type(setup, R.id.ed_password_confirm, c[1]);
			click(setup, R.id.btn_next_step);
			assertEquals(c[2], toast());
		}
		// No case reached the server, so no user exists for the phone.
		assertEquals(null, server.user("13911112222"));
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		Activity verify = launch(VerifyPhoneAcitivty.class, new Intent()
				.putExtra("phone_number", "13911112222").putExtra("FETCH_VERIFY_TYPE", "register"));
		// Waits until the code exists, so the code typed next is sure to differ from it: 111111 if
		// the code is 000000, otherwise 000000.
		waitUntil(() -> server.smsCode("13911112222", "register") != null);
		type(verify, R.id.ed_verify_code, "000000".equals(server.smsCode("13911112222", "register")) ? "111111" : "000000");
		click(verify, R.id.btn_next_step);
		waitUntil(() -> "验证码错误".equals(toast()));
		// The refused code must leave the user on this screen, with no next screen started.
		assertEquals(null, shadowOf(verify).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordSetsANewOne() throws Exception {
		Activity login = launch(LoginActivity.class, new Intent());
		type(login, R.id.ed_phone_number, "13800000001");
		// The phone typed on the login screen carries over to the forgot-password flow, whose code
		// is read back from the server under the "forgot_pwd" type.
		click(login, R.id.tv_forgot_password);
		Activity verify = followStarted(login);
		waitUntil(() -> server.smsCode("13800000001", "forgot_pwd") != null);
		type(verify, R.id.ed_verify_code, server.smsCode("13800000001", "forgot_pwd"));
		click(verify, R.id.btn_next_step);
		Activity setup = followStarted(verify);
		assertFalse(setup.findViewById(R.id.can_gree_info_layout).isShown());
		type(setup, R.id.ed_password, "newpass1");
		type(setup, R.id.ed_password_confirm, "newpass1");
		click(setup, R.id.btn_next_step);
		waitUntil(() -> shownDialog(R.id.txt_setpassword_msg) != null);
		shownDialog(R.id.dialog_positive_btn).findViewById(R.id.dialog_positive_btn).performClick();
		logIn(followStarted(setup), "13800000001", "newpass1");
		assertTrue(session().isLogin());
		// The server keeps the MD5 hash of the new password.
		assertEquals(API.md5Encode("newpass1"), server.user("13800000001").password);
	}

	@Test
	public void logOutFromTheMyTabAsksForLoginAgain() throws Exception {
		MainActivity main = mainLoggedIn();
		waitUntil(() -> "182166.67".equals(text(main, R.id.fm_myinfo_money)));
		click(main, R.id.btn_exit_app);
		assertEquals("已退出登录", toast());
		assertFalse(session().isLogin());
		assertTrue(main.isFinishing());
		// Logging out starts two screens, MainActivity and LoginActivity; keying them by class
		// name makes the test independent of their order, and each getNextStartedActivity call
		// takes one.
		java.util.Map<String, Intent> started = new java.util.HashMap<String, Intent>();
		for (int i = 0; i < 2; i++) {
			Intent intent = shadowOf(main).getNextStartedActivity();
			started.put(intent.getComponent().getClassName(), intent);
		}
		MainActivity fresh = launch(MainActivity.class, started.get(MainActivity.class.getName()));
		// the new main screen's my tab asks for login too, until it succeeds
		tapTab(fresh, 2, "my");
		assertEquals("请先登录", toast());
		TabHost tabs = (TabHost) fresh.findViewById(android.R.id.tabhost);
		// The fresh main screen refuses the my tab too, and it switches to that tab only once the
		// login started by the logout succeeds.
		assertFalse("my".equals(tabs.getCurrentTabTag()));
		logIn(launch(LoginActivity.class, started.get(LoginActivity.class.getName())), "13800000001", "abc123");
		assertEquals("my", tabs.getCurrentTabTag());
	}

	@Test
	public void theAgreementAndTheRewardPagesShow() throws Exception {
		Activity setup = launch(SetupPasswordAcitivty.class, new Intent()
				.putExtra("phone_number", "13911112222").putExtra("setup_pwd_type", 0));
		click(setup, R.id.besedai_register_info);
		Activity agreement = followStarted(setup);
		assertTrue(agreement instanceof RegisterGreementActivity);
		// The agreement is loaded from the app's assets, so its text is read from the same asset
		// file.
		String url = shadowOf((WebView) agreement.findViewById(R.id.webview_sina_pay)).getLastLoadedUrl();
		assertEquals("file:///android_asset/register_need_agree.html", url);
		try (InputStream page = agreement.getAssets().open("register_need_agree.html")) {
			// With "\\A" as the delimiter, the Scanner returns the whole stream as a single token.
			assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("注册协议"));
		}

		Activity login = launch(LoginActivity.class, new Intent());
		click(login, R.id.register_common_reward);
		Activity reward = followStarted(login);
		assertTrue(reward instanceof RegisterRewardActivity);
		url = shadowOf((WebView) reward.findViewById(R.id.webview_sina_pay)).getLastLoadedUrl();
		// The reward page comes from the server instead, so its text is fetched from the same URL.
		assertEquals(server.baseUrl() + "activity/registerdis", url);
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("注册有礼"));
		}
	}

	@Test
	public void theSinaInvestorScreensActivateAndShowTheirPage() throws Exception {
		Activity action = launch(SinaInvestActionActivity.class, new Intent().putExtra("phonenumber", "13800000001"));
		// The server marks the account as inactive before the click, and the activation request
		// sets the flag to "1".
		server.user("13800000001").isactivesina = "0";
		click(action, R.id.btn_next_step);
		waitUntil(() -> "托管账户激活成功".equals(toast()));
		assertEquals("1", server.user("13800000001").isactivesina);

		Activity investor = launch(SinaInvestorActivity.class, new Intent().putExtra("investhtml", "<p>开通托管账户</p>"));
		// The HTML passed in the "investhtml" extra is loaded unchanged as data with a base URL,
		// not as a URL.
		assertEquals("<p>开通托管账户</p>", shadowOf((WebView) investor.findViewById(R.id.webview_sina_pay)).getLastLoadDataWithBaseURL().data);
	}
}
