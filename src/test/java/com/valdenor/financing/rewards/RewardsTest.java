/*
 * Exercises the coupon, invite reward, message and about screens of the my tab against the test
 * server, whose seeded investor is set out in the class comment. Most tests open a screen through
 * a my-tab cell number and wait for rows that arrive from the server. They then act through
 * clicks, pulls, scrolls and rebinding of adapter views. Afterwards they check both what the
 * screen shows and what the server's record for the user holds. Stopping the server stands in for
 * a network failure, and the main looper is idled before views are looked up so that posted work
 * has run.
 */
package com.valdenor.financing.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valdenor.financing.AppTestSupport;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.myinfo.AboutActivity;
import com.valdenor.financing.manager.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The seeded investor: coupons of 30 and 50 to claim, 100 claimed, 30 and 50 used, 100 expired; three invitees; two messages. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest extends AppTestSupport {

	/**
	 * Launches the intent built for the given my-tab cell; here 7 opens the coupon list, 8 the
	 * invite rewards and 10 the messages, as the views each test then finds show.
	 */
	private Activity open(int cell) throws Exception {
		return launch(myTabCell(cell));
	}

	/**
	 * Idles the main looper first so views posted by a load or a tab switch exist; the cast throws
	 * ClassCastException if the id names something other than a ListView.
	 */
	private static ListView list(Activity activity, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) activity.findViewById(id);
	}


	/**
	 * Scans the server's coupon records for the one whose "index" string matches and returns its
	 * "usetype", or null when none does; e.g. after the claim, "501" yields the claimed state
	 * while "502" still yields the claimable one.
	 */
	private static String couponState(String index, Iterable<JsonObject> coupons) {
		for (JsonObject coupon : coupons) {
			if (coupon.get("index").getAsString().equals(index)) {
				return coupon.get("usetype").getAsString();
			}
		}
		return null;
	}

	/**
	 * One list serves three radio tabs: the seed gives three rows on the available tab (30 and 50
	 * claimable, 100 claimed), two used and one expired, and each tab is checked by its row count
	 * and by the image resource a built row uses.
	 */
	@Test
	public void couponTabsShowEachStateWithItsTitleLimitAndImage() throws Exception {
		Activity coupons = open(7);
		ListView available = list(coupons, R.id.listview_mycoupon);
		waitUntil(() -> rows(available) == 3);
		layout(available);
		assertTrue(texts(available).containsAll(Arrays.asList("30元红包", "50元红包", "100元红包", "投资满1000元可用")));
		// Passing null as convertView makes the adapter inflate a fresh row; position 1 is
		// expected to hold the claimable 30 coupon with its own image.
		View first = available.getAdapter().getView(1, null, available);
		assertEquals(R.drawable.mycoupons_img_30_klq,
				shadowOf(first.findViewById(R.id.img_mycoupon).getBackground()).getCreatedFromResId());

		click(coupons, R.id.radiobtn_used_coupon);
		ListView used = list(coupons, R.id.listview_mycoupon);
		waitUntil(() -> rows(used) == 2);
		// a pull clears the rows and tells the list at once
		pullDown(used);
		// Read right after the pull, before any answer arrives; the ListView's cached count equals
		// the adapter's only if the list was notified when the rows were cleared.
		assertEquals(used.getAdapter().getCount(), used.getCount());
		waitUntil(() -> rows(used) == 2);
		View usedRow = used.getAdapter().getView(1, null, used);
		assertEquals(R.drawable.mycoupons_img_30,
				shadowOf(usedRow.findViewById(R.id.img_mycoupon).getBackground()).getCreatedFromResId());

		click(coupons, R.id.radiobtn_overdue_coupon);
		ListView expired = list(coupons, R.id.listview_mycoupon);
		waitUntil(() -> rows(expired) == 1);
		// The one expired coupon, the 100, shows its expired image at position 1.
		View expiredRow = expired.getAdapter().getView(1, null, expired);
		assertEquals(R.drawable.mycoupons_img_100_ygq,
				shadowOf(expiredRow.findViewById(R.id.img_mycoupon).getBackground()).getCreatedFromResId());
	}

	@Test
	public void claimingACouponTurnsItClaimedAndReloads() throws Exception {
		Activity coupons = open(7);
		ListView available = list(coupons, R.id.listview_mycoupon);
		waitUntil(() -> rows(available) == 3);
		layout(available);
		// a recycled row that now shows a claimed coupon claims nothing
		View row = available.getAdapter().getView(1, null, available);
		// Rebinding the same view to position 3, the already claimed 100 coupon, must leave it
		// with no click listener, because performClick returns false only when no listener ran.
		available.getAdapter().getView(3, row, available);
		assertFalse(row.findViewById(R.id.coupon_canuse_layout).performClick());

		// Rebinding to position 1 brings back the claim listener, so this click sends the claim
		// for coupon 501.
		available.getAdapter().getView(1, row, available).findViewById(R.id.coupon_canuse_layout).performClick();
		waitUntil(() -> "领取成功".equals(toast()));
		assertEquals("已领取", couponState("501", server.user("13800000001").coupons));
		assertEquals(530.0, server.user("13800000001").unUseFee, 0.001);
		// Only the clicked coupon changes on the server; 502 stays claimable, and the list reloads
		// back to its three rows.
		assertEquals("可领取", couponState("502", server.user("13800000001").coupons));
		waitUntil(() -> rows(available) == 3);
		// a claim that cannot reach the server leaves the coupons shown
		server.stop();
		available.getAdapter().getView(2, null, available).findViewById(R.id.coupon_canuse_layout).performClick();
		waitUntil(() -> "请求失败，请检查网络后重试".equals(toast()));
		// Read once, with no wait: a claim that fails must neither clear nor reload the list.
		assertEquals(3, rows(available));
	}

	/**
	 * The header totals come from the server's invitee data, the record rows follow, and the rule
	 * dialog appears on its own once the end of the records is reached.
	 */
	@Test
	public void inviteRewardsShowTheTotalsTheRecordsAndTheRule() throws Exception {
		Activity reward = open(8);
		waitUntil(() -> "已邀请3人".equals(text(reward, R.id.txt_myreward_people_number)));
		assertEquals("累计奖励150.00元", text(reward, R.id.txt_myreward_money_number));
		ListView records = list(reward, R.id.listview_myreward_record);
		waitUntil(() -> rows(records) == 3);
		layout(records);
		// The rows show the invitee's name masked, the time reformatted and the amount with two
		// decimals.
		assertTrue(texts(records).containsAll(Arrays.asList("李**", "2026-11-15 10:00", "50.00")));
		// past the last record the rule shows
		waitUntil(() -> shownDialog(R.id.btn_i_see) != null);
		shownDialog(R.id.btn_i_see).findViewById(R.id.btn_i_see).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shownDialog(R.id.btn_i_see));

		// The first child of the nav bar's right box reopens the same rule dialog, and it does so
		// synchronously, since no wait comes before the check.
		ViewGroup right = (ViewGroup) reward.findViewById(R.id.template_nav_right_box);
		right.getChildAt(0).performClick();
		assertTrue(shownDialog(R.id.btn_i_see).isShowing());
		shownDialog(R.id.btn_i_see).findViewById(R.id.btn_i_see).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shownDialog(R.id.btn_i_see));

		// a pull clears the records and tells the list at once, then shows the answer
		pullDown(records);
		assertEquals(records.getAdapter().getCount(), records.getCount());
		waitUntil(() -> rows(records) == 3);
	}

	@Test
	public void sharingTheInviteLinkReportsThePickOrTheCancel() throws Exception {
		Activity reward = open(8);
		click(reward, R.id.btn_myReward);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser lists five share targets in this order; clicking item 3, the fourth, reports
		// success by toast.
		assertEquals(Arrays.asList("SINA", "QQ", "QZONE", "WEIXIN", "WEIXIN_CIRCLE"),
				Arrays.asList(shadowOf(chooser).getItems()).stream().map(Object::toString).collect(java.util.stream.Collectors.toList()));
		shadowOf(chooser).clickOnItem(3);
		assertEquals("分享成功", toast());

		click(reward, R.id.btn_myReward);
		// Dismissing the chooser without a pick is reported as a cancel once the looper runs the
		// dismiss handling.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享已取消", toast());
	}

	/** The messages screen with ten more messages than the seed, its first page shown. */
	private Activity tenMoreMessagesShown() throws Exception {
		// Puts ten messages, indexes 100 to 109, in front of the two seeded ones, so the last
		// inserted is first and the first page of ten holds only the new ones.
		for (int i = 0; i < 10; i++) {
			JsonObject message = new JsonObject();
			message.addProperty("index", 100 + i);
			// A compact digits-only timestamp, which the list is expected to show with dashes and
			// a colon.
			message.addProperty("createtime", "20261201080000");
			message.addProperty("smsmessage", "通知" + i);
			server.user("13800000001").messages.add(0, message);
		}
		Activity messages = open(10);
		ListView list = list(messages, R.id.listview_myMessage);
		waitUntil(() -> rows(list) == 10);
		return messages;
	}

	@Test
	public void messagesListAndPageWithPullToRefresh() throws Exception {
		Activity messages = tenMoreMessagesShown();
		ListView list = list(messages, R.id.listview_myMessage);
		layout(list);
		assertTrue(texts(list).containsAll(Arrays.asList("通知9", "2026-12-01 08:00")));
		// Selecting the position just past the last loaded row scrolls to the end and asks for the
		// next page, which holds the two seeded messages and takes the count from 10 to 12.
		list.setSelection(rows(list));
		layout(list);
		waitUntil(() -> rows(list) == 12);
		layout(list);
		assertTrue(texts(list).contains("欢迎注册，已为您发放3个红包。"));
	}

	@Test
	public void aFailedNextPageOfMessagesCanBeAskedForAgain() throws Exception {
		Activity messages = tenMoreMessagesShown();
		ListView list = list(messages, R.id.listview_myMessage);
		layout(list);
		// With the server stopped, the next-page request fails; the footer must show its loading
		// text at once and then go back to its ask-again text, so a later scroll can try again.
		server.stop();
		list.setSelection(rows(list));
		layout(list);
		TextView footer = (TextView) list.findViewById(R.id.load_more_tv);
		assertEquals("加载中…", footer.getText().toString());
		waitUntil(() -> "加载更多".equals(footer.getText().toString()));
	}

	@Test
	public void theSmsSwitchShowsTheStoredStateAndFlipsIt() throws Exception {
		Activity messages = open(10);
		ListView list = list(messages, R.id.listview_myMessage);
		waitUntil(() -> rows(list) == 2);
		layout(list);
		// Two messages do not fill a page, so the list reports that there is no more data; waiting
		// for that toast first keeps it apart from the settings toast read later.
		waitUntil(() -> "没有更多数据了".equals(toast()));
		click(messages, R.id.radiobtn_message_setting);
		shadowOf(Looper.getMainLooper()).idle();
		View toggle = messages.findViewById(R.id.img_messagesetting);
		// The stored state starts on; the first tap shows off and stores "1" both on the server
		// and in the local session, and the second tap shows on and stores "0".
		assertEquals(R.drawable.common_btn_on, shadowOf(toggle.getBackground()).getCreatedFromResId());
		toggle.performClick();
		waitUntil(() -> "设置成功".equals(toast()));
		assertEquals(R.drawable.common_btn_off, shadowOf(toggle.getBackground()).getCreatedFromResId());
		assertEquals("1", server.user("13800000001").isrecivemsg);
		assertEquals("1", UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).getUserIsrecivemsg());
		toggle.performClick();
		waitUntil(() -> R.drawable.common_btn_on == shadowOf(toggle.getBackground()).getCreatedFromResId());
		assertEquals("0", server.user("13800000001").isrecivemsg);
	}

	@Test
	public void aboutShowsTheApp() throws Exception {
		// Launched directly with an empty intent, since the about screen needs no extras.
		Activity about = launch(AboutActivity.class, new Intent());
		assertTrue(texts(about).containsAll(Arrays.asList("关于我们",
				"本应用是一款面向个人投资者的车辆抵押借贷理财客户端，提供理财产品浏览、投资、充值提现和账户管理等服务。")));
	}
}
