/*
 * Drives the auto-bid screen, opened from the my tab of a logged-in main screen, against the test
 * server, whose user records the tests seed and then check. Turning the switch on goes through a
 * web payment page whose script callback closes it; turning it off is confirmed by a dialog only.
 * The term and rate are edited in place, with checks on the input, and the list tab pages,
 * refreshes and survives failed requests. Each test opens the screen through autoBid(), which
 * keeps its controller so a test can pause and resume the same screen to make it load its state
 * again.
 */
package com.valdenor.financing.autobid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdenor.financing.AppTestSupport;
import com.valdenor.financing.R;
import com.valdenor.financing.activity.MainActivity;
import com.valdenor.financing.activity.myinfo.AutoTargetActivity;
import com.valdenor.financing.activity.myinfo.SinaAutoBidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lendingstub.User;

/** Two seeded users have auto-bid on; the seeded investor has it off. */
@RunWith(RobolectricTestRunner.class)
public class AutoBidTest extends AppTestSupport {

	/**
	 * Set by autoBid(); pausing and resuming it makes the open screen ask the server again.
	 */
	private ActivityController<AutoTargetActivity> autoBid;

	/** The auto-bid screen from the my tab's auto-bid row. */
	private Activity autoBid() throws Exception {
		MainActivity main = mainLoggedIn();
		click(main, R.id.autotarget_myinfo);
		// The intent comes from the one the main screen started, so the screen opens with the
		// extras the app passed.
		autoBid = Robolectric.buildActivity(AutoTargetActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		// Runs work already posted to the main thread so the first answers can reach the views.
		shadowOf(Looper.getMainLooper()).idle();
		return autoBid.get();
	}

	/**
	 * The switch is an image, not a checkable view, so its state is read from the drawable
	 * resource its background was made from.
	 */
	private static int switchImage(Activity screen) {
		return shadowOf(screen.findViewById(R.id.img_targetsetting_switch).getBackground()).getCreatedFromResId();
	}

	/**
	 * The switch asks first; the dialog button reads 开启 when turning on and 关闭 when turning off,
	 * so the label is checked before it is pressed.
	 */
	private static void confirmSwitch(Activity screen, String expected) {
		click(screen, R.id.img_targetsetting_switch);
		Dialog dialog = shownDialog(R.id.btn_dialog_autotarget);
		assertEquals(expected, text(dialog.findViewById(R.id.btn_dialog_autotarget)));
		dialog.findViewById(R.id.btn_dialog_autotarget).performClick();
	}

	private static String text(View view) {
		return ((android.widget.TextView) view).getText().toString();
	}

	@Test
	public void turnOnThroughThePaymentPageThenOffAndSeeThePlaceInTheQueue() throws Exception {
		Activity screen = autoBid();
		// The seeded investor starts with auto-bid off, and the rate row stays hidden while it is
		// off.
		waitUntil(() -> switchImage(screen) == R.drawable.common_btn_off);
		assertEquals(View.GONE, screen.findViewById(R.id.autobid_yearratio).getVisibility());

		// Turning on does not change anything on the server directly: it opens the payment page,
		// and only that page's setAutoBid callback completes it.
		confirmSwitch(screen, "开启");
		Activity page = followStarted(screen);
		assertTrue(page instanceof SinaAutoBidActivity);
		assertTrue(page(page).contains("window.jsSinaFunction.setAutoBid()"));
		callPage(page, "setAutoBid");
		assertTrue(page.isFinishing());
		// Coming back from the page, the screen must load again to show the new state.
		autoBid.pause().resume();
		waitUntil(() -> switchImage(screen) == R.drawable.common_btn_on);
		// With the two seeded users already on, the investor joins third of three.
		waitUntil(() -> "3/3".equals(text(screen, R.id.target_location)));
		assertEquals("3人", text(screen, R.id.target_setting_number));
		assertEquals("0-36个月", text(screen, R.id.txt_realm));

		confirmSwitch(screen, "关闭");
		waitUntil(() -> "设置成功".equals(toast()));
		waitUntil(() -> switchImage(screen) == R.drawable.common_btn_off);
		// Turning off is sent straight to the server, with no page in between.
		assertEquals(false, server.user("13800000001").autoBid);
	}

	@Test
	public void editTheTermAndTheRate() throws Exception {
		User investor = server.user("13800000001");
		// Stored before the screen opens, so the first load shows them; the rate is kept in
		// hundredths of a percent, so 800 shows as 8%.
		investor.autoBid = true;
		investor.autoBidMinMonth = 1;
		investor.autoBidMaxMonth = 12;
		investor.autoBidRate = 800;
		Activity screen = autoBid();
		waitUntil(() -> "1-12个月".equals(text(screen, R.id.txt_realm)));
		// the screen asks twice as it opens (created, then resumed): let both answers arrive
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("8%", text(screen, R.id.txt_targetsetting_yearRatio));
		assertEquals("0/2", text(screen, R.id.target_location));

		// The same button switches to edit mode and then saves, so its label reads 保存 while
		// editing.
		click(screen, R.id.txt_targetsetting_updatesetting);
		assertEquals("保存", text(screen, R.id.txt_targetsetting_updatesetting));
		// A blank start, an end past 36 months and a start after the end are each refused with a
		// toast, and nothing is saved.
		String[][] cases = { { "", "12", "请填写投标期限" }, { "1", "40", "期限应在36个月以内，且起始不大于结束" },
				{ "12", "6", "期限应在36个月以内，且起始不大于结束" } };
		for (String[] c : cases) {
			type(screen, R.id.edit_start_realm, c[0]);
			type(screen, R.id.edit_end_realm, c[1]);
			click(screen, R.id.txt_targetsetting_updatesetting);
			assertEquals(c[2], toast());
		}
		// only the term changes: the loaded rate is kept
		type(screen, R.id.edit_start_realm, "6");
		type(screen, R.id.edit_end_realm, "24");
		click(screen, R.id.txt_targetsetting_updatesetting);
		// The save is asynchronous, so the test waits on the server's record.
		waitUntil(() -> investor.autoBidMaxMonth == 24);
		assertEquals(6, investor.autoBidMinMonth);
		assertEquals(800, investor.autoBidRate);
		assertEquals("6-24个月", text(screen, R.id.txt_realm));

		// the rate picked on the wheel
		click(screen, R.id.txt_targetsetting_updatesetting);
		click(screen, R.id.autobid_yearratio);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View wheel = popup.getContentView().findViewById(R.id.id_province);
		layout(popup.getContentView());
		float center = wheel.getHeight() / 2f;
		// Rows are 40dp tall; touch positions are in pixels, so the height is scaled by the screen
		// density.
		float row = 40 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, center, 0));
		// Dragging up by two rows from the centre moves the pick two entries along the wheel.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, center - 2 * row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, center - 2 * row, 0));
		popup.getContentView().findViewById(R.id.confirm_tv).performClick();
		// The wheel's label is shown until the screen loads again; the saved 1200 then shows as
		// 12%.
		assertEquals("12%以上", text(screen, R.id.txt_targetsetting_yearRatio));
		click(screen, R.id.txt_targetsetting_updatesetting);
		waitUntil(() -> investor.autoBidRate == 1200);

