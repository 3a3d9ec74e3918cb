package com.valdenor.financing.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdenor.financing.AppTestSupport;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.MainActivity;
import com.valdenor.financing.activity.myinfo.AboutActivity;
import com.valdenor.financing.activity.myinfo.AccountOverviewActivity;
import com.valdenor.financing.activity.myinfo.AccountRechargeActivity;
import com.valdenor.financing.activity.myinfo.AddMoneyNotifyActivity;
import com.valdenor.financing.activity.myinfo.AutoTargetActivity;
import com.valdenor.financing.activity.myinfo.BidDetailActivity;
import com.valdenor.financing.activity.myinfo.DrawMoneyActivity;
import com.valdenor.financing.activity.myinfo.DrawMoneyNotifyActivity;
import com.valdenor.financing.activity.myinfo.IncomeDetailActivity;
import com.valdenor.financing.activity.myinfo.InfoSettingActivity;
import com.valdenor.financing.activity.myinfo.MessageManagerActivity;
import com.valdenor.financing.activity.myinfo.MoneyPotActivity;
import com.valdenor.financing.activity.myinfo.MyCouponActivity;
import com.valdenor.financing.activity.myinfo.MyRewardActivity;
import com.valdenor.financing.activity.myinfo.RechargeRecordActivity;
import com.valdenor.financing.activity.myinfo.SinaDrawMoneyActivity;
import com.valdenor.financing.activity.myinfo.SinaRechargeActivity;
import com.valdenor.financing.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;


