/*
 * Walks the bid flow for product 1001 against the test server: from its detail screen the purchase
 * button opens the bid screen, which asks for a login before it shows the balance. The tests check
 * the expected interest, the button that fills in the whole balance, the checks on the amount, and
 * the confirmation dialog, which either leads to the web payment page or, when the balance falls
 * short, to a recharge page for the difference. The server's records of the user and the product
 * are checked afterwards. The detail screen's controller is kept so a test can take it through
 * stop and restart and see it load again.
 */
package com.valdenor.financing.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.valdenor.financing.AppTestSupport;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.FinanciDetailActivity;
import com.valdenor.financing.activity.StartBidActivity;
import com.valdenor.financing.activity.myinfo.BidDetailActivity;
import com.valdenor.financing.activity.myinfo.RechargeRecordActivity;
import com.valdenor.financing.activity.myinfo.SinaRechargeActivity;
import com.valdenor.financing.activity.myinfo.SinaRechargeBidActivity;
import com.valdenor.financing.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BidTest extends AppTestSupport {

	/**
	 * Kept by bidScreen() so a test can return to the detail screen through its lifecycle.
	 */
	private ActivityController<FinanciDetailActivity> detailScreen;

	/** The bid screen of product 1001 (35000.00 left, at least 100.00), reached from its detail after logging in. */
	private Activity bidScreen() throws Exception {
		detailScreen = Robolectric.buildActivity(FinanciDetailActivity.class, new Intent().putExtra("productindex", 1001L)).setup();
		Activity detail = detailScreen.get();
		waitUntil(() -> "车贷宝1期".equals(text(detail, R.id.financi_detail_name)));
		click(detail, R.id.btn_financi_purchase);
		Activity bid = followStarted(detail);
		assertTrue(bid instanceof StartBidActivity);
		// Not yet logged in, so opening the bid screen brings up the login screen.
		Activity login = followStartedByApp();
		assertTrue(login instanceof LoginActivity);
		logIn(login, "13800000001", "abc123");
		// 20500.00 is the balance, shown once the login finishes; 35000.00 is what is left to
		// invest in the product.
		waitUntil(() -> "20500.00".equals(text(bid, R.id.acount_price_value)));
		assertEquals("35000.00", text(bid, R.id.amount_price_value));
		return bid;
	}

	/**
	 * Types an amount, presses buy and returns the confirmation dialog, found by its amount view.
	 */
	private static Dialog confirm(Activity bid, String amount) {
		type(bid, R.id.bid_detail_inputedit, amount);
		click(bid, R.id.btn_financi_purchase);
		return shownDialog(R.id.investment_price_value);
	}

	@Test
	public void bidShowsTheInterestSendsTheBidAndOpensTheBidListAfterPaying() throws Exception {
		Activity bid = bidScreen();
		type(bid, R.id.bid_detail_inputedit, "1000");
		// 1000 at 8.5% over 3 months in equal instalments
		assertEquals("14.2", text(bid, R.id.bid_detail_expected_value));
		// The whole-balance button fills in the balance of 20500.00, which is below the 35000.00
		// left.
		click(bid, R.id.bid_detail_start_all_bid);
		assertEquals("20500.00", text(bid, R.id.bid_detail_inputedit));

		Dialog dialog = confirm(bid, "1000");
		// 1000 is within the balance, so nothing has to be added from the bank.
		assertEquals("0.00", ((android.widget.TextView) dialog.findViewById(R.id.bank_price_value)).getText().toString());
		dialog.findViewById(R.id.dialog_negative_btn).performClick();
		Activity pay = followStarted(bid);
		assertTrue(pay instanceof SinaRechargeBidActivity);
		assertTrue(page(pay).contains("window.jsSinaFunction.paySuccess()"));
		callPage(pay, "paySuccess");
		assertTrue(pay.isFinishing());
		// After paySuccess the page opens the list of the user's bids.
		assertEquals(BidDetailActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

		// the server keeps the bid, and the detail screen shows it when the user comes back to it
		Activity detail = detailScreen.pause().stop().restart().resume().get();
		waitUntil(() -> "34000.00".equals(text(detail, R.id.financi_detail_amount_price)));
		assertEquals("已投3笔", text(detail, R.id.financi_detail_number));
		// 20500 − 1000 = 19500 left with the user on the server.
		assertEquals(19500.0, server.user("13800000001").useFee + server.user("13800000001").unUseFee, 0.001);
	}

	@Test
	public void bidChecksTheAmount() throws Exception {
		Activity bid = bidScreen();
		type(bid, R.id.bid_detail_inputedit, "");
		click(bid, R.id.btn_financi_purchase);
		assertEquals("请输入投资金额", toast());
		// One cent over the 35000.00 left is shown in the notice line, not as a toast.
		type(bid, R.id.bid_detail_inputedit, "35000.01");
		click(bid, R.id.btn_financi_purchase);
		assertEquals("投资金额不能超过可投金额", text(bid, R.id.bid_detail_attention_toast));
		// Below the minimum of 100.00.
		type(bid, R.id.bid_detail_inputedit, "99");
		click(bid, R.id.btn_financi_purchase);
		assertEquals("投资金额不能低于最低投资额", text(bid, R.id.bid_detail_attention_toast));
		// No refused amount opens the confirmation dialog.
		assertEquals(null, shownDialog(R.id.investment_price_value));
	}

	@Test
	public void moreThanTheBalanceOffersARechargeOfTheShortfall() throws Exception {
		Activity bid = bidScreen();
		Dialog dialog = confirm(bid, "30000");
		// 30000 − 20500 = 9500.00 short, and the button becomes 去充值, leading to a recharge.
		assertEquals("9500.00", ((android.widget.TextView) dialog.findViewById(R.id.bank_price_value)).getText().toString());
		assertEquals("去充值", ((android.widget.TextView) dialog.findViewById(R.id.dialog_negative_btn)).getText().toString());
		dialog.findViewById(R.id.dialog_negative_btn).performClick();
		Activity pay = followStarted(bid);
		assertTrue(pay instanceof SinaRechargeActivity);
		assertTrue(page(pay).contains("9500.00"));
		// By the time the page shows, the server's total is 30000.00, the old balance plus the
		// 9500 shortfall.
		assertEquals(30000.0, server.user("13800000001").useFee + server.user("13800000001").unUseFee, 0.001);
		callPage(pay, "rechargeSuccess");
		// After rechargeSuccess the page opens the recharge records.
		assertEquals(RechargeRecordActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
	}
}