		autoBid.pause().resume();
		waitUntil(() -> "12%".equals(text(screen, R.id.txt_targetsetting_yearRatio)));
	}

	@Test
	public void theAutoBidListPages() throws Exception {
		// A bid with no product fields, added after the seeded ones so it loads on the second
		// page.
		com.google.gson.JsonObject withoutProduct = new com.google.gson.JsonObject();
		withoutProduct.addProperty("index", 0);
		withoutProduct.addProperty("bidfee", "500.00");
		withoutProduct.addProperty("updatetime", "20261001093000");
		server.user("13800000001").autoBids.add(withoutProduct);
		Activity screen = autoBid();
		click(screen, R.id.radiobutton_detail);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(R.id.listview_targetdetail);
		// The adapter counts two views besides the bids, so count minus 2 is the number of bids: 4
		// on the first page.
		waitUntil(() -> list.getAdapter().getCount() - 2 == 4);
		layout(list);
		// Selecting the last loaded bid asks for the next page, bringing the total to 7.
		list.setSelection(4);
		layout(list);
		waitUntil(() -> list.getAdapter().getCount() - 2 == 7);
		layout(list);
		assertTrue(texts(list).containsAll(java.util.Arrays.asList("【丰收车贷7期】", "2026-10-15 09:30", "9个月", "1", "11.0")));
		// a row reused for the bid without a product keeps none of the last product's texts
		View row = list.getAdapter().getView(1, null, list);
		// Position 7 is the added bid without a product, bound into the view first made for
		// position 1.
		list.getAdapter().getView(7, row, list);
		assertEquals("", ((TextView) row.findViewById(R.id.item_target_name)).getText().toString());

		showAllPages(list);
		// a pull clears the rows and tells the list at once
		pullDown(list);
		// The list's own count must already match the adapter when the pull starts, or its next
		// layout would see rows that are gone.
		assertEquals(list.getAdapter().getCount(), list.getCount());
		waitUntil(() -> rows(list) == 4);
		showAllPages(list);
		// a failed pull ends, so the list can be pulled again
		View head = list.findViewById(R.id.head_contentLayout);
		// With the server down, the pull's request fails.
		server.stop();
		pullDown(list);
		waitUntil(() -> "请求失败，请检查网络后重试".equals(toast()));
		assertEquals(View.GONE, head.getVisibility());
		// a failure that comes after the list's tab was left is only shown
		AutoTargetActivity again = Robolectric.buildActivity(AutoTargetActivity.class, screen.getIntent()).setup().get();
		click(again, R.id.radiobutton_detail);
		again.getSupportFragmentManager().executePendingTransactions();
		click(again, R.id.radiobutton_setting);
		again.getSupportFragmentManager().executePendingTransactions();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