/**
 * The seeded investor: 20000.00 withdrawable and 500.00 not, bids of 10000 (3 months), 60000
 * (12 months) and 100000 (24 months at 13%, 2 periods repaid), 15 days of money pot earnings
 * (28.50 in all).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

	private MainActivity main;

	private Activity open(int cell) throws Exception {
		return launch(myTabCell(cell));
	}


	@Test
	public void myTabShowsTheAccountAndOpensEachScreen() throws Exception {
		main = mainLoggedIn();
		waitUntil(() -> "182166.67".equals(text(main, R.id.fm_myinfo_money)));
		assertEquals("2195.17", text(main, R.id.acount_rate));
		assertEquals("161666.67", text(main, R.id.piggyearning));
		assertEquals("20500.00", text(main, R.id.reward_rate));
		assertEquals("97.56%", text(main, R.id.my_info_ratio));
		GridView grid = (GridView) main.findViewById(R.id.fm_myinfo_gridview);
		layout(grid);
		List<Class<?>> screens = Arrays.asList(AccountOverviewActivity.class, AccountRechargeActivity.class,
				DrawMoneyActivity.class, MoneyPotActivity.class, IncomeDetailActivity.class, BidDetailActivity.class,
				RechargeRecordActivity.class, MyCouponActivity.class, MyRewardActivity.class,
				InfoSettingActivity.class, MessageManagerActivity.class, AboutActivity.class);
		for (int cell = 0; cell < 12; cell++) {
			grid.performItemClick(grid.getChildAt(cell), cell, cell);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens.get(cell).getName(), intent.getComponent().getClassName());
			assertTrue(intent.getSerializableExtra("accountInfo") != null);
		}
		click(main, R.id.fm_myinfo_btn_recharge);
		assertEquals(AccountRechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.autotarget_myinfo);
		assertEquals(AutoTargetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anExpiredSessionOnTheMyTabAsksForLoginAndReloads() throws Exception {
		main = mainLoggedIn();
		waitUntil(() -> "182166.67".equals(text(main, R.id.fm_myinfo_money)));
		// a new server knows no session
		server.stop();
		newServer();
		server.user("13800000001").useFee = 10000;
		tapTab(main, 0, "recomment");
		tapTab(main, 2, "my");
		logInWhenAsked();
		waitUntil(() -> "172166.67".equals(text(main, R.id.fm_myinfo_money)));
	}

	@Test
	public void overviewShowsBothGridsOfAmounts() throws Exception {
		Activity overview = open(0);
		waitUntil(() -> "182166.67".equals(text(overview, R.id.totalmoney)));
		GridView balances = (GridView) overview.findViewById(R.id.gridview1_accountoverview);
		GridView income = (GridView) overview.findViewById(R.id.gridview2_accountoverview);
		layout(balances);
		layout(income);
		List<String> first = texts(balances);
		assertTrue(first.containsAll(Arrays.asList("可用余额", "20500.00", "可提现余额", "20000.00", "不可提现余额", "500.00",
				"累计充值", "115000.00", "提现成功", "500.00")));
		List<String> second = texts(income);
		assertTrue(second.containsAll(Arrays.asList("待收本金", "161666.67", "已收利息", "2166.67", "已收本金", "8333.33",
				"存钱罐收益", "28.50", "提现", "1.00")));
	}

	@Test
	public void rechargeChecksTheAmountAndOpensThePaymentPageThenTheRecords() throws Exception {
		com.google.gson.JsonObject atTheBank = new com.google.gson.JsonObject();
		atTheBank.addProperty("tradeindex", 0);
		atTheBank.addProperty("tradetype", "SINAPAY");
		atTheBank.addProperty("trademoney", "50.00");
		atTheBank.addProperty("trandatetime", "2026-10-01 08:00:00");
		atTheBank.addProperty("sysrespmessage", "");
		server.user("13800000001").recharges.add(atTheBank);
		Activity recharge = open(1);
		waitUntil(() -> "182166.67".equals(text(recharge, R.id.activity_account_integer)));
		click(recharge, R.id.btn_activity_account);
		assertEquals("请输入充值金额", toast());
		type(recharge, R.id.input_edit_rechage, "9.99");
		click(recharge, R.id.btn_activity_account);
		assertEquals("充值金额不能少于10元", toast());
		type(recharge, R.id.input_edit_rechage, "300");
		click(recharge, R.id.btn_activity_account);
		Activity pay = followStarted(recharge);
		assertTrue(pay instanceof SinaRechargeActivity);
		assertTrue(page(pay).contains("300.00"));
		assertEquals(20300.0, server.user("13800000001").useFee, 0.001);
		callPage(pay, "rechargeSuccess");
		Activity records = followStarted(pay);
		assertTrue(records instanceof RechargeRecordActivity);
		ListView list = (ListView) records.findViewById(R.id.listview_targetdetail);
		waitUntil(() -> rows(list) == 5);
		layout(list);
		assertTrue(texts(list).contains("+300.00"));
		// a row that showed the failed order, reused for the record still at the bank, shows no fee line
		View row = list.getAdapter().getView(3, null, list);
		list.getAdapter().getView(5, row, list);
		assertEquals("", ((TextView) row.findViewById(R.id.txt_recharge_record_poundage)).getText().toString());

		click(recharge, R.id.line_accountrecharge_notify);
		Activity notes = followStarted(recharge);
		assertTrue(notes instanceof AddMoneyNotifyActivity);
		assertTrue(text(notes, R.id.txt_addmoneynotify).contains("充值金额最低10元"));
	}

	@Test
	public void withdrawShowsTheFeeChecksTheAmountAndOpensTheRecordsTab() throws Exception {
		Activity draw = open(2);
		waitUntil(() -> "20000.00".equals(text(draw, R.id.can_drawmoney_value)));
		assertEquals("500.00", text(draw, R.id.notcan_drawmoney_value));
		click(draw, R.id.radiobtn_can_draw);
		type(draw, R.id.drawmoney_edittext, "200");
		assertEquals("1.00", text(draw, R.id.drawmoney_fee));
		assertEquals("199.00", text(draw, R.id.drawmoney_fact_fee));
		type(draw, R.id.drawmoney_edittext, "20000.01");
		click(draw, R.id.btn_drawmoney);
		assertEquals("提现金额不能超过可提现余额", toast());
		type(draw, R.id.drawmoney_edittext, "49");
		click(draw, R.id.btn_drawmoney);
		assertEquals("提现金额不能少于50元", toast());

		click(draw, R.id.radiobtn_notcan_draw);
		type(draw, R.id.drawmoney_edittext, "400");
		assertEquals("2.00", text(draw, R.id.drawmoney_fee));
		assertEquals("398.00", text(draw, R.id.drawmoney_fact_fee));
		type(draw, R.id.drawmoney_edittext, "501");
		click(draw, R.id.btn_drawmoney);
		assertEquals("提现金额不能超过不可提现余额", toast());
		type(draw, R.id.drawmoney_edittext, "400");
		click(draw, R.id.btn_drawmoney);
		Activity pay = followStarted(draw);
		assertTrue(pay instanceof SinaDrawMoneyActivity);
		assertEquals(100.0, server.user("13800000001").unUseFee, 0.001);
		callPage(pay, "withdrawUnavailableSuccess");
		Intent records = shadowOf(pay).getNextStartedActivity();
		assertEquals("1", records.getStringExtra("page_flag"));
		Activity moneyTab = launch(RechargeRecordActivity.class, records);
		ListView list = (ListView) moneyTab.findViewById(R.id.listview_targetdetail);
		waitUntil(() -> rows(list) == 5);
		layout(list);
		assertTrue(texts(list).contains("-400.00"));

		click(draw, R.id.drawmoney_need_known);
		assertTrue(followStarted(draw) instanceof DrawMoneyNotifyActivity);
	}

	@Test
	public void recordTabsListRechargesWithdrawalsAndMoneyAndPageFlagPicksTheTab() throws Exception {
		Activity records = open(6);
		ListView recharges = (ListView) records.findViewById(R.id.listview_targetdetail);
		waitUntil(() -> rows(recharges) == 3);
		layout(recharges);
		assertTrue(texts(recharges).containsAll(Arrays.asList("新浪支付充值", "+15000.00", "已到账", "提现失败", "网银充值")));

		Activity withdraws = launch(RechargeRecordActivity.class, new Intent().putExtra("page_flag", "0"));
		ListView list = (ListView) withdraws.findViewById(R.id.listview_targetdetail);
		waitUntil(() -> rows(list) == 1);
		layout(list);
		assertTrue(texts(list).containsAll(Arrays.asList("招商银行(尾号678)", "-499.00", "已到账")));
	}

	@Test
	public void anExpiredSessionInTheMoneyTabAsksForLoginAndReloadsIt() throws Exception {
		mainLoggedIn();
		server.stop();
		newServer();
		Activity money = launch(RechargeRecordActivity.class, new Intent().putExtra("page_flag", "1"));
		logInWhenAsked();
		ListView list = (ListView) money.findViewById(R.id.listview_targetdetail);
		waitUntil(() -> rows(list) == 4);
		layout(list);
		assertTrue(texts(list).contains("邀请奖励"));
	}

	@Test
	public void moneyPotShowsTheYieldsTheTotalsAndPagesTheEarnings() throws Exception {
		Activity pot = open(3);
		waitUntil(() -> "3.652%".equals(text(pot, R.id.txt_moneyPotActivity_sevenEarnings)));
		assertEquals("1.00元", text(pot, R.id.txt_moneyPotActivity_tenThousandEarnings));
		assertEquals("1.80", text(pot, R.id.txt_yesterdayEarnings));
		assertEquals("20500.00", text(pot, R.id.txt_moneyPotActivity_totalMoney));
		assertEquals("28.50", text(pot, R.id.txt_moneyPotActivity_historyTotalEarnings));
		ListView earnings = (ListView) pot.findViewById(R.id.listview_moneypot);
		waitUntil(() -> earnings.getAdapter().getCount() == 10);
		layout(earnings);
		assertTrue(texts(earnings).contains("2026-12-16 00:00"));
	}

	@Test
	public void incomeTabsShowIncomeToComeReceivedAndRecentBids() throws Exception {
		Activity income = open(4);
		ListView list = (ListView) income.findViewById(R.id.listview_incomedetail);
		// 3 + 12 + 22 periods to come
		waitUntil(() -> rows(list) == 10);
		layout(list);
		assertTrue(texts(list).contains("(3/24)"));
		click(income, R.id.radiobtn_already_income_detail);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView received = (ListView) income.findViewById(R.id.listview_incomedetail);
		waitUntil(() -> rows(received) == 2);
		layout(received);
		assertTrue(texts(received).containsAll(Arrays.asList("(2/24)", "(1/24)", "5250.00")));
		click(income, R.id.radiobtn_financing_detail);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView recent = (ListView) income.findViewById(R.id.listview_incomedetail);
		waitUntil(() -> rows(recent) == 3);
		layout(recent);
		assertTrue(texts(recent).contains("100000.00"));

		// back on the income to come, a failed pull ends, so the list can be pulled again
		click(income, R.id.radiobtn_wait_income_detail);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		View head = list.findViewById(R.id.head_contentLayout);
		server.stop();
		pullDown(list);
		waitUntil(() -> "请求失败，请检查网络后重试".equals(toast()));
		assertEquals(View.GONE, head.getVisibility());
	}

	@Test
	public void myBidsListTheBidsOrShowThePlaceholders() throws Exception {
		Activity bids = open(5);
		ListView list = (ListView) bids.findViewById(R.id.listview_biddetail);
		waitUntil(() -> rows(list) == 3);
		layout(list);
		assertTrue(texts(list).containsAll(Arrays.asList("月月盈车贷9期", "13.0%", "还款中", "投标中")));

		server.stop();
		Activity failed = launch(BidDetailActivity.class, new Intent());
		View placeholder = failed.findViewById(R.id.bid_detail_layout_failed);
		waitUntil(() -> placeholder.getVisibility() == View.VISIBLE);
		newServer();
		logIn(launch(LoginActivity.class, new Intent()), "13800000001", "abc123");
		placeholder.performClick();
		ListView again = (ListView) failed.findViewById(R.id.listview_biddetail);
		waitUntil(() -> rows(again) == 3);
		assertEquals(View.GONE, placeholder.getVisibility());
	}
}
